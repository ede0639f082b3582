/*
 * Database upgrade step that fills a new XML column in the email account settings table from the
 * values already held in its separate columns. The constructor loads the pre- and post-upgrade
 * entity mappings from classpath XML resources and hands them to the base upgrade class. It fails
 * with a ConfigurationError DatabaseException if either mapping is missing or cannot be parsed.
 * executePostUpgrade then selects every row and reads each mapped column through the session's
 * query translator. It feeds those values as parameters into an XSLT stylesheet and writes the
 * resulting document to that row's XML column, keyed by id. getDateString formats dates for the
 * stylesheet, and closeQuietly releases the stylesheet stream.
 */
package com.lorvemex.mfc.user.emailAccountSettings.upgrade;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.apache.XMLGregorianCalendarImpl;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * DB upgrade to populate the new EmailAccountSettings XML column. A transform is performed on the  data in the individual
 * columns to produce the XML.
 */
public class DBUpgradeEmailAccountSettingsAddXMLColumn_1_6_To_1_7
        extends BaseDBUpgrade {
   
    /**
     * Used for the missing-mapping failure and for the final summary of rows populated.
     */
    private static final Logger logger =
        Logger.getLogger(DBUpgradeEmailAccountSettingsAddXMLColumn_1_6_To_1_7.class);

    /**
     * These are classpath resource paths resolved through this class's class loader. Instance
     * field initializers run before the constructor body, so the paths are already set when the
     * constructor reads them.
     */
    private String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/emailAccountSettings/upgrade/mappings/EmailAccountSettings_1_6.xml";
    private String POST_UPGRADE_URL = "com/lorvemex/mfc/user/emailAccountSettings/upgrade/mappings/EmailAccountSettings_1_7.xml";
    /**
     * This stylesheet builds one row's XML purely from the parameters set for that row.
     */
    private String createXMLTransform =
            "com/lorvemex/mfc/user/emailAccountSettings/upgrade/CreateEmailAccountSettingsXML_1_6_To_1_7.xslt";

    public DBUpgradeEmailAccountSettingsAddXMLColumn_1_6_To_1_7()
            throws DatabaseException {
        // Load the pre and post upgrade entity mappings
        ClassLoader cl = this.getClass().getClassLoader();

        // getResource returns null when the path is not on the classpath, and that is turned into
        // a ConfigurationError before any stream is opened.
        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        if (preURL == null) {
            throw new DatabaseException("ConfigurationError",
                "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }
        URL postURL = cl.getResource(POST_UPGRADE_URL);
        if (postURL == null) {
            throw new DatabaseException("ConfigurationError",
                "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }
        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // try-with-resources closes both streams whether parsing succeeds or fails. Any exception
        // from opening or deserializing, including a failed cast to IEntityMapping, is rewrapped
        // as a ConfigurationError.
        try (InputStream preStream = preURL.openStream(); InputStream postStream = postURL.openStream()) {
            IEntityMapping preMapping =
                (IEntityMapping) deserializer.createFromXML(preStream);
            IEntityMapping postMapping =
                (IEntityMapping) deserializer.createFromXML(postStream);

            setPreUpgradeEntityMapping(preMapping);
            setPostUpgradeEntityMapping(postMapping);
        } catch (Exception ex) {
            throw new DatabaseException("ConfigurationError",
                "Failed to load entity mappings for performing upgrade", ex);
        }
    }

    /**
     * The entityMapping argument supplies the table name and the column names and types used
     * below. It must contain an id property mapping and an "XML" column mapping.
     */
    @Override
    public void executePostUpgrade(IDBConnection connection,
                                   IEntityMapping entityMapping)
            throws DatabaseException {
        PreparedStatement selectStmt = null;
        PreparedStatement updateStmt = null;
        ResultSet rs = null;
        InputStream transformStream = null;
        TransformerFactory tFactory = TransformerFactory.newInstance();
        try {
            // Create the transformer to generate the XML column
            transformStream =
                this.getClass().getClassLoader().getResourceAsStream(createXMLTransform);
            // The stylesheet is compiled once and reused for every row, and its stream is closed
            // only in the finally block.
            Transformer transformer = tFactory.newTransformer(new StreamSource(transformStream));

            // Create the select and update statements
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            IQueryTranslator translator = session.getQueryTranslator();
            // The {0}, {1} and {2} placeholders in these templates are filled in by MessageFormat
            // once the escaped names are known.
            String selectQuery = "SELECT * FROM {0}";
            String updateQuery = "UPDATE {0} SET {1}=? WHERE {2} = ?";

            IPropertyMapping idMapping = entityMapping.getPropertyMapping("id");
            IPropertyMapping userIdMapping = entityMapping.getPropertyMapping("userId");
            IPropertyMapping emailAddressMapping =
                entityMapping.getPropertyMapping("emailAddress");
            IPropertyMapping checkOnLoginMapping =
                entityMapping.getPropertyMapping("checkOnLogin");
            IPropertyMapping checkInBackgroundMapping =
                entityMapping.getPropertyMapping("checkInBackground");
            IPropertyMapping accountDisplayNameMapping =
                entityMapping.getPropertyMapping("accountDisplayName");
            IPropertyMapping lastReceivedMapping =
                entityMapping.getPropertyMapping("lastReceived");
            IPropertyMapping lastSentMapping = entityMapping.getPropertyMapping("lastSent");
            IPropertyMapping statusMapping = entityMapping.getPropertyMapping("status");
            IPropertyMapping statusDetailsMapping =
                entityMapping.getPropertyMapping("statusDetails");
            IPropertyMapping statusUpdatedMapping =
                entityMapping.getPropertyMapping("statusUpdated");
            IPropertyMapping lastUpdatedMapping =
                entityMapping.getPropertyMapping("lastUpdated");
            // The XML mapping is looked up by column name, while the others are looked up by
            // property name.
            IPropertyMapping xmlMapping = entityMapping.getColumnMapping("XML");

            // Only the id and XML mappings are checked here, because they are the two needed to
            // build the UPDATE statement.
            if ((xmlMapping == null) || (idMapping == null)) {
                logger.log(1000, "Failed to find the property mappings for ID and XML properties!");
                throw new DatabaseException("ConfigurationError", "Failed to find the property mappings for ID and XML properties!");
            }

            // The translator escapes each name so that a reserved word used as a table or column
            // name still forms valid SQL.
            String idColName = translator.escapeReservedWords(idMapping.getColumnName());
            String xmlColName = translator.escapeReservedWords(xmlMapping.getColumnName());
            String tableName =
                translator.escapeReservedWords(entityMapping.getTableName());
            selectQuery = MessageFormat.format(selectQuery, new Object[]{ tableName });
            updateQuery =
                    MessageFormat.format(updateQuery, new Object[]{ tableName, xmlColName,
                                                                    idColName });

            // Both statements are prepared on the same connection, which must be a
            // WrappedDBConnection for this cast.
            selectStmt = ((WrappedDBConnection) connection).prepareStatement(selectQuery, true);
            updateStmt = ((WrappedDBConnection) connection).prepareStatement(updateQuery, true);
            rs = selectStmt.executeQuery();
            // count tracks rows read and transformCount tracks rows updated. Every row either gets
            // updated or throws, so the two are equal when the summary is logged.
            int count = 0;
            int transformCount = 0;
            while (rs.next()) {
                count++;
                // Read in the values
                String id =
                    (String) translator.retrieveVariable(rs, idMapping,
                                                         idMapping.getColumnType());
                String userId =
                    (String) translator.retrieveVariable(rs, userIdMapping,
                                                         userIdMapping.getColumnType());
                String emailAddress =
                    (String) translator.retrieveVariable(rs, emailAddressMapping,
                                                         emailAddressMapping.getColumnType());
                Boolean checkOnLogin =
                    (Boolean) translator.retrieveVariable(rs, checkOnLoginMapping,
                                                          checkOnLoginMapping.getColumnType());
                Boolean checkInBackground =
                    (Boolean) translator.retrieveVariable(rs, checkInBackgroundMapping,
                                                          checkInBackgroundMapping.getColumnType());
                String accountDisplayName =
                    (String) translator.retrieveVariable(rs, accountDisplayNameMapping,
                                                         accountDisplayNameMapping.getColumnType());
                Date lastReceived =
                    (Date) translator.retrieveVariable(rs, lastReceivedMapping,
                                                       lastReceivedMapping.getColumnType());
                Date lastSent =
                    (Date) translator.retrieveVariable(rs, lastSentMapping,
                                                       lastSentMapping.getColumnType());
                String statusName =
                    (String) translator.retrieveVariable(rs, statusMapping, statusMapping.getColumnType());
                // Status is stored as an enum constant name. A null column gives a null status,
                // and any other value must match a constant or valueOf throws
                // IllegalArgumentException.
                EmailAccountSettingsStatus status =
                    statusName == null ? null : EmailAccountSettingsStatus.valueOf(statusName);
                String statusDetails =
                    (String) translator.retrieveVariable(rs, statusDetailsMapping,
                                                         statusDetailsMapping.getColumnType());
                Date statusUpdated =
                    (Date) translator.retrieveVariable(rs, statusUpdatedMapping,
                                                       statusUpdatedMapping.getColumnType());
                Date lastUpdated =
                    (Date) translator.retrieveVariable(rs, lastUpdatedMapping,
                                                       lastUpdatedMapping.getColumnType());
                // Create the new XML value based on the existing values
                transformer.clearParameters();
                transformer.setParameter("userId", userId);
                transformer.setParameter("emailAddress", emailAddress);
                // The two flags reach the stylesheet as the strings "true" or "false".
                transformer.setParameter("checkOnLogin", checkOnLogin.toString());
                transformer.setParameter("checkInBackground", checkInBackground.toString());
                if (accountDisplayName != null)
                    transformer.setParameter("accountDisplayName", accountDisplayName);
                if (lastReceived != null)
                    transformer.setParameter("lastReceived", getDateString(lastReceived));
                if (lastSent != null)
                    transformer.setParameter("lastSent", getDateString(lastSent));
                if (status != null)
                    transformer.setParameter("status", status.toString());
                if (statusDetails != null)
                    transformer.setParameter("statusDetails", statusDetails);
                if (statusUpdated != null)
                    transformer.setParameter("statusUpdated", getDateString(statusUpdated));
                if (lastUpdated != null)
                    transformer.setParameter("lastUpdated", getDateString(lastUpdated));

                StringWriter writer = new StringWriter();
                // The input document is a single placeholder element, so the output comes from the
                // stylesheet and its parameters alone.
                transformer.transform(new StreamSource(new StringReader("<dummy/>")),
                                      new StreamResult(writer));
                String newXml = writer.toString();

                try {
                    // Bind the variables
                    translator.bindVariable(updateStmt, 1, newXml, xmlMapping.getColumnType());
                    translator.bindVariable(updateStmt, 2, id, idMapping.getColumnType());
                    int rows = updateStmt.executeUpdate();
                    // Each id must identify exactly one row, so zero or several updated rows raise
                    // TransformFailed.
                    if (rows != 1) {
                        throw new DatabaseException("TransformFailed",
                            "Updated the wrong number of records: " + rows +
                            ". ID: " + id);
                    }
                    transformCount++;
                } catch (Exception e) {
                    // Any failure while binding or updating, including the row-count check above,
                    // is rewrapped with the row id, and the loop stops at the first failing row.
                    throw new DatabaseException("TransformFailed",
                        "Error transforming XML column in TaskInstanceData. ID: " + id, e);
                }
            }
            logger.log(600, "XML column was successfully populated for " +
                transformCount + " out of a total of " + count +
                " records in the EmailAccountSettings table.");
        } catch (SQLException e) {
            // SQL errors from preparing, selecting or reading rows, and XSLT errors from the
            // per-row transform, both surface as TransformFailed.
            throw new DatabaseException("TransformFailed",
                "Error updating XML column in TaskInstanceData.", e);
        } catch (TransformerException e) {
            throw new DatabaseException("TransformFailed",
                "Error updating XML column in TaskInstanceData.", e);
        } finally {
            // On success or failure, the result set is closed before its statements, and the
            // stylesheet stream is closed last.
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(selectStmt);
            DatabaseUtils.safeCloseStatement(updateStmt);
            closeQuietly(transformStream);
        }
    }

    /**
     * Copies the instant into a GregorianCalendar in the default time zone and returns the
     * xsd:dateTime lexical form from toXMLFormat, which the stylesheet receives as a plain string
     * parameter.
     */
    private String getDateString(Date date) {
        GregorianCalendar gCal = new GregorianCalendar();
        gCal.setTimeInMillis(date.getTime());
        XMLGregorianCalendar cal = new XMLGregorianCalendarImpl(gCal);
        return cal.toXMLFormat();
    }

    /**
     * Accepts null, and swallows an IOException on close so that it cannot replace an exception
     * already leaving executePostUpgrade.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // Nothing further can be done here
            }
        }
    }
}
