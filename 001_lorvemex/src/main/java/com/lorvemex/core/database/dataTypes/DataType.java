package com.lorvemex.core.database.dataTypes;

/**
 * The type of a database column or of a value bound to a statement.
 */
public enum DataType
{
    /** Text. */
    STRING,
    /** A 32-bit whole number. */
    INTEGER,
    /** A 64-bit whole number. */
    LONG,
    /** A true or false flag. */
    BOOLEAN,
    /** A date and time. */
    DATE,
    /** A qualified XML name, stored as text. */
    QNAME,
    /** Long text. */
    CLOB,
    /** Binary data. */
    BLOB
}
