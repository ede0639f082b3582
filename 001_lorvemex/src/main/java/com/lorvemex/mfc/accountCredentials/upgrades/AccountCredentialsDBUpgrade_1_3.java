/*
 * Upgrades the account credentials table from version 1.2 to 1.3 in place, keeping its rows. The
 * constructor loads only the 1.2 entity mapping, which supplies the table name. executeUpgrade
 * then adds a Device_Id string column, fills it with "-" wherever it is NULL, and rebuilds the key
 * index so that it also covers Device_Id. The order is required: the column must exist before it
 * is filled, and the old index must be dropped before one with the same name is created. A missing
 * table ends the upgrade quietly, and other failures become FailedToUpdate.
 */
package com.lorvemex.mfc.accountCredentials.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.Column;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.CustomFilterClause;
import com.lorvemex.core.database.query.IUpdateQuery;
import com.lorvemex.core.database.query.UpdateQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

public class AccountCredentialsDBUpgrade_1_3 extends BaseCustomDBUpgrade implements ICustomDBUpgrade {

    /**
     * Only the pre-upgrade mapping is loaded; the upgrade takes its table name from this mapping.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/accountCredentials/upgrades/AccountCredentials_1_2.xml";
	private static final Logger logger = Logger.getLogger(AccountCredentialsDBUpgrade_1_3.class.getName());
	/**
	 * The same name is used to add the column, to filter the backfill and as the third index
	 * column, so all three stay in step.
	 */
	private static final String DEVICE_ID_COLUMN_NAME = "Device_Id";
	/**
	 * The index keeps its name, so it is dropped and recreated rather than altered.
	 */
	private static final String ACCOUNT_CREDENTIALS_KEY_INDEX = "AccountCredentialsKeyIdx";

    /**
     * Constructor.
     */
    public AccountCredentialsDBUpgrade_1_3() throws DatabaseException {

        ClassLoader cl = getClass().getClassLoader();

        // Load the pre upgrade entity mapping.
        // Should not have been cleaned from the context yet so this load should always succeed.
        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        // The failure is logged before it is thrown, so it is recorded even if a caller swallows
        // it.
        if (preURL == null) {
        	logger.log(1000, "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
            throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

	    IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        try (InputStream preStream = preURL.openStream()) {
            IEntityMapping preMapping = (IEntityMapping)deserializer.createFromXML(preStream);
            setPreUpgradeEntityMapping(preMapping);
        }
        catch (Exception e) {
        	logger.log(1000, "Failed to load entity mappings for performing upgrade", e);
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", e);
        }
    }

	@Override
	public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction) throws DatabaseException {

		IEntityMapping preMapping = getPreUpgradeEntityMapping();
		IQueryTranslator translator = connection.getQueryTranslator();
		Statement stmt = null;
		PreparedStatement updateStmt = null;
		try {
			// One plain Statement is reused for the DDL steps; the backfill needs its own prepared
			// statement for the bound value.
			stmt = connection.createStatement();

			//Add Device_Id column
			String addColumnSQL = translator.getAddColumnQuery(preMapping.getTableName(), Collections.singletonList(new Column(DEVICE_ID_COLUMN_NAME, DataType.STRING, 20, true)));
			// The SQL is built by the connection's query translator, so the column type and
			// length-20 syntax follow the target database.
			stmt.execute(addColumnSQL);

			//update and set default Device_Id
			IUpdateQuery updateQuery = new UpdateQuery(translator, LockType.UPDATE_LOCK);
			updateQuery.setTableName(preMapping.getTableName());
			updateQuery.addColumn(DEVICE_ID_COLUMN_NAME);
			// Only rows whose Device_Id is still NULL are updated, so running the backfill again
			// changes nothing.
			updateQuery.addFilter(new CustomFilterClause(DEVICE_ID_COLUMN_NAME + " IS NULL"));
			updateStmt = connection.prepareStatement(updateQuery.getSQL(), true);
			// The update sets a single column, so its value is parameter 1; for example, a row
			// from 1.2 ends with Device_Id "-".
			translator.bindVariable(updateStmt, 1, "-", DataType.STRING);
			updateStmt.executeUpdate();

			//Drop existing index
			String dropIndexSQL = translator.getDropIndexSQL(preMapping.getTableName(), ACCOUNT_CREDENTIALS_KEY_INDEX);
			// Dropping first frees the index name for the wider definition created next.
			stmt.execute(dropIndexSQL);

			//Create new index
			String createIndexSQL = translator.getCreateIndexSQL(preMapping.getTableName(), ACCOUNT_CREDENTIALS_KEY_INDEX, new String[] {"Account_Credentials_Id", "Location_Id", DEVICE_ID_COLUMN_NAME});
			// The new key spans Account_Credentials_Id, Location_Id and Device_Id, so one
			// credential id and location can appear once per device.
			stmt.execute(createIndexSQL);
		} catch (SQLException e) {
			DatabaseException de = connection.getQueryTranslator().translateException(e);
			// As in the 1.0 to 1.1 upgrade, a missing table is tolerated and the method returns
			// normally.
			if(!de.getErrorCode().equals("TableDoesNotExist")){
				final String msg = String.format("Error adding %s column to %s table", DEVICE_ID_COLUMN_NAME, preMapping.getTableName());
				logger.log(1000, msg, e);
				throw new DatabaseException("FailedToUpdate", msg, e);
			}
		} catch (UnsupportedTypeException e) {
			// The translator reports UnsupportedTypeException when it cannot map a DataType; this
			// is wrapped like other update failures.
			final String msg = String.format("Error updating %s table", preMapping.getTableName());
			logger.log(1000, msg, e);
			throw new DatabaseException("FailedToUpdate", msg, e);
		} finally {
			// Both statements are closed whichever step failed; either may still be null if an
			// early step threw.
			DatabaseUtils.safeCloseStatement(updateStmt);
			DatabaseUtils.safeCloseStatement(stmt);
		}
		// The caller's transaction is returned unchanged.
		return transaction;
	}

	@Override
	public IVersion getPreUpgradeVersion() {
		// Declares the schema version this upgrade starts from; it matches the
		// AccountCredentials_1_2.xml mapping loaded in the constructor.
		return Version.getInstance("1.2");
	}

	@Override
	public IVersion getPostUpgradeVersion() {
		return Version.getInstance("1.3");
	}
}
