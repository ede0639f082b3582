/*
 * Turns the portable query model into MariaDB SQL and moves values between Java and JDBC. The
 * query classes call escapeReservedWords on each identifier, and call getTableLockHint and
 * getForUpdateString for locks; here the hints are always empty and row locks come from the
 * trailing FOR UPDATE. Values are bound and read by DataType through matching switches in
 * bindVariable and retrieveVariable, with sqlType giving the JDBC type for nulls. The DDL methods
 * build ALTER TABLE and index statements from getTypeString.
 */
package com.lorvemex.core.database.queryTranslators;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IColumn;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.persistence.ColumnValues;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * The query translator of MariaDB (and MySQL): backquoted reserved words, DATETIME(3) dates, LONGTEXT and LONGBLOB
 * for large values, and the MariaDB error numbers mapped to portable codes.
 */
public class MariaDBQueryTranslator implements IQueryTranslator
{
    /**
     * Holds upper-case words only, because escapeReservedWords upper-cases the identifier before
     * the lookup; membership alone decides whether backquotes are added.
     */
    private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("ACCESSIBLE", "ADD", "ALL", "ALTER",
                    "ANALYZE", "AND", "AS", "ASC", "BEFORE", "BETWEEN", "BIGINT", "BINARY", "BLOB", "BOTH", "BY",
                    "CALL", "CASCADE", "CASE", "CHANGE", "CHAR", "CHARACTER", "CHECK", "COLLATE", "COLUMN",
                    "CONDITION", "CONSTRAINT", "CONTINUE", "CONVERT", "CREATE", "CROSS", "CURRENT_DATE",
                    "CURRENT_ROLE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "CURSOR", "DATABASE",
                    "DATABASES", "DAY_HOUR", "DEC", "DECIMAL", "DECLARE", "DEFAULT", "DELAYED", "DELETE", "DESC",
                    "DESCRIBE", "DETERMINISTIC", "DISTINCT", "DIV", "DOUBLE", "DROP", "DUAL", "EACH", "ELSE",
                    "ELSEIF", "ENCLOSED", "ESCAPED", "EXCEPT", "EXISTS", "EXIT", "EXPLAIN", "FALSE", "FETCH", "FLOAT",
                    "FOR", "FORCE", "FOREIGN", "FROM", "FULLTEXT", "GRANT", "GROUP", "HAVING", "IF", "IGNORE", "IN",
                    "INDEX", "INFILE", "INNER", "INOUT", "INSERT", "INT", "INTEGER", "INTERSECT", "INTERVAL", "INTO",
                    "IS", "ITERATE", "JOIN", "KEY", "KEYS", "KILL", "LEADING", "LEAVE", "LEFT", "LIKE", "LIMIT",
                    "LINES", "LOAD", "LOCALTIME", "LOCALTIMESTAMP", "LOCK", "LONG", "LOOP", "MATCH", "MOD",
                    "MODIFIES", "NATURAL", "NOT", "NULL", "NUMERIC", "OFFSET", "ON", "OPTION", "OR", "ORDER", "OUT",
                    "OUTER", "OVER", "PARTITION", "PRECISION", "PRIMARY", "PROCEDURE", "PURGE", "RANGE", "READ",
                    "REAL", "REFERENCES", "REGEXP", "RELEASE", "RENAME", "REPEAT", "REPLACE", "REQUIRE", "RESTRICT",
                    "RETURN", "RETURNING", "REVOKE", "RIGHT", "RLIKE", "ROWS", "SCHEMA", "SELECT", "SET", "SHOW",
                    "SIGNAL", "SMALLINT", "SPATIAL", "SQL", "STARTING", "TABLE", "TERMINATED", "THEN", "TO",
                    "TRAILING", "TRIGGER", "TRUE", "UNDO", "UNION", "UNIQUE", "UNLOCK", "UNSIGNED", "UPDATE", "USAGE",
                    "USE", "USING", "VALUES", "VARCHAR", "WHEN", "WHERE", "WHILE", "WINDOW", "WITH", "WRITE", "XOR"));

    /**
     * Used by getTypeString when a STRING or QNAME column has no positive length, giving
     * VARCHAR(255).
     */
    private static final int DEFAULT_TEXT_LENGTH = 255;

    @Override
    public String escapeReservedWords(String identifier)
    {
        // Locale.ROOT keeps the upper-casing independent of the default locale, so "index" still
        // matches INDEX. For example, "order" becomes `order` and "name" stays as is; null is
        // returned unchanged.
        if (identifier != null && RESERVED.contains(identifier.toUpperCase(Locale.ROOT)))
        {
            return "`" + identifier + "`";
        }
        return identifier;
    }

    @Override
    public String quoteText(String text)
    {
        // Backslashes and single quotes are both doubled, since MariaDB by default treats a
        // backslash inside a literal as an escape. For example, it's becomes 'it''s' and a\b
        // becomes 'a\\b'. Null gives the bare keyword NULL, not a quoted string.
        return text == null ? "NULL" : "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    @Override
    public void bindVariable(PreparedStatement statement, int index, Object value, DataType type)
                    throws SQLException, UnsupportedTypeException
    {
        // A null is bound with setNull and the JDBC type from sqlType before the switch, so no
        // case has to handle null.
        if (value == null)
        {
            statement.setNull(index, sqlType(type));
            return;
        }
        switch (type)
        {
            case STRING:
            case CLOB:
                // An Enum is stored by its name and any other value by String.valueOf, so a STRING
                // column holds "ACTIVE" for that constant.
                statement.setString(index, value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value));
                break;
            case QNAME:
                // QName.toString gives the {namespace}local form, which QName.valueOf in
                // retrieveVariable parses back.
                statement.setString(index, value instanceof QName ? value.toString() : String.valueOf(value));
                break;
            case INTEGER:
                // Here an Enum is stored by its ordinal, unlike in STRING columns. Other values go
                // through number, which accepts a Number or numeric text.
                statement.setInt(index, value instanceof Enum ? ((Enum<?>) value).ordinal() : number(value).intValue());
                break;
            case LONG:
                statement.setLong(index, number(value).longValue());
                break;
            case BOOLEAN:
                // A value that is not a Boolean is read from its text, and only "true", in any
                // case, gives true.
                statement.setBoolean(index, value instanceof Boolean ? (Boolean) value
                                : Boolean.parseBoolean(String.valueOf(value)));
                break;
            case DATE:
                // Any java.util.Date subclass is accepted and bound as a Timestamp with the same
                // millisecond time; any other value is refused.
                if (!(value instanceof Date))
                {
                    throw new UnsupportedTypeException("Cannot bind " + value.getClass().getName() + " as a date");
                }
                statement.setTimestamp(index, new Timestamp(((Date) value).getTime()));
                break;
            case BLOB:
                if (!(value instanceof byte[]))
                {
                    throw new UnsupportedTypeException("Cannot bind " + value.getClass().getName() + " as a blob");
                }
                statement.setBytes(index, (byte[]) value);
                break;
            default:
                throw new UnsupportedTypeException("Unknown data type " + type);
        }
    }

    /**
     * Returns a Number as it is; otherwise it parses the trimmed text as a long. So " 42 " gives
     * 42, while "4.5" or "abc" raise UnsupportedTypeException instead of NumberFormatException.
     */
    private static Number number(Object value) throws UnsupportedTypeException
    {
        if (value instanceof Number)
        {
            return (Number) value;
        }
        try
        {
            return Long.valueOf(String.valueOf(value).trim());
        }
        catch (NumberFormatException e)
        {
            throw new UnsupportedTypeException("Cannot bind '" + value + "' as a number");
        }
    }

    @Override
    public Object retrieveVariable(ResultSet resultSet, IPropertyMapping mapping)
                    throws SQLException, UnsupportedTypeException
    {
        // Reads the column under the mapping's own column type, then lets ColumnValues.fromColumn
        // convert the raw value for the mapped property.
        return ColumnValues.fromColumn(mapping, retrieveVariable(resultSet, mapping.getColumnName(),
                        mapping.getColumnType()));
    }

    @Override
    public Object retrieveVariable(ResultSet resultSet, IPropertyMapping mapping, DataType type)
                    throws SQLException, UnsupportedTypeException
    {
        return ColumnValues.fromColumn(mapping, retrieveVariable(resultSet, mapping.getColumnName(), type));
    }

    @Override
    public Object retrieveVariable(ResultSet resultSet, String column, DataType type)
                    throws SQLException, UnsupportedTypeException
    {
        Object value;
        switch (type)
        {
            case STRING:
            case CLOB:
                value = resultSet.getString(column);
                break;
            case QNAME:
                String name = resultSet.getString(column);
                value = name == null ? null : QName.valueOf(name);
                break;
            case INTEGER:
                // getInt returns 0 for SQL NULL; the wasNull check after the switch turns that
                // into null, and the same holds for LONG and BOOLEAN.
                value = resultSet.getInt(column);
                break;
            case LONG:
                value = resultSet.getLong(column);
                break;
            case BOOLEAN:
                value = resultSet.getBoolean(column);
                break;
            case DATE:
                Timestamp timestamp = resultSet.getTimestamp(column);
                // Converted to a plain java.util.Date holding the timestamp's milliseconds.
                value = timestamp == null ? null : new Date(timestamp.getTime());
                break;
            case BLOB:
                value = resultSet.getBytes(column);
                break;
            default:
                throw new UnsupportedTypeException("Unknown data type " + type);
        }
        // wasNull refers to the last column read, which is the one read in the switch, so this
        // check must stay directly after it.
        return resultSet.wasNull() ? null : value;
    }

    @Override
    public DatabaseException translateException(SQLException exception)
    {
        String code;
        // The driver's vendor error number selects the code, and any number not listed falls to
        // DatabaseError. Lock wait timeouts share the Deadlock code with deadlocks, so callers
        // handle both the same way.
        switch (exception.getErrorCode())
        {
            case 1050: // table exists
            case 1060: // duplicate column
            case 1061: // duplicate index name
                code = "ObjectAlreadyExists";
                break;
            case 1062: // duplicate entry
                code = "DuplicateKey";
                break;
            case 1146: // no such table
                code = "TableDoesNotExist";
                break;
            case 1054: // unknown column
            case 1091: // cannot drop: no such column or index
            case 1176: // no such key
                code = "ObjectDoesNotExist";
                break;
            case 1205: // lock wait timeout
            case 1213: // deadlock
                code = "Deadlock";
                break;
            default:
                code = "DatabaseError";
        }
        return new DatabaseException(code, exception.getMessage(), exception);
    }

    @Override
    public String getTypeString(DataType type)
    {
        // Only STRING and QNAME come back without a length, so a caller can append one; every
        // other type gives the same text as with length 0.
        return type == DataType.STRING || type == DataType.QNAME ? "VARCHAR" : getTypeString(type, 0);
    }

    @Override
    public String getTypeString(DataType type, int length)
    {
        switch (type)
        {
            case STRING:
                // A length of 0 or less falls back to 255, so a length of 50 gives VARCHAR(50) and
                // a length of 0 gives VARCHAR(255).
                return "VARCHAR(" + (length > 0 ? length : DEFAULT_TEXT_LENGTH) + ")";
            case QNAME:
                return "VARCHAR(" + (length > 0 ? length : DEFAULT_TEXT_LENGTH) + ")";
            case INTEGER:
                return "INT";
            case LONG:
                return "BIGINT";
            case BOOLEAN:
                return "TINYINT(1)";
            case DATE:
                // Precision 3 keeps milliseconds, matching the millisecond Timestamp bound in
                // bindVariable.
                return "DATETIME(3)";
            case CLOB:
                return "LONGTEXT";
            case BLOB:
                return "LONGBLOB";
            default:
                throw new IllegalArgumentException("Unknown data type " + type);
        }
    }

    /**
     * Gives the JDBC type passed to setNull; STRING, QNAME and CLOB all take the default, VARCHAR.
     */
    private static int sqlType(DataType type)
    {
        switch (type)
        {
            case INTEGER:
                return Types.INTEGER;
            case LONG:
                return Types.BIGINT;
            case BOOLEAN:
                return Types.BOOLEAN;
            case DATE:
                return Types.TIMESTAMP;
            case BLOB:
                return Types.BLOB;
            default:
                return Types.VARCHAR;
        }
    }

    @Override
    public String getForUpdateString()
    {
        // SelectQuery appends this after ORDER BY for an update lock; the leading space lets it
        // follow the last clause directly.
        return " FOR UPDATE";
    }

    @Override
    public String getTableLockHint(LockType lockType, LockGranularity granularity)
    {
        // Every lock type and granularity gives "", so the FROM, JOIN and UPDATE text stays
        // unchanged on this database.
        return "";
    }

    @Override
    public String getAddColumnQuery(String tableName, List<IColumn> columns) throws UnsupportedTypeException
    {
        // Each column becomes its own ADD clause in one statement. For example, a non-nullable
        // INTEGER a and a nullable STRING b of length 50 give "ALTER TABLE t ADD a INT NOT NULL,
        // ADD b VARCHAR(50) NULL". An empty list leaves just "ALTER TABLE t".
        StringBuilder sql = new StringBuilder("ALTER TABLE ").append(escapeReservedWords(tableName));
        for (int i = 0; i < columns.size(); i++)
        {
            IColumn column = columns.get(i);
            sql.append(i == 0 ? " ADD " : ", ADD ").append(escapeReservedWords(column.getName())).append(' ')
                            .append(getTypeString(column.getType(), column.getLength()))
                            .append(column.isNullable() ? " NULL" : " NOT NULL");
        }
        return sql.toString();
    }

    @Override
    public String getAlterColumnNullableSQL(String tableName, String columnName, DataType type, boolean nullable)
                    throws UnsupportedTypeException
    {
        // MODIFY restates the whole column definition, so the type is written too, with length 0;
        // a STRING column therefore comes out as VARCHAR(255).
        return "ALTER TABLE " + escapeReservedWords(tableName) + " MODIFY " + escapeReservedWords(columnName) + " "
                        + getTypeString(type, 0) + (nullable ? " NULL" : " NOT NULL");
    }

    @Override
    public String getAlterColumnLengthSQL(String tableName, String columnName, DataType type, int length,
                    boolean allowNull, String defaultValue) throws UnsupportedTypeException
    {
        // The default value is always written as a quoted text literal through quoteText, whatever
        // the column type; a null default leaves out the DEFAULT clause.
        return "ALTER TABLE " + escapeReservedWords(tableName) + " MODIFY " + escapeReservedWords(columnName) + " "
                        + getTypeString(type, length) + (allowNull ? " NULL" : " NOT NULL")
                        + (defaultValue == null ? "" : " DEFAULT " + quoteText(defaultValue));
    }

    @Override
    public String getAlterColumnLengthSQL(String tableName, String columnName, DataType type, int length)
                    throws UnsupportedTypeException
    {
        // Delegates with allowNull true and no default value.
        return getAlterColumnLengthSQL(tableName, columnName, type, length, true, null);
    }

    @Override
    public String getDropIndexSQL(String tableName, String indexName)
    {
        // MariaDB names the index's table with ON, for example "DROP INDEX ix ON t".
        return "DROP INDEX " + escapeReservedWords(indexName) + " ON " + escapeReservedWords(tableName);
    }

    @Override
    public String getCreateIndexSQL(String tableName, String indexName, String[] columnNames)
    {
        // For example, index ix on table t over columns a and key gives "CREATE INDEX ix ON t (a,
        // `key`)", since KEY is reserved.
        StringBuilder sql = new StringBuilder("CREATE INDEX ").append(escapeReservedWords(indexName)).append(" ON ")
                        .append(escapeReservedWords(tableName)).append(" (");
        for (int i = 0; i < columnNames.length; i++)
        {
            sql.append(i == 0 ? "" : ", ").append(escapeReservedWords(columnNames[i]));
        }
        return sql.append(')').toString();
    }
}
