package com.lorvemex.core.index.facet;

import com.lorvemex.core.group.IGroupKey;

/**
 * A facet over a group hierarchy, whose selections are group keys.
 */
public interface ISearchGroupHierarchyFacet extends ISearchFacet<IGroupKey>
{
    /**
     * @return The number of hierarchy levels to display counts for.
     */
    public int getMaxDepth();
}
