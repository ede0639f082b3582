package com.lorvemex.core.utilities;

import java.io.Serializable;

/**
 * A named property value of a {@link PropertyValueMap}.
 */
public interface IPropertyValue extends Serializable
{
    /**
     * Get the key that names the property.
     *
     * @return The key.
     */
    public String getKey();

    /**
     * Whether the value may be written but is never shown back.
     *
     * @return true if the value is write-only.
     */
    public boolean getWriteOnly();
}
