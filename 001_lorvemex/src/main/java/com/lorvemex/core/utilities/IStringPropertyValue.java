package com.lorvemex.core.utilities;

/**
 * A property value that is a string.
 */
public interface IStringPropertyValue extends IPropertyValue
{
    /**
     * Set the key that names the property.
     *
     * @param key
     *            The key.
     */
    public void setKey(String key);

    /**
     * Get the value.
     *
     * @return The value.
     */
    public String getValue();

    /**
     * Set the value.
     *
     * @param value
     *            The value.
     */
    public void setValue(String value);
}
