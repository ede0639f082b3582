/*
 * Maps a keyed entity onto one row of its mapped table plus rows in the tables of its collections,
 * using the session's connection and query translator. Rows are found through the mapping's key
 * columns, with where() building the conditions and bindKey() filling them in the same order. The
 * whole entity is kept as XML in one column, which load deserializes; save also writes each mapped
 * property to its own column, converted by ColumnValues. save looks the row up first to choose
 * between INSERT and UPDATE and to reuse the stored row identifier, then replaces each collection
 * the entity holds. Statements and result sets are closed in finally blocks, and SQL errors go
 * through translator.translateException.
 */
package com.lorvemex.core.persistence;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.RecordAlreadyExistsException;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.query.InsertQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.ICompressedPropertyMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.ZipUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stores entities in the table of their mapping: the mapped columns, the entity's XML, and the rows of its
 * collections. Rows are found by the key columns.
 */
public class DatabaseEntityPersister
{
    /**
     * The value of a property that the entity's class does not have.
     */
    private static final Object NOT_HELD = new Object();

    /**
     * The connection and translator are fetched from the session at each use rather than kept
     * here.
     */
    private final IDataAccessSession session;
    private final IEntityMapping mapping;

    /**
     * @param session
     *            The session whose connection and transaction are used.
     * @param mapping
     *            The mapping of the entity.
     */
    public DatabaseEntityPersister(IDataAccessSession session, IEntityMapping mapping)
    {
        this.session = session;
        this.mapping = mapping;
    }

    /**
     * Load an entity from its XML column.
     *
     * @param key
     *            The key.
     * @param lockType
     *            The lock; an update lock locks the row until the transaction ends.
     * @return The entity.
     * @throws DatabaseException
     *             If the row cannot be read.
     * @throws NoSuchRecordException
     *             If there is no row for the key.
     */
    public IKeyedEntity<?> load(IEntityKey key, LockType lockType) throws DatabaseException, NoSuchRecordException
    {
        // Throws ConfigurationError before any SQL runs when the mapping has no XML column.
        IPropertyMapping xml = xmlMapping();
        IQueryTranslator translator = session.getQueryTranslator();
        List<IPropertyMapping> keys = keyMappings();
        // Builds, for example, "SELECT xml FROM T WHERE a = ? AND b = ?". The translator's locking
        // suffix is added only for UPDATE_LOCK.
        String sql = "SELECT " + translator.escapeReservedWords(xml.getColumnName()) + " FROM "
                        + translator.escapeReservedWords(mapping.getTableName()) + where(keys)
                        + (lockType == LockType.UPDATE_LOCK ? translator.getForUpdateString() : "");
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = connection().prepareStatement(sql, false);
            // Passes no entity, so every key column must be a property of the key; otherwise
            // keyValue throws IllegalArgumentException.
            bindKey(statement, 1, keys, key, null);
            rs = statement.executeQuery();
            // Only the first matching row is read.
            if (!rs.next())
            {
                throw new NoSuchRecordException(key);
            }
            Object stored = translator.retrieveVariable(rs, xml);
            // readXML turns bytes, compressed or not, into text; the cast fails with
            // ClassCastException if the XML describes something that is not a keyed entity.
            return (IKeyedEntity<?>) XMLDeserializerUtil.getInstance().createFromXML(readXML(xml, stored));
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        catch (XMLParseException | ClassCastException e)
        {
            // A parse failure and a non-entity result are both reported under the error code
            // "InvalidXml".
            throw new DatabaseException("InvalidXml", "Failed to read the stored XML of " + key, e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * Whether a row is stored for a key.
     *
     * @param key
     *            The key.
     * @return true if one is stored.
     * @throws DatabaseException
     *             If the check fails.
     */
    public boolean exists(IEntityKey key) throws DatabaseException
    {
        // Selects only the identifier column, so the stored XML is not read.
        return findRow(key, null) != null;
    }

    /**
     * Get the last-updated value stored for a key.
     *
     * @param key
     *            The key.
     * @return The stored value, or null if the row or the column is missing.
     * @throws DatabaseException
     *             If the row cannot be read.
     */
    public Date getStoredLastUpdated(IEntityKey key) throws DatabaseException
    {
        // Looked up by the property name "lastUpdated"; a mapping without it returns null and runs
        // no query.
        IPropertyMapping lastUpdated = mapping.getPropertyMapping("lastUpdated");
        if (lastUpdated == null)
        {
            return null;
        }
        Object[] row = findRow(key, lastUpdated);
        // Slot 1 holds the extra column fetched by findRow; slot 0 is the row identifier.
        return row == null ? null : (Date) row[1];
    }

    /**
     * Store an entity: insert its row, or update the row of its key.
     *
     * @param entity
     *            The entity.
     * @param mustBeNew
     *            Whether an existing row is an error.
     * @throws DatabaseException
     *             If the entity cannot be stored.
     */
    public void save(IKeyedEntity<?> entity, boolean mustBeNew) throws DatabaseException
    {
        IEntityKey key = entity.getKey();
        // Looked up before serializing. Slot 0 holds the existing row identifier, which the update
        // keeps.
        Object[] row = findRow(key, null);
        if (row != null && mustBeNew)
        {
            // Checked here before any write. A row inserted by someone else after this check is
            // still caught when the DuplicateKey error is turned into the same exception below.
            throw new RecordAlreadyExistsException(key);
        }
        String xml;
        try
        {
            // Serialized once; the same text is used for the XML column.
            xml = XMLSerializerUtil.getInstance().getXML(entity);
        }
        catch (XMLSerializationException e)
        {
            throw new DatabaseException("InvalidXml", "Failed to write the XML of " + key, e);
        }
        List<IPropertyMapping> columns = new ArrayList<IPropertyMapping>();
        List<Object> values = new ArrayList<Object>();
        // A new row gets a fresh identifier from getReverseVMID, while an existing row keeps its
        // stored one so that collection rows pointing at it still match. A null stored identifier
        // stays null.
        String id = row == null ? StringUtils.getReverseVMID() : Objects.toString(row[0], null);
        for (IPropertyMapping property : mapping.getPropertyMappings())
        {
            // Mappings without a property name are never written.
            if (property.getPropertyName() == null)
            {
                continue;
            }
            Object value = columnValue(entity, key, property, xml, id);
            // Properties the entity's class lacks are left out of both the column list and the
            // value list. An UPDATE then leaves those columns as stored, and an INSERT leaves them
            // to the table's defaults.
            if (value != NOT_HELD)
            {
                columns.add(property);
                values.add(value);
            }
        }
        IQueryTranslator translator = session.getQueryTranslator();
        StringBuilder sql = new StringBuilder();
        if (row == null)
        {
            // Columns are listed in the same order as the values, which the binding loop below
            // relies on.
            sql.append(insertSQL(translator, mapping.getTableName(), columns));
        }
        else
        {
            // Builds "UPDATE T SET c1 = ?, c2 = ?, c3 = ? WHERE k1 = ? AND k2 = ?". With three
            // columns and two key columns, parameters 1–3 take the values and 4–5 take the key.
            sql.append("UPDATE ").append(translator.escapeReservedWords(mapping.getTableName())).append(" SET ");
            for (int i = 0; i < columns.size(); i++)
            {
                sql.append(i == 0 ? "" : ", ").append(translator.escapeReservedWords(columns.get(i).getColumnName()))
                                .append(" = ?");
            }
            sql.append(where(keyMappings()));
        }
        PreparedStatement statement = null;
        try
        {
            statement = connection().prepareStatement(sql.toString(), false);
            for (int i = 0; i < columns.size(); i++)
            {
                translator.bindVariable(statement, i + 1, values.get(i), columns.get(i).getColumnType());
            }
            if (row != null)
            {
                // Key parameters follow the SET values. The entity is passed so that key columns
                // missing from the key object are read from the entity.
                bindKey(statement, columns.size() + 1, keyMappings(), key, entity);
            }
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            DatabaseException translated = translator.translateException(e);
            // A duplicate-key failure, for example from a concurrent insert after the lookup
            // above, is reported as RecordAlreadyExistsException.
            if ("DuplicateKey".equals(translated.getErrorCode()))
            {
                throw new RecordAlreadyExistsException(key);
            }
            throw translated;
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
        // Collections are written after the main row. Each held collection is replaced as a whole
        // by deleting its rows and inserting them again, while a collection the entity's class
        // does not have keeps its stored rows.
        for (ICollectionMapping collection : mapping.getCollectionMappings())
        {
            Object elements = propertyValue(entity, collection.getPropertyName());
            if (elements != NOT_HELD)
            {
                deleteCollection(collection, key, entity, id);
                insertCollection(collection, key, entity, id, elements);
            }
        }
    }

    /**
     * Read a property of an entity. A mapping that extensions of its entity share may map properties that only an
     * extension has: an entity whose class has no such property leaves the stored column or rows as they are.
     *
     * @param entity
     *            The entity.
     * @param path
     *            The property path.
     * @return The value, or {@link #NOT_HELD} if the entity's class has no such property.
     */
    private static Object propertyValue(Object entity, String path)
    {
        try
        {
            return PropertyAccessor.getValue(entity, path);
        }
        catch (IllegalArgumentException e)
        {
            // Any IllegalArgumentException from the accessor is taken to mean the class has no
            // such property.
            return NOT_HELD;
        }
    }

    /**
     * Delete the row of a key and the rows of its collections.
     *
     * @param key
     *            The key.
     * @throws DatabaseException
     *             If the rows cannot be deleted.
     * @throws NoSuchRecordException
     *             If there is no row for the key.
     */
    public void delete(IEntityKey key) throws DatabaseException, NoSuchRecordException
    {
        // The row identifier is fetched only when there are collections, because their owner
        // columns may hold it. When no row exists, the id passed on is null and the main DELETE
        // below reports the missing record.
        Object[] row = mapping.getCollectionMappings().isEmpty() ? null : findRow(key, null);
        for (ICollectionMapping collection : mapping.getCollectionMappings())
        {
            // Collection rows are deleted before the owner row. With no entity, owner values come
            // only from the key and the row identifier.
            deleteCollection(collection, key, null, row == null ? null : Objects.toString(row[0], null));
        }
        IQueryTranslator translator = session.getQueryTranslator();
        PreparedStatement statement = null;
        try
        {
            statement = connection().prepareStatement("DELETE FROM "
                            + translator.escapeReservedWords(mapping.getTableName()) + where(keyMappings()), false);
            bindKey(statement, 1, keyMappings(), key, null);
            // Zero affected rows means no row for the key. By this point the collection deletes
            // have already run in the session's transaction.
            if (statement.executeUpdate() == 0)
            {
                throw new NoSuchRecordException(key);
            }
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * Picks each column's value in a fixed order. The XML column gets the serialized entity, the
     * primary key gets the row identifier, and the entity-type column gets the entity's qualified
     * name. Any other column gets its property, converted by ColumnValues.toColumn; NOT_HELD is
     * passed on unconverted.
     */
    private Object columnValue(IKeyedEntity<?> entity, IEntityKey key, IPropertyMapping property, String xml,
                    String id) throws DatabaseException
    {
        if (property.getIsObjectXML())
        {
            return writeXML(property, xml);
        }
        if (property.getIsPrimaryKey())
        {
            return id;
        }
        if (property.getIsEntityType())
        {
            return entity.getEntityQName();
        }
        // A case-insensitive column reads the property named by
        // getCaseInsensitiveColumnForProperty, and toColumn stores it upper-cased. For example,
        // "Smith" is stored as "SMITH".
        String path = property.getCaseInsensitiveColumnForProperty() != null
                        ? property.getCaseInsensitiveColumnForProperty() : property.getPropertyName();
        // Key columns read the key first and then the entity; a key column missing from both
        // throws instead of returning NOT_HELD.
        Object value = property.getIsKey() ? keyValue(key, entity, path) : propertyValue(entity, path);
        return value == NOT_HELD ? NOT_HELD : ColumnValues.toColumn(property, value);
    }

    /**
     * Reads the property from the key and falls back to the entity. With no entity the
     * IllegalArgumentException is rethrown; the entity read is not caught, so a property missing
     * there also throws.
     */
    private static Object keyValue(IEntityKey key, Object entity, String path)
    {
        try
        {
            return PropertyAccessor.getValue(key, path);
        }
        catch (IllegalArgumentException e)
        {
            if (entity == null)
            {
                throw e;
            }
            return PropertyAccessor.getValue(entity, path);
        }
    }

    /**
     * Returns {identifier, extra column value or null} for the first matching row, or null when
     * there is none. The identifier column is the primary key, or the first key column when no
     * column is flagged as primary key.
     */
    private Object[] findRow(IEntityKey key, IPropertyMapping extra) throws DatabaseException
    {
        IQueryTranslator translator = session.getQueryTranslator();
        IPropertyMapping id = primaryKeyMapping();
        List<IPropertyMapping> keys = keyMappings();
        String sql = "SELECT " + translator.escapeReservedWords(id.getColumnName())
                        + (extra == null ? "" : ", " + translator.escapeReservedWords(extra.getColumnName())) + " FROM "
                        + translator.escapeReservedWords(mapping.getTableName()) + where(keys);
        PreparedStatement statement = null;
        ResultSet rs = null;
        try
        {
            statement = connection().prepareStatement(sql, false);
            bindKey(statement, 1, keys, key, null);
            rs = statement.executeQuery();
            if (!rs.next())
            {
                return null;
            }
            return new Object[] { translator.retrieveVariable(rs, id),
                                  extra == null ? null : translator.retrieveVariable(rs, extra) };
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * Deletes every row of the collection table whose key columns match the owner, using the same
     * conversions as the insert so that the stored "-" and upper-cased forms match.
     */
    private void deleteCollection(ICollectionMapping collection, IEntityKey key, Object entity, String id)
                    throws DatabaseException
    {
        IQueryTranslator translator = session.getQueryTranslator();
        List<IPropertyMapping> keys = new ArrayList<IPropertyMapping>();
        for (IPropertyMapping property : collection.getPropertyMappings())
        {
            if (property.getIsKey())
            {
                keys.add(property);
            }
        }
        PreparedStatement statement = null;
        try
        {
            statement = connection().prepareStatement("DELETE FROM "
                            + translator.escapeReservedWords(collection.getTableName()) + where(keys), false);
            for (int i = 0; i < keys.size(); i++)
            {
                translator.bindVariable(statement, i + 1, ColumnValues.toColumn(keys.get(i),
                                ownerValue(keys.get(i), key, entity, id)), keys.get(i).getColumnType());
            }
            statement.executeUpdate();
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    private void insertCollection(ICollectionMapping collection, IEntityKey key, Object entity, String id,
                    Object elements) throws DatabaseException
    {
        // A Map contributes its values and an array is wrapped as a list view. Any other value is
        // cast to Collection, so another type throws ClassCastException, and null stays null.
        Collection<?> items = elements instanceof Map ? ((Map<?, ?>) elements).values()
                        : elements instanceof Object[] ? java.util.Arrays.asList((Object[]) elements)
                                        : (Collection<?>) elements;
        // A null or empty collection inserts nothing; because its rows were already deleted, it
        // ends up with no rows.
        if (items == null || items.isEmpty())
        {
            return;
        }
        IQueryTranslator translator = session.getQueryTranslator();
        List<IPropertyMapping> columns = collection.getPropertyMappings();
        PreparedStatement statement = null;
        try
        {
            // One prepared statement is reused and run once for each element.
            statement = connection().prepareStatement(insertSQL(translator, collection.getTableName(), columns), false);
            for (Object item : items)
            {
                for (int i = 0; i < columns.size(); i++)
                {
                    IPropertyMapping column = columns.get(i);
                    // Key columns are filled from the owner, and all other columns from the
                    // element's own property.
                    Object value = column.getIsKey() ? ownerValue(column, key, entity, id)
                                    : PropertyAccessor.getValue(item, column.getPropertyName());
                    translator.bindVariable(statement, i + 1, ColumnValues.toColumn(column, value),
                                    column.getColumnType());
                }
                statement.executeUpdate();
            }
        }
        catch (SQLException e)
        {
            throw translator.translateException(e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(statement);
        }
    }

    /**
     * The value of a collection row's owner column: the owner's row identifier when the column names the owner's
     * primary key property, else the property of the owner's key (or of the owner).
     */
    private Object ownerValue(IPropertyMapping column, IEntityKey key, Object entity, String id)
    {
        IPropertyMapping owner = mapping.getPropertyMapping(column.getPropertyName());
        // For example, an owner column named after the owner's primary key property receives the
        // row identifier chosen in save, not a key property.
        return owner != null && owner.getIsPrimaryKey() ? id : keyValue(key, entity, column.getPropertyName());
    }

    /**
     * Gives " WHERE a = ? AND b = ?" with a leading space so it can be appended directly. The
     * placeholders follow the order of the list, which the binding must match.
     */
    private String where(List<IPropertyMapping> keys)
    {
        IQueryTranslator translator = session.getQueryTranslator();
        StringBuilder sql = new StringBuilder(" WHERE ");
        for (int i = 0; i < keys.size(); i++)
        {
            sql.append(i == 0 ? "" : " AND ").append(translator.escapeReservedWords(keys.get(i).getColumnName()))
                            .append(" = ?");
        }
        return sql.toString();
    }

    /**
     * Binds parameters from index first onward. Values go through ColumnValues.toColumn, so an
     * empty key part binds "-", just as it was stored.
     */
    private void bindKey(PreparedStatement statement, int first, List<IPropertyMapping> keys, IEntityKey key,
                    Object entity) throws SQLException, DatabaseException
    {
        for (int i = 0; i < keys.size(); i++)
        {
            IPropertyMapping column = keys.get(i);
            session.getQueryTranslator().bindVariable(statement, first + i,
                            ColumnValues.toColumn(column, keyValue(key, entity, column.getPropertyName())),
                            column.getColumnType());
        }
    }

    /**
     * Rebuilt on each call, in mapping order. A mapping without key columns fails with
     * ConfigurationError rather than producing an unrestricted WHERE.
     */
    private List<IPropertyMapping> keyMappings() throws DatabaseException
    {
        List<IPropertyMapping> keys = new ArrayList<IPropertyMapping>();
        for (IPropertyMapping property : mapping.getPropertyMappings())
        {
            if (property.getIsKey())
            {
                keys.add(property);
            }
        }
        if (keys.isEmpty())
        {
            throw new DatabaseException("ConfigurationError", "The mapping of " + mapping.getMappedEntityQName()
                            + " has no key columns");
        }
        return keys;
    }

    private IPropertyMapping primaryKeyMapping() throws DatabaseException
    {
        for (IPropertyMapping property : mapping.getPropertyMappings())
        {
            if (property.getIsPrimaryKey())
            {
                return property;
            }
        }
        // Falls back to the first key column when no column is flagged as primary key; this throws
        // if there are no key columns either.
        return keyMappings().get(0);
    }

    private IPropertyMapping xmlMapping() throws DatabaseException
    {
        for (IPropertyMapping property : mapping.getPropertyMappings())
        {
            if (property.getIsObjectXML())
            {
                return property;
            }
        }
        throw new DatabaseException("ConfigurationError", "The mapping of " + mapping.getMappedEntityQName()
                        + " has no XML column");
    }

    /**
     * A compressed mapping stores the ZipUtil-compressed UTF-8 bytes, and a BLOB column stores the
     * plain UTF-8 bytes; any other column stores the text. readXML reverses each case.
     */
    private static Object writeXML(IPropertyMapping property, String xml) throws DatabaseException
    {
        if (isCompressed(property))
        {
            try
            {
                return ZipUtil.compress(xml.getBytes(StandardCharsets.UTF_8));
            }
            catch (IOException e)
            {
                throw new DatabaseException("FailedToUpdate", "Failed to compress the XML", e);
            }
        }
        return property.getColumnType() == DataType.BLOB ? xml.getBytes(StandardCharsets.UTF_8) : xml;
    }

    /**
     * Turn the value of an XML column into the XML text.
     *
     * @param property
     *            The mapping of the column.
     * @param stored
     *            The stored value.
     * @return The XML.
     * @throws DatabaseException
     *             If a compressed value cannot be expanded.
     */
    public static String readXML(IPropertyMapping property, Object stored) throws DatabaseException
    {
        if (stored instanceof byte[])
        {
            byte[] bytes = (byte[]) stored;
            try
            {
                // Bytes are decompressed only when the mapping is compressed; uncompressed bytes
                // are decoded as UTF-8.
                return new String(isCompressed(property) ? ZipUtil.decompress(bytes) : bytes, StandardCharsets.UTF_8);
            }
            catch (IOException e)
            {
                throw new DatabaseException("FailedToLoad", "Failed to expand the stored XML", e);
            }
        }
        // A non-byte value is cast to String, and null passes through as null.
        return (String) stored;
    }

    private static boolean isCompressed(IPropertyMapping property)
    {
        return property instanceof ICompressedPropertyMapping
                        && ((ICompressedPropertyMapping) property).getIsCompressedProperty();
    }

    private IDBConnection connection() throws DatabaseException
    {
        return session.getConnection();
    }

    /**
     * InsertQuery lists the columns in the given order, which is the order the callers bind their
     * values in.
     */
    private static String insertSQL(IQueryTranslator translator, String table, List<IPropertyMapping> columns)
    {
        InsertQuery insert = new InsertQuery(translator);
        insert.setTableName(table);
        for (IPropertyMapping column : columns)
        {
            insert.addColumn(column.getColumnName());
        }
        return insert.getSQL();
    }
}
