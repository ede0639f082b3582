package com.lorvemex.core.application.process;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One data item as written in JSON: the name of its data type ("type") and its value ("data").
 */
public class ApplicationProcessDataItem
{
    private final String type;

    private final Object data;

    /**
     * @param type
     *            The name of the item's data type.
     * @param data
     *            The value.
     */
    @JsonCreator
    public ApplicationProcessDataItem(@JsonProperty("type") String type, @JsonProperty("data") Object data)
    {
        this.type = type;
        this.data = data;
    }

    /**
     * @return The name of the item's data type.
     */
    public String getType()
    {
        return type;
    }

    /**
     * @return The value.
     */
    public Object getData()
    {
        return data;
    }
}
