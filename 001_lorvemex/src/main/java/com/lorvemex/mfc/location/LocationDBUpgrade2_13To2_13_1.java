/*
 * Upgrade step that moves the Locations schema from version 2.13 to 2.13.1 by adding a
 * Branch_Number column and then building an index on it. executeUpgrade runs both steps around one
 * statement taken from the connection, and closes it in the finally block whether or not a step
 * fails. A column that already exists is tolerated, so the step can run against a table that
 * already has it. Any other failure in either step is logged and rethrown as a FailedToUpdate
 * DatabaseException, and the transaction passed in is returned unchanged.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.Column;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IColumn;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.updaters.ITableUpdater;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.utilities.Logger;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class LocationDBUpgrade2_13To2_13_1 extends BaseCustomDBUpgrade
	implements ICustomDBUpgrade {
    private static final Logger logger = Logger.getLogger(LocationDBUpgrade2_13To2_13_1.class);

    /**
     * Used both for the new column and for the index, so renaming it changes both steps.
     */
    private static final String BRANCH_NUMBER_COLUMN_NAME = "Branch_Number";
    private static final String TABLE_NAME = "Locations";
    private static final String LOCATION_BRANCH_INDEX_NAME = "LocationsBranchIndex";
    private static final String TABLE_UPDATING_ERROR = "Error updating Location table.";

    /**
     * This version pair places the step in the upgrade chain; the next step in this package starts
     * from 2.13.1.
     */
    public IVersion getPreUpgradeVersion() {
        return Version.getInstance("2.13");
    }

    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.13.1");
    }

    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction)
	    throws DatabaseException {
		IQueryTranslator translator = session.getQueryTranslator();
	Statement stmt = null;
	try {
	    stmt = connection.createStatement();

	    // Add the branch number column.
	    try {
		// getAddColumnQuery takes a list, so the single new column is wrapped in one; the SQL text
		// comes from the session's translator rather than being written here.
		List<IColumn> colList = new ArrayList<IColumn>();
		colList.add(new Column(BRANCH_NUMBER_COLUMN_NAME, DataType.LONG, true));
		String sql = translator.getAddColumnQuery(TABLE_NAME, colList);
		stmt.executeUpdate(sql);
	    } catch (SQLException e) {
		// The raw SQLException is mapped to an error code, and only ObjectAlreadyExists is
		// swallowed, so a rerun after the column was added goes straight on to the index step.
		DatabaseException de = connection.getQueryTranslator().translateException(e);
		if (!de.getErrorCode().equals("ObjectAlreadyExists")) {
		    logger.log(1000, TABLE_UPDATING_ERROR, e);
		    throw new DatabaseException("FailedToUpdate", TABLE_UPDATING_ERROR, e);
		}

	    } catch (UnsupportedTypeException e) {
		logger.log(1000, "Error updating Location table due to Unsupported Type", e);
		throw new DatabaseException("FailedToUpdate", "Error updating Location table due to Unsupported Type", e);
	    }

	    // Add index on the Branch Number column.
	    try {
			ITableUpdater tableUpdater = connection.getTableUpdater();
	    	// The column name is escaped through the translator before the index is built;
	    	// failures here, including an index that already exists, are not filtered and abort
	    	// the upgrade.
	    	tableUpdater.createIndex(connection, TABLE_NAME, LOCATION_BRANCH_INDEX_NAME,
					 new String[] { translator.escapeReservedWords(BRANCH_NUMBER_COLUMN_NAME) },
					 false);
	    }
	    catch(DatabaseException e) {
		logger.log(1000, TABLE_UPDATING_ERROR, e);
		throw new DatabaseException("FailedToUpdate", TABLE_UPDATING_ERROR, e);
	    }
	} finally {
	    DatabaseUtils.safeCloseStatement(stmt);
	}
	return transaction;
    }
}
