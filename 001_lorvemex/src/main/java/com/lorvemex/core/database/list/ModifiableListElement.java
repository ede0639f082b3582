package com.lorvemex.core.database.list;

import java.util.Map;

/**
 * A copy of a row whose description can be changed.
 */
@SuppressWarnings("rawtypes")
public class ModifiableListElement implements IKeyedListElement
{
    private final IKeyedListElement element;
    private String description;

    /**
     * @param element
     *            The row to copy.
     */
    public ModifiableListElement(IKeyedListElement element)
    {
        this.element = element;
        this.description = element.getDescription();
    }

    @Override
    public Object getKey()
    {
        return element.getKey();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getData()
    {
        return element.getData();
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description
     *            The new description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public void setSelected(boolean selected)
    {
        element.setSelected(selected);
    }
}
