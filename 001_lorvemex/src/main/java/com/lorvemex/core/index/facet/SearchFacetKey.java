package com.lorvemex.core.index.facet;

import java.util.Objects;

/**
 * A search facet key; keys of the same name are equal, so a key rebuilt from a name finds the
 * facet stored under it.
 */
public class SearchFacetKey implements ISearchFacetKey
{
    private final String name;

    /**
     * @param name
     *            The facet name.
     */
    public SearchFacetKey(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof ISearchFacetKey && Objects.equals(name, ((ISearchFacetKey) other).getName());
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(name);
    }
}
