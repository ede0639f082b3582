package com.lorvemex.core.persistence.mapping;

/**
 * A property mapping whose column may hold its value compressed.
 */
public interface ICompressedPropertyMapping extends IPropertyMapping
{
    /**
     * @return Whether the column holds the value compressed (GZIP).
     */
    public boolean getIsCompressedProperty();
}
