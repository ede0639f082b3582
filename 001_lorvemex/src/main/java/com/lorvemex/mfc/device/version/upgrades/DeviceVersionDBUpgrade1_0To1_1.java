/*
 * Migrates the DeviceVersions table from schema 1.0 to 1.1 by adding a Calendar_Date column and
 * widening its unique key to include it. The constructor loads the pre-upgrade entity mapping from
 * an XML resource and stores it, and executeUpgrade reads it back to drive SchemaManager. The
 * steps run in a fixed order: add the column, fill every NULL with yesterday's date, make the
 * column NOT NULL, then rebuild the unique index over Device_Id, Application_Id and Calendar_Date.
 * Filling must come before the NOT NULL change, because databases generally refuse that change
 * while NULL rows remain.
 */
package com.lorvemex.mfc.device.version.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.Column;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IIndex;
import com.lorvemex.core.persistence.mapping.Index;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

/**
 * Upgrades the DeviceVersions table from Version 1.0 to Version 1.1
 * <ol>
 * <li>Adds a new acolumn: Calendar_Date, to the DeviceVersions table.</li>
 * <li>Populates the Calendar_Date column so it doesn't equal NULL for any rows.</li>
 * <li>Makes the new column not nullable.</li>
 * <li>Re-creates the DeviceVersionsKeyIndex to include Calendar_Date</li>
 * </ol>
 * 
 */
public class DeviceVersionDBUpgrade1_0To1_1 extends BaseCustomDBUpgrade
{

    /**
     * Only the nullability change uses this constant; the UPDATE in initialiseCalendarDate spells
     * the table name out itself, so the two must be kept in step.
     */
    private static final String TABLE_NAME = "DeviceVersions";
    /**
     * Class-loader resource name, so it is relative to the classpath root and has no leading
     * slash.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/device/version/upgrades/DeviceVersion_1.0.xml";

    /**
     * Creates a new instance DeviceVersionDBUpgrade1_0To1_1.
     * 
     * @throws DatabaseException
     */
    public DeviceVersionDBUpgrade1_0To1_1() throws DatabaseException
    {
        ClassLoader cl = getClass().getClassLoader();
        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        // getResource returns null for a missing resource, so construction fails here rather than
        // later, partway through the upgrade.
        if(preURL == null)
        {
            throw new DatabaseException("ConfigurationError",
                "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // The stream is closed either way, and any failure here, including a failed cast of the
        // parsed object, is rethrown as a DatabaseException.
        try(InputStream preIn = preURL.openStream())
        {
            IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
            // Stored so that executeUpgrade can read the mapping back through
            // getPreUpgradeEntityMapping.
            setPreUpgradeEntityMapping(preMapping);
        }
        catch(Exception ex)
        {
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade",
                ex);
        }
    }

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session,
        IDataAccessTransaction transaction) throws DatabaseException
    {
        // Add a Calendar_Date column
        // Initialise the existing rows in the table so they have the date as yesterday
        // - Make Calendar_Date not nullable
        // Drop the pre upgrade index
        // Recreate the index to include the new column: Calendar_Date
        IQueryTranslator translator = connection.getQueryTranslator();
        SchemaManager schemaManager = new SchemaManager();
        IEntityMapping preUpgradeMapping = getPreUpgradeEntityMapping();
        try(Statement stmt = connection.createStatement())
        {
            // This passes the escaped column name, while the later nullability and index steps
            // pass the raw name.
            schemaManager.addColumnIgnoreExists(connection, preUpgradeMapping, new Column(
                translator.escapeReservedWords("Calendar_Date"), DataType.DATE));
            // Must run before the next line, which forbids NULL in the new column.
            initialiseCalendarDate(translator, connection);
            stmt.executeUpdate(translator.getAlterColumnNullableSQL(TABLE_NAME, "Calendar_Date", DataType.DATE, false));
            // A unique index on these three columns allows at most one row for each device,
            // application and date.
            IIndex index = new Index();
            index.setIndexName("DeviceVersionsKeyIndex");
            index.setIsUnique(true);
            index.addColumnName("Device_Id");
            index.addColumnName("Application_Id");
            index.addColumnName("Calendar_Date");
            schemaManager.recreateIndex(connection, preUpgradeMapping, index);
        }
        catch(SQLException ex)
        {
            // The translator turns driver SQLExceptions into the framework's DatabaseException.
            throw translator.translateException(ex);
        }
        catch(UnsupportedTypeException | PropertyValidationException e)
        {
            throw new DatabaseException("ConfigurationError", "Unable to upgrade table due to unexpected exception", e);
        }
        // The caller's transaction is returned as given; this method neither opens nor commits
        // one.
        return transaction;
    }

    @Override
    public IVersion getPreUpgradeVersion()
    {
        // Together with getPostUpgradeVersion, this declares that the upgrade moves a table from
        // 1.0 to 1.1.
        return Version.getInstance("1.0");
    }

    @Override
    public IVersion getPostUpgradeVersion()
    {
        return Version.getInstance("1.1");
    }

    private void initialiseCalendarDate(IQueryTranslator translator, IDBConnection connection) throws DatabaseException
    {
        try
        {
            // The IS NULL condition leaves rows that already have a date unchanged, so running
            // this again changes nothing.
            String sql = "UPDATE DeviceVersions SET Calendar_Date = ? WHERE Calendar_Date IS NULL";
            Calendar c = Calendar.getInstance();
            // Calendar.add adjusts the larger fields as well, so on the first day of a month the
            // result falls in the previous month.
            c.add(Calendar.DAY_OF_YEAR, -1);
            LocalDate date = LocalDate.getInstance(c);
            try(PreparedStatement stmt = connection.prepareStatement(sql, true))
            {
                // Index 1 binds the statement's single placeholder.
                translator.bindVariable(stmt, 1, date, DataType.DATE);
                stmt.executeUpdate();
            }
        }
        catch(SQLException ex)
        {
            throw translator.translateException(ex);
        }
    }

}
