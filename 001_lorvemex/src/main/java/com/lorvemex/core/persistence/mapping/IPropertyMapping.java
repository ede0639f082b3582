package com.lorvemex.core.persistence.mapping;

import com.lorvemex.core.database.dataTypes.DataType;

/**
 * Maps a column of a table to a property path of the entity (such as "userName.surname"), or to the entity's
 * XML ("XML"), its row identifier, or its entity name.
 */
public interface IPropertyMapping
{
    public String getColumnName();

    public String getPropertyName();

    public DataType getColumnType();

    public int getLength();

    public void setLength(int length);

    public boolean getIsPrimaryKey();

    public void setIsPrimaryKey(boolean isPrimaryKey);

    public boolean getIsKey();

    public void setIsKey(boolean isKey);

    public boolean getIsEntityType();

    public void setIsEntityType(boolean isEntityType);

    public boolean getIsDescriptionProperty();

    public void setIsDescriptionProperty(boolean isDescriptionProperty);

    public boolean getIsSortProperty();

    public void setIsSortProperty(boolean isSortProperty);

    public boolean getIsObjectXML();

    public void setIsObjectXML(boolean isObjectXML);

    /**
     * @return The property whose upper-case value this column holds for case-insensitive search, or null.
     */
    public String getCaseInsensitiveColumnForProperty();
}
