package com.lorvemex.core.persistence;

import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;

import java.util.Locale;

/**
 * The rules by which values are stored in mapped columns. A text column that is neither the row identifier nor the
 * entity's XML stores an empty or missing value as "-" (so that keys and unique indexes hold for empty parts), and
 * reads "-" back as empty.
 */
public final class ColumnValues
{
    /**
     * What a text column stores for an empty or missing value.
     */
    public static final String EMPTY_TEXT = "-";

    private ColumnValues()
    {
    }

    /**
     * Whether the empty-text rule applies to a column.
     *
     * @param mapping
     *            The mapping of the column.
     * @return true for a plain text column.
     */
    public static boolean usesEmptyText(IPropertyMapping mapping)
    {
        return mapping.getColumnType() == DataType.STRING && !mapping.getIsPrimaryKey() && !mapping.getIsObjectXML();
    }

    /**
     * Turn a property value into the value stored in a column.
     *
     * @param mapping
     *            The mapping of the column.
     * @param value
     *            The property value.
     * @return The column value.
     */
    public static Object toColumn(IPropertyMapping mapping, Object value)
    {
        if (value instanceof IEntityKey && mapping.getColumnType() == DataType.STRING)
        {
            String[][] components = ((IEntityKey) value).getComponents();
            value = components != null && components.length == 1 ? components[0][1] : value.toString();
        }
        if (mapping.getCaseInsensitiveColumnForProperty() != null && value != null)
        {
            value = String.valueOf(value).toUpperCase(Locale.ROOT);
        }
        if (usesEmptyText(mapping) && (value == null || "".equals(value)))
        {
            return EMPTY_TEXT;
        }
        return value;
    }

    /**
     * Turn a value read from a column into the property value.
     *
     * @param mapping
     *            The mapping of the column.
     * @param value
     *            The column value.
     * @return The property value.
     */
    public static Object fromColumn(IPropertyMapping mapping, Object value)
    {
        if (usesEmptyText(mapping) && EMPTY_TEXT.equals(value))
        {
            return "";
        }
        return value;
    }
}
