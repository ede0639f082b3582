package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.ColumnValues;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLNamespaces;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Base of the upgrades that bring an entity's table from the mapping before the upgrade to the mapping after it. The
 * upgrade runs {@link #executePreUpgrade} on the table as it is, then adds the columns, collection tables and indexes
 * that the mapping after the upgrade has and the one before it lacks (copying the values of translated columns), then
 * runs {@link #executePostUpgrade}. An upgrade that sets no mappings works on the entity's current mapping: its columns
 * and collection tables are added where missing, and its indexes are left to the end of the entity's upgrades.
 */
public abstract class BaseDBUpgrade
{
    private IEntityMapping preUpgradeEntityMapping = null;
    private IEntityMapping postUpgradeEntityMapping = null;

    /**
     * @param mapping
     *            The mapping of the table before the upgrade.
     */
    protected void setPreUpgradeEntityMapping(IEntityMapping mapping)
    {
        this.preUpgradeEntityMapping = mapping;
    }

    /**
     * @param url
     *            The mapping file of the table before the upgrade.
     * @throws DatabaseException
     *             If the file cannot be read.
     */
    protected void setPreUpgradeEntityMapping(URL url) throws DatabaseException
    {
        this.preUpgradeEntityMapping = readMapping(url);
    }

    /**
     * @param mapping
     *            The mapping of the table after the upgrade.
     */
    protected void setPostUpgradeEntityMapping(IEntityMapping mapping)
    {
        this.postUpgradeEntityMapping = mapping;
    }

    /**
     * @param url
     *            The mapping file of the table after the upgrade.
     * @throws DatabaseException
     *             If the file cannot be read.
     */
    protected void setPostUpgradeEntityMapping(URL url) throws DatabaseException
    {
        this.postUpgradeEntityMapping = readMapping(url);
    }

    /**
     * @return The version of the mapping before the upgrade, or null if none is set.
     */
    public IVersion getPreUpgradeVersion()
    {
        return preUpgradeEntityMapping == null ? null : preUpgradeEntityMapping.getVersion();
    }

    /**
     * @return The version of the mapping after the upgrade, or null if none is set.
     */
    public IVersion getPostUpgradeVersion()
    {
        return postUpgradeEntityMapping == null ? null : postUpgradeEntityMapping.getVersion();
    }

    /**
     * The columns of the mapping after the upgrade that take the values of columns of the mapping before it.
     *
     * @return The upper-case, table-qualified new column (e.g. USERS.SURNAME) to the column whose values it takes.
     */
    public Map<String, String> getPostUpgradeColumnTranslations()
    {
        return new HashMap<String, String>();
    }

    /**
     * Run before the table is changed. Does nothing unless overridden.
     *
     * @param connection
     *            The connection.
     * @param entityMapping
     *            The mapping of the table before the upgrade.
     * @throws DatabaseException
     *             If the step fails.
     */
    public void executePreUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
    }

    /**
     * Run after the table is changed. Does nothing unless overridden.
     *
     * @param connection
     *            The connection.
     * @param entityMapping
     *            The mapping of the table after the upgrade.
     * @throws DatabaseException
     *             If the step fails.
     */
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
    }

    /**
     * Run after the table is changed, in the upgrade's session and transaction: runs
     * {@link #executePostUpgrade(IDBConnection, IEntityMapping)}.
     *
     * @param connection
     *            The connection.
     * @param entityMapping
     *            The mapping of the table after the upgrade.
     * @param session
     *            The data access session of the upgrade.
     * @param transaction
     *            The transaction of the upgrade.
     * @return The transaction that the upgrade ends in.
     * @throws DatabaseException
     *             If the step fails.
     */
    public IDataAccessTransaction executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping,
                    IDataAccessSession session, IDataAccessTransaction transaction) throws DatabaseException
    {
        executePostUpgrade(connection, entityMapping);
        return transaction;
    }

    /**
     * Set columns of every row from XPath expressions over the row's XML; an empty result is stored as "-".
     *
     * @param connection
     *            The connection.
     * @param entityMapping
     *            The mapping of the table.
     * @param propertyNames
     *            The properties of the columns.
     * @param xpaths
     *            The expression of each column, with the prefixes of {@link XMLNamespaces}.
     * @throws DatabaseException
     *             If a column cannot be set.
     */
    protected void extractToColumn(IDBConnection connection, IEntityMapping entityMapping, String[] propertyNames,
                    String[] xpaths) throws DatabaseException
    {
        IQueryTranslator translator = connection.getQueryTranslator();
        String id = translator.escapeReservedWords(entityMapping.getPropertyMapping("id").getColumnName());
        String table = translator.escapeReservedWords(entityMapping.getTableName());
        StringBuilder update = new StringBuilder("UPDATE ").append(table).append(" SET ");
        for (int i = 0; i < propertyNames.length; i++)
        {
            update.append(i == 0 ? "" : ", ").append(
                            translator.escapeReservedWords(entityMapping.getPropertyMapping(propertyNames[i])
                                            .getColumnName())).append(" = ?");
        }
        update.append(" WHERE ").append(id).append(" = ?");
        Statement select = null;
        PreparedStatement updateStmt = null;
        ResultSet rs = null;
        try
        {
            XPath xpath = XPathFactory.newInstance().newXPath();
            xpath.setNamespaceContext(XMLNamespaces.getAsNamespaceContext());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            select = connection.createStatement();
            updateStmt = connection.prepareStatement(update.toString(), false);
            rs = select.executeQuery("SELECT " + id + ", " + translator.escapeReservedWords(
                            entityMapping.getPropertyMapping("XML").getColumnName()) + " FROM " + table);
            while (rs.next())
            {
                if (rs.getString(2) == null)
                {
                    continue;
                }
                Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
                                rs.getString(2))));
                for (int i = 0; i < xpaths.length; i++)
                {
                    String value = xpath.evaluate(xpaths[i], document);
                    updateStmt.setString(i + 1, StringUtils.isEmpty(value) ? ColumnValues.EMPTY_TEXT : value);
                }
                updateStmt.setString(xpaths.length + 1, rs.getString(1));
                updateStmt.executeUpdate();
            }
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        catch (Exception e)
        {
            throw new DatabaseException("FailedToUpdate", "Failed to extract columns of "
                            + entityMapping.getTableName(), e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(select);
            DatabaseUtils.safeCloseStatement(updateStmt);
        }
    }

    /**
     * Run the upgrade: the pre-upgrade step, the change of the table from the mapping before the upgrade to the
     * mapping after it, and the post-upgrade step.
     *
     * @param connection
     *            The connection.
     * @param session
     *            The data access session of the upgrade.
     * @param transaction
     *            The transaction of the upgrade.
     * @param current
     *            The entity's current mapping, for the mappings that the upgrade does not set.
     * @return The transaction that the upgrade ends in.
     * @throws DatabaseException
     *             If the upgrade fails.
     */
    IDataAccessTransaction upgrade(IDBConnection connection, IDataAccessSession session,
                    IDataAccessTransaction transaction, IEntityMapping current) throws DatabaseException
    {
        IEntityMapping post = postUpgradeEntityMapping == null ? current : postUpgradeEntityMapping;
        executePreUpgrade(connection, preUpgradeEntityMapping == null ? current : preUpgradeEntityMapping);
        addColumns(connection, preUpgradeEntityMapping, post, getPostUpgradeColumnTranslations());
        if (postUpgradeEntityMapping != null)
        {
            replaceIndexes(connection, preUpgradeEntityMapping, postUpgradeEntityMapping);
        }
        return executePostUpgrade(connection, post, session, transaction);
    }

    /**
     * Add to a table the columns and collection tables of a mapping that it lacks, and copy the values of the
     * translated columns that an earlier mapping of the table lacks.
     *
     * @param connection
     *            The connection.
     * @param pre
     *            The earlier mapping, or null for none.
     * @param post
     *            The mapping.
     * @param translations
     *            The upper-case, table-qualified new columns to the earlier columns whose values they take.
     * @throws DatabaseException
     *             If the table cannot be changed.
     */
    static void addColumns(IDBConnection connection, IEntityMapping pre, IEntityMapping post,
                    Map<String, String> translations) throws DatabaseException
    {
        SchemaManager schema = new SchemaManager();
        addMissingColumns(connection, schema, post.getTableName(), post.getPropertyMappings());
        for (ICollectionMapping collection : post.getCollectionMappings())
        {
            if (schema.tableExists(connection, collection.getTableName()))
            {
                addMissingColumns(connection, schema, collection.getTableName(), collection.getPropertyMappings());
            }
            else
            {
                schema.createTable(connection, collection);
            }
        }
        IQueryTranslator translator = connection.getQueryTranslator();
        String prefix = post.getTableName().toUpperCase(Locale.ROOT) + ".";
        for (Map.Entry<String, String> translation : translations.entrySet())
        {
            String key = translation.getKey().toUpperCase(Locale.ROOT);
            if (pre == null || !key.startsWith(prefix))
            {
                continue;
            }
            String column = key.substring(prefix.length());
            if (pre.getColumnMapping(column) == null && post.getColumnMapping(column) != null
                            && pre.getColumnMapping(translation.getValue()) != null)
            {
                SchemaManager.execute(connection, "UPDATE " + translator.escapeReservedWords(post.getTableName()) + " SET "
                                + translator.escapeReservedWords(column) + " = "
                                + translator.escapeReservedWords(translation.getValue()));
            }
        }
    }

    private static void addMissingColumns(IDBConnection connection, SchemaManager schema, String table,
                    List<IPropertyMapping> columns) throws DatabaseException
    {
        Set<String> existing = names(connection, "COLUMN_NAME", "COLUMNS", table);
        for (IPropertyMapping column : columns)
        {
            if (column.getColumnName() != null && existing.add(column.getColumnName().toLowerCase(Locale.ROOT)))
            {
                schema.addColumnIgnoreExists(connection, table, column);
            }
        }
    }

    /**
     * Get the lower-case names of a table's columns or indexes.
     *
     * @param connection
     *            The connection.
     * @param column
     *            The column of the information schema view that holds the names.
     * @param view
     *            The information schema view (COLUMNS or STATISTICS).
     * @param table
     *            The table.
     * @return The names.
     * @throws DatabaseException
     *             If the names cannot be read.
     */
    static Set<String> names(IDBConnection connection, String column, String view, String table)
                    throws DatabaseException
    {
        Set<String> names = new HashSet<String>();
        PreparedStatement statement = connection.prepareStatement("SELECT " + column + " FROM information_schema."
                        + view + " WHERE TABLE_SCHEMA = DATABASE() AND LOWER(TABLE_NAME) = ?", false);
        ResultSet rs = null;
        try
        {
            statement.setString(1, table.toLowerCase(Locale.ROOT));
            rs = statement.executeQuery();
            while (rs.next())
            {
                names.add(rs.getString(1).toLowerCase(Locale.ROOT));
            }
            return names;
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
     * Drop the indexes of the earlier mapping that the mapping after the upgrade lacks, and make again those that are
     * new or changed.
     */
    private static void replaceIndexes(IDBConnection connection, IEntityMapping pre, IEntityMapping post)
                    throws DatabaseException
    {
        SchemaManager schema = new SchemaManager();
        for (IIndex index : pre == null ? new ArrayList<IIndex>() : pre.getIndexes())
        {
            if (findIndex(post, index.getIndexName()) == null)
            {
                try
                {
                    connection.getTableUpdater().dropIndex(connection, post.getTableName(), index.getIndexName());
                }
                catch (DatabaseException e)
                {
                    if (!"ObjectDoesNotExist".equals(e.getErrorCode()))
                    {
                        throw e;
                    }
                }
            }
        }
        for (IIndex index : post.getIndexes())
        {
            IIndex before = pre == null ? null : findIndex(pre, index.getIndexName());
            if (before == null || before.getIsUnique() != index.getIsUnique()
                            || !before.getColumnNames().equals(index.getColumnNames()))
            {
                schema.recreateIndex(connection, post, index);
            }
        }
    }

    private static IIndex findIndex(IEntityMapping mapping, String indexName)
    {
        for (IIndex index : mapping.getIndexes())
        {
            if (index.getIndexName().equalsIgnoreCase(indexName))
            {
                return index;
            }
        }
        return null;
    }

    /**
     * Read a mapping file.
     *
     * @param url
     *            The file.
     * @return The mapping.
     * @throws DatabaseException
     *             If the file cannot be read as a mapping.
     */
    static IEntityMapping readMapping(URL url) throws DatabaseException
    {
        try (InputStream in = url.openStream())
        {
            return (IEntityMapping) XMLDeserializerUtil.getInstance().createFromXML(in);
        }
        catch (Exception e)
        {
            throw new DatabaseException("ConfigurationError", "Failed to load entity mapping " + url, e);
        }
    }
}
