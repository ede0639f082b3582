package com.lorvemex.core.database.schema;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.Column;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IColumn;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.persistence.KeyType;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.utilities.Logger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Creates the tables of entity mappings and keeps, in the table EntityVersions, the mapping version that each
 * entity's table is at.
 */
public class SchemaManager
{
    /**
     * The table of the stored mapping versions.
     */
    public static final String VERSIONS_TABLE = "EntityVersions";

    private static final Logger logger = Logger.getLogger(SchemaManager.class);

    /**
     * Whether a table exists.
     *
     * @param connection
     *            The connection.
     * @param tableName
     *            The table.
     * @return true if it exists.
     * @throws DatabaseException
     *             If the check fails.
     */
    public boolean tableExists(IDBConnection connection, String tableName) throws DatabaseException
    {
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = connection.prepareStatement("SELECT COUNT(*) FROM information_schema.TABLES"
                            + " WHERE TABLE_SCHEMA = DATABASE() AND LOWER(TABLE_NAME) = ?", false);
            statement.setString(1, tableName.toLowerCase(Locale.ROOT));
            rs = statement.executeQuery();
            return rs.next() && rs.getInt(1) > 0;
        }
        catch (SQLException e)
        {
            throw connection.getQueryTranslator().translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * Create the tables of an entity mapping (its own and its collections') and its indexes when the entity's table
     * is missing, and record the mapping's version.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            The mapping.
     * @return true if the tables were created.
     * @throws DatabaseException
     *             If a table cannot be created.
     */
    public boolean ensureSchema(IDBConnection connection, IEntityMapping mapping) throws DatabaseException
    {
        boolean created = !tableExists(connection, mapping.getTableName());
        if (created)
        {
            createTable(connection, mapping);
        }
        for (ICollectionMapping collection : mapping.getCollectionMappings())
        {
            if (!tableExists(connection, collection.getTableName()))
            {
                createTable(connection, collection);
            }
        }
        if (created)
        {
            setStoredVersion(connection, mapping, mapping.getVersion());
        }
        return created;
    }

    /**
     * Create the table of an entity mapping with its indexes.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            The mapping.
     * @throws DatabaseException
     *             If the table cannot be created.
     */
    public void createTable(IDBConnection connection, IEntityMapping mapping) throws DatabaseException
    {
        List<String> primary = new ArrayList<String>();
        for (IPropertyMapping property : mapping.getPropertyMappings())
        {
            if (mapping.getPrimaryKeyType() == KeyType.ENTITY_KEY ? property.getIsKey() : property.getIsPrimaryKey())
            {
                primary.add(property.getColumnName());
            }
        }
        createTable(connection, mapping.getTableName(), mapping.getPropertyMappings(), primary, mapping.getIndexes());
    }

    /**
     * Create the child table of a collection mapping with its indexes.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            The collection mapping.
     * @throws DatabaseException
     *             If the table cannot be created.
     */
    public void createTable(IDBConnection connection, ICollectionMapping mapping) throws DatabaseException
    {
        createTable(connection, mapping.getTableName(), mapping.getPropertyMappings(), new ArrayList<String>(),
                        mapping.getIndexes());
    }

    private void createTable(IDBConnection connection, String tableName, List<IPropertyMapping> columns,
                    List<String> primaryKey, List<IIndex> indexes) throws DatabaseException
    {
        IQueryTranslator translator = connection.getQueryTranslator();
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(translator.escapeReservedWords(tableName))
                        .append(" (");
        List<String> done = new ArrayList<String>();
        for (IPropertyMapping column : columns)
        {
            if (column.getColumnName() == null || done.contains(column.getColumnName().toLowerCase(Locale.ROOT)))
            {
                continue;
            }
            done.add(column.getColumnName().toLowerCase(Locale.ROOT));
            sql.append(done.size() == 1 ? "" : ", ").append(translator.escapeReservedWords(column.getColumnName()))
                            .append(' ').append(translator.getTypeString(column.getColumnType(), column.getLength()))
                            .append(primaryKey.contains(column.getColumnName()) ? " NOT NULL" : " NULL");
        }
        if (!primaryKey.isEmpty())
        {
            sql.append(", PRIMARY KEY (");
            for (int i = 0; i < primaryKey.size(); i++)
            {
                sql.append(i == 0 ? "" : ", ").append(translator.escapeReservedWords(primaryKey.get(i)));
            }
            sql.append(')');
        }
        sql.append(") CHARACTER SET utf8mb4");
        execute(connection, sql.toString());
        logger.log(800, "Created table " + tableName);
        for (IIndex index : indexes)
        {
            connection.getTableUpdater().createIndex(connection, tableName, index.getIndexName(),
                            index.getColumnNames().toArray(new String[0]), index.getIsUnique());
        }
    }

    /**
     * Drop an index of a mapping's table when it exists, and create it again as the mapping defines it.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            The mapping of the table.
     * @param index
     *            The index.
     * @throws DatabaseException
     *             If the index cannot be created.
     */
    public void recreateIndex(IDBConnection connection, IEntityMapping mapping, IIndex index) throws DatabaseException
    {
        try
        {
            connection.getTableUpdater().dropIndex(connection, mapping.getTableName(), index.getIndexName());
        }
        catch (DatabaseException e)
        {
            if (!"ObjectDoesNotExist".equals(e.getErrorCode()))
            {
                throw e;
            }
        }
        connection.getTableUpdater().createIndex(connection, mapping.getTableName(), index.getIndexName(),
                        index.getColumnNames().toArray(new String[0]), index.getIsUnique());
    }

    /**
     * Add a mapped column to a table, unless the table has it already.
     *
     * @param connection
     *            The connection.
     * @param tableName
     *            The table.
     * @param column
     *            The mapping of the column.
     * @throws DatabaseException
     *             If the column cannot be added.
     */
    public void addColumnIgnoreExists(IDBConnection connection, String tableName, IPropertyMapping column)
                    throws DatabaseException
    {
        addColumnIgnoreExists(connection, tableName,
                        new Column(column.getColumnName(), column.getColumnType(), column.getLength(), true));
    }

    /**
     * Add a column to the table of a mapping, unless the table has it already.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            The mapping of the table.
     * @param column
     *            The column.
     * @throws DatabaseException
     *             If the column cannot be added.
     */
    public void addColumnIgnoreExists(IDBConnection connection, IEntityMapping mapping, IColumn column)
                    throws DatabaseException
    {
        addColumnIgnoreExists(connection, mapping.getTableName(), column);
    }

    private static void addColumnIgnoreExists(IDBConnection connection, String tableName, IColumn column)
                    throws DatabaseException
    {
        try
        {
            execute(connection, connection.getQueryTranslator().getAddColumnQuery(tableName,
                            Collections.singletonList(column)));
        }
        catch (DatabaseException e)
        {
            if (!"ObjectAlreadyExists".equals(e.getErrorCode()))
            {
                throw e;
            }
        }
    }

    /**
     * Get the mapping version an entity's table is at.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            A mapping of the entity.
     * @return The stored version, or null if none is recorded.
     * @throws DatabaseException
     *             If the versions cannot be read.
     */
    public IVersion getStoredVersion(IDBConnection connection, IEntityMapping mapping) throws DatabaseException
    {
        ensureVersionsTable(connection);
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = connection.prepareStatement("SELECT Version FROM " + VERSIONS_TABLE + " WHERE Entity_Name = ?",
                            false);
            statement.setString(1, mapping.getMappedEntityQName().toString());
            rs = statement.executeQuery();
            return rs.next() ? Version.getInstance(rs.getString(1)) : null;
        }
        catch (SQLException e)
        {
            throw connection.getQueryTranslator().translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * Record the mapping version an entity's table is at.
     *
     * @param connection
     *            The connection.
     * @param mapping
     *            A mapping of the entity.
     * @param version
     *            The version.
     * @throws DatabaseException
     *             If the version cannot be recorded.
     */
    public void setStoredVersion(IDBConnection connection, IEntityMapping mapping, IVersion version)
                    throws DatabaseException
    {
        ensureVersionsTable(connection);
        PreparedStatement statement = null;
        try
        {
            statement = connection.prepareStatement("REPLACE INTO " + VERSIONS_TABLE
                            + " (Entity_Name, Table_Name, Version) VALUES (?, ?, ?)", false);
            statement.setString(1, mapping.getMappedEntityQName().toString());
            statement.setString(2, mapping.getTableName());
            statement.setString(3, version == null ? "0" : version.getVersionString());
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            throw connection.getQueryTranslator().translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    private void ensureVersionsTable(IDBConnection connection) throws DatabaseException
    {
        IQueryTranslator translator = connection.getQueryTranslator();
        execute(connection, "CREATE TABLE IF NOT EXISTS " + VERSIONS_TABLE + " (Entity_Name "
                        + translator.getTypeString(DataType.QNAME, 0) + " NOT NULL, Table_Name "
                        + translator.getTypeString(DataType.STRING, 100) + " NOT NULL, Version "
                        + translator.getTypeString(DataType.STRING, 40) + " NOT NULL, PRIMARY KEY (Entity_Name))");
    }

    /**
     * Run one SQL statement (DDL or an update without parameters).
     *
     * @param connection
     *            The connection.
     * @param sql
     *            The statement.
     * @throws DatabaseException
     *             If it fails.
     */
    public static void execute(IDBConnection connection, String sql) throws DatabaseException
    {
        Statement statement = null;
        try
        {
            statement = connection.createStatement();
            statement.execute(sql);
        }
        catch (SQLException e)
        {
            throw connection.getQueryTranslator().translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }
}
