package com.lorvemex.core.generatedId;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a generated-id counter: its name.
 */
public interface IGeneratedIdKey extends IEntityKey
{
    /**
     * @return The name of the counter.
     */
    public String getName();

    /**
     * @param name
     *            The name of the counter.
     */
    public void setName(String name);
}
