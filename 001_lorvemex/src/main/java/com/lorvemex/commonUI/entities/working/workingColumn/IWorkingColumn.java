package com.lorvemex.commonUI.entities.working.workingColumn;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A column of a working column set: the property it shows and the value it starts with.
 */
public interface IWorkingColumn
{
    /**
     * @return The mapping of the property that the column shows.
     */
    public WorkingColumnPropertyMapping getPropertyMapping();

    /**
     * @return The value the column starts with, or null.
     */
    public Object getEffectiveDefaultValue();

    /**
     * @param defaultValue
     *            The value the column starts with, or null.
     * @throws PropertyValidationException
     *             If the value is refused.
     */
    public void setDefaultValue(Object defaultValue) throws PropertyValidationException;
}
