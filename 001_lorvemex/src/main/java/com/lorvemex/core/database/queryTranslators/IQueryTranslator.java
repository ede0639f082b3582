package com.lorvemex.core.database.queryTranslators;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IColumn;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Writes the SQL of one database product: identifiers, types, locks, DDL, and binding and reading of values.
 */
public interface IQueryTranslator
{
    /**
     * Quote an identifier when it is a reserved word of the database.
     *
     * @param identifier
     *            The table or column name.
     * @return The identifier as it can stand in SQL.
     */
    public String escapeReservedWords(String identifier);

    /**
     * Quote a text as an SQL string literal.
     *
     * @param text
     *            The text.
     * @return The literal.
     */
    public String quoteText(String text);

    /**
     * Bind a value to a statement parameter.
     *
     * @param statement
     *            The statement.
     * @param index
     *            The parameter index, from 1.
     * @param value
     *            The value, or null.
     * @param type
     *            The data type of the column.
     * @throws SQLException
     *             If the statement refuses the value.
     * @throws UnsupportedTypeException
     *             If the value cannot be bound as that type.
     */
    public void bindVariable(PreparedStatement statement, int index, Object value, DataType type)
                    throws SQLException, UnsupportedTypeException;

    /**
     * Read the value of a mapped column from the current row, by the rules of
     * {@link com.lorvemex.core.persistence.ColumnValues}.
     *
     * @param resultSet
     *            The result set.
     * @param mapping
     *            The mapping of the column.
     * @return The value, or null.
     * @throws SQLException
     *             If the column cannot be read.
     * @throws UnsupportedTypeException
     *             If the type of the mapping cannot be read.
     */
    public Object retrieveVariable(ResultSet resultSet, IPropertyMapping mapping)
                    throws SQLException, UnsupportedTypeException;

    /**
     * Read the value of a mapped column from the current row as a data type, by the rules of
     * {@link com.lorvemex.core.persistence.ColumnValues}.
     *
     * @param resultSet
     *            The result set.
     * @param mapping
     *            The mapping of the column.
     * @param type
     *            The data type to read.
     * @return The value, or null.
     * @throws SQLException
     *             If the column cannot be read.
     * @throws UnsupportedTypeException
     *             If the type cannot be read.
     */
    public Object retrieveVariable(ResultSet resultSet, IPropertyMapping mapping, DataType type)
                    throws SQLException, UnsupportedTypeException;

    /**
     * Read a column of the current row as a data type.
     *
     * @param resultSet
     *            The result set.
     * @param column
     *            The column label.
     * @param type
     *            The data type to read.
     * @return The value, or null.
     * @throws SQLException
     *             If the column cannot be read.
     * @throws UnsupportedTypeException
     *             If the type cannot be read.
     */
    public Object retrieveVariable(ResultSet resultSet, String column, DataType type)
                    throws SQLException, UnsupportedTypeException;

    /**
     * Turn an exception of the database into one with a portable error code: ObjectAlreadyExists,
     * ObjectDoesNotExist, TableDoesNotExist, ColumnAlreadyExists, Deadlock or DatabaseError.
     *
     * @param exception
     *            The exception.
     * @return The translated exception.
     */
    public DatabaseException translateException(SQLException exception);

    /**
     * Get the SQL type of a data type, with no length: a caller appends the length of a text type.
     *
     * @param type
     *            The data type.
     * @return The SQL type.
     */
    public String getTypeString(DataType type);

    /**
     * Get the SQL type of a data type with a length.
     *
     * @param type
     *            The data type.
     * @param length
     *            The length of a text type; 0 for the default.
     * @return The SQL type.
     */
    public String getTypeString(DataType type, int length);

    /**
     * @return The clause that locks the selected rows for update, with its leading space.
     */
    public String getForUpdateString();

    /**
     * Get the table hint that a lock needs; empty where the database uses none.
     *
     * @param lockType
     *            The lock.
     * @param granularity
     *            The lock granularity.
     * @return The hint, with its leading space, or "".
     */
    public String getTableLockHint(LockType lockType, LockGranularity granularity);

    /**
     * Get the statement that adds columns to a table.
     *
     * @param tableName
     *            The table.
     * @param columns
     *            The columns.
     * @return The statement.
     * @throws UnsupportedTypeException
     *             If a column type cannot be written.
     */
    public String getAddColumnQuery(String tableName, List<IColumn> columns) throws UnsupportedTypeException;

    /**
     * Get the statement that makes a column nullable or not.
     *
     * @param tableName
     *            The table.
     * @param columnName
     *            The column.
     * @param type
     *            The data type of the column.
     * @param nullable
     *            Whether the column accepts null.
     * @return The statement.
     * @throws UnsupportedTypeException
     *             If the type cannot be written.
     */
    public String getAlterColumnNullableSQL(String tableName, String columnName, DataType type, boolean nullable)
                    throws UnsupportedTypeException;

    /**
     * Get the statement that changes the length of a column.
     *
     * @param tableName
     *            The table.
     * @param columnName
     *            The column.
     * @param type
     *            The data type of the column.
     * @param length
     *            The new length.
     * @param allowNull
     *            Whether the column accepts null.
     * @param defaultValue
     *            The default value of the column, or null for none.
     * @return The statement.
     * @throws UnsupportedTypeException
     *             If the type cannot be written.
     */
    public String getAlterColumnLengthSQL(String tableName, String columnName, DataType type, int length,
                    boolean allowNull, String defaultValue) throws UnsupportedTypeException;

    /**
     * Get the statement that changes the length of a nullable column with no default value.
     *
     * @param tableName
     *            The table.
     * @param columnName
     *            The column.
     * @param type
     *            The data type of the column.
     * @param length
     *            The new length.
     * @return The statement.
     * @throws UnsupportedTypeException
     *             If the type cannot be written.
     */
    public String getAlterColumnLengthSQL(String tableName, String columnName, DataType type, int length)
                    throws UnsupportedTypeException;

    /**
     * Get the statement that drops an index.
     *
     * @param tableName
     *            The table.
     * @param indexName
     *            The index.
     * @return The statement.
     */
    public String getDropIndexSQL(String tableName, String indexName);

    /**
     * Get the statement that creates an index that is not unique.
     *
     * @param tableName
     *            The table.
     * @param indexName
     *            The index.
     * @param columnNames
     *            The indexed columns.
     * @return The statement.
     */
    public String getCreateIndexSQL(String tableName, String indexName, String[] columnNames);
}
