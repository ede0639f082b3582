/*
 * Carries the user table from 4.16 to 4.17: the constructor loads the pre- and post-upgrade entity
 * mappings from two XML classpath resources. After the base post-upgrade step, it fills two
 * case-insensitive index columns with upper-cased copies of the surname and forename. It reads
 * every row's id, surname and forename with one select, and it writes each row back through one
 * prepared update keyed on id. The update's target columns are found by searching the mapping for
 * properties whose case-insensitive-column setting names the surname or forename property.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UserDBUpgrade4_16To4_17 extends BaseDBUpgrade {
    /**
     * The path is resolved through the class loader, so it is relative to the classpath root and
     * has no leading slash.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_16.xml";

    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_17.xml";

    public UserDBUpgrade4_16To4_17() throws DatabaseException {
        ClassLoader cl = this.getClass().getClassLoader();
        // ClassLoader.getResource returns null when the resource is absent, and the checks turn
        // that into a ConfigurationError.
        URL preURL = cl.getResource(PRE_UPGRADE_URL);

        // Did we get the pre url?
        if (preURL == null) {
            throw new DatabaseException("ConfigurationError",
                    "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

        URL postURL = cl.getResource(POST_UPGRADE_URL);

        // Did we get the post url?
        if (postURL == null) {
            throw new DatabaseException("ConfigurationError",
                    "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }

        // Create the pre and post mappings
        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // The try-with-resources closes both streams whether parsing succeeds or fails.
        try (InputStream preStream = preURL.openStream(); InputStream postStream = postURL.openStream()) {
            // The deserializer's result is cast, so a document whose root is not an entity mapping
            // fails here with a ClassCastException that the catch below wraps.
            IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preStream);
            IEntityMapping postMapping = (IEntityMapping) deserializer.createFromXML(postStream);

            // Both mappings are registered only after both have parsed, so a failure leaves
            // neither one set.
            this.setPreUpgradeEntityMapping(preMapping);
            this.setPostUpgradeEntityMapping(postMapping);
        } catch (Exception ex) {
            // Every failure during open, parse or cast is reported as the same ConfigurationError,
            // with the cause attached.
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade",
                    ex);
        }
    }

    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        // The base post-upgrade step runs first; if it throws, the index columns are not filled.
        super.executePostUpgrade(connection, entityMapping);
        IQueryTranslator translator = connection.getQueryTranslator();
        // The property names must exist in the mapping passed in, and each needs a partner
        // property that names it as its case-insensitive column.
        this.updateIndexColumn(connection, translator, entityMapping, "userName.surname", "userName.forename");
    }

    /**
     * Update an index column.
     * 
     * @param connection
     * @param translator
     * @param entityMapping
     */
    protected void updateIndexColumn(IDBConnection connection, IQueryTranslator translator,
            IEntityMapping entityMapping, String propertyName1, String propertyName2) throws DatabaseException {
        // These are declared outside the try so the finally block can close whichever of them got
        // opened.
        PreparedStatement updateStmt = null;
        Statement stmt = null;
        ResultSet rs = null;
        // Get the property mappings,
        IPropertyMapping idMapping = entityMapping.getPropertyMapping("id");
        IPropertyMapping column1Mapping = entityMapping.getPropertyMapping(propertyName1);
        IPropertyMapping column2Mapping = entityMapping.getPropertyMapping(propertyName2);

        try {
            // Build the select and update queries
            String selectSQL = this.buildSelectSQL(translator, entityMapping, idMapping, column1Mapping, column2Mapping);
            String updateSQL = this.buildUpdateSQL(translator, entityMapping, idMapping, column1Mapping, column2Mapping);

            // The update is prepared once and reused for every row of the select.
            updateStmt = connection.prepareStatement(updateSQL, false);

            stmt = connection.createStatement();
            // The select carries the translator's for-update suffix, so the rows being read are
            // locked for the updates that follow.
            rs = stmt.executeQuery(selectSQL);
            while (rs.next()) {
                String id = rs.getString(idMapping.getColumnName());
                // Values are fetched by column name, using the same names the select listed.
                String column1Data = rs.getString(column1Mapping.getColumnName());
                String column2Data = rs.getString(column2Mapping.getColumnName());

                // Null stays null and any other value is upper-cased, so "Smith" is written as
                // "SMITH".
                updateStmt.setString(1, column1Data == null ? null : column1Data.toUpperCase());
                updateStmt.setString(2, column2Data == null ? null : column2Data.toUpperCase());
                // The parameter order matches buildUpdateSQL: first index column, second index
                // column, then id in the WHERE clause.
                updateStmt.setString(3, id);

                // Each row is updated on its own as it is read; there is no batching.
                updateStmt.executeUpdate();
            }
        } catch (DatabaseException ex) {
            // A DatabaseException is rethrown unchanged so it is not wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, such as a SQLException, becomes FailedToUpdate, and its message
            // names the entity and both properties.
            throw new DatabaseException("FailedToUpdate", "Upgrading " + entityMapping.getEntityQName() + " failed "
                    + column1Mapping.getPropertyName() + " and " + column2Mapping.getPropertyName(), ex);
        } finally {
            // Clean up resources
            if (rs != null) {
                // Close failures are swallowed so that one failed close neither skips the others
                // nor replaces an exception already thrown.
                try {
                    rs.close();
                } catch (SQLException e) {
                    // Ignore this.
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // Ignore this.
                }
            }
            if (updateStmt != null) {
                try {
                    updateStmt.close();
                } catch (SQLException e) {
                    // Ignore this.
                }
            }
        }
    }

    /**
     * Build the select statement.
     * 
     * @param translator
     *            The query translator.
     * @param entityMapping
     *            The entity mapping.
     * @param idMapping
     *            The mapping for the id column.
     * @param column1Mapping
     *            The mapping for the first column.
     * @param column2Mapping
     *            The mapping for the second column.
     * @return SQL statement.
     */
    protected String buildSelectSQL(IQueryTranslator translator, IEntityMapping entityMapping,
            IPropertyMapping idMapping, IPropertyMapping column1Mapping, IPropertyMapping column2Mapping) {
        // With names the translator leaves unescaped, table Users and columns ID, Surname and
        // Forename give "SELECT ID, Surname, Forename FROM Users" plus the for-update suffix.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ");
        sql.append(translator.escapeReservedWords(idMapping.getColumnName()));
        sql.append(", ");
        sql.append(translator.escapeReservedWords(column1Mapping.getColumnName()));
        sql.append(", ");
        sql.append(translator.escapeReservedWords(column2Mapping.getColumnName()));
        sql.append(" FROM " + translator.escapeReservedWords(entityMapping.getTableName()));
        // No space is added before the suffix, so the translator's string must supply its own
        // leading whitespace.
        sql.append(translator.getForUpdateString());
        return sql.toString();
    }

    /**
     * Build the update statement.
     * 
     * @param translator
     *            The query translator.
     * @param entityMapping
     *            The entity mapping.
     * @param idMapping
     *            The mapping for the id column.
     * @param column1Mapping
     *            The mapping for the first column.
     * @param column2Mapping
     *            The mapping for the second column.
     * @return SQL statement.
     */
    protected String buildUpdateSQL(IQueryTranslator translator, IEntityMapping entityMapping,
            IPropertyMapping idMapping, IPropertyMapping column1Mapping, IPropertyMapping column2Mapping)
            throws DatabaseException {
        // Builds an UPDATE that sets the two index columns and is keyed on id.
        StringBuilder sql = new StringBuilder();

        // Get the appropriate case-insensitive columns
        sql.append("UPDATE " + translator.escapeReservedWords(entityMapping.getTableName()) + " SET ");
        IPropertyMapping column1Index = null, column2Index = null;
        // Every property mapping is scanned. If several match the same property, the last one
        // wins. Because of the else-if, a mapping that matches the first property is never tested
        // against the second.
        for (IPropertyMapping mapping : entityMapping.getPropertyMappings()) {
            if (mapping.getCaseInsensitiveColumnForProperty() != null) {
                if (mapping.getCaseInsensitiveColumnForProperty().equals(column1Mapping.getPropertyName())) {
                    column1Index = mapping;
                } else if (mapping.getCaseInsensitiveColumnForProperty().equals(column2Mapping.getPropertyName())) {
                    column2Index = mapping;
                }
            }
        }

        // Did we find all the column index properties we need
        if (column1Index == null) {
            // Only the first missing index column is reported, through the constructor form that
            // takes just a message.
            throw new DatabaseException("Failed to find property mapping for the index column of "
                    + column1Mapping.getPropertyName());
        } else if (column2Index == null) {
            throw new DatabaseException("Failed to find property mapping for the index column of "
                    + column2Mapping.getPropertyName());
        }

        // With hypothetical index columns SURNAME_CI and FORENAME_CI, the result is "UPDATE Users
        // SET SURNAME_CI = ?, FORENAME_CI = ? WHERE ID = ? ".
        sql.append(translator.escapeReservedWords(column1Index.getColumnName()));
        sql.append(" = ?, ");
        sql.append(translator.escapeReservedWords(column2Index.getColumnName()));
        sql.append(" = ? WHERE ");
        sql.append(translator.escapeReservedWords(idMapping.getColumnName()) + " = ? ");

        return sql.toString();
    }
}
