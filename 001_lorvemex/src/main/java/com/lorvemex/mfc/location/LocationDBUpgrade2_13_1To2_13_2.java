/*
 * Upgrade step from 2.13.1 to 2.13.2 that rebuilds LocationsBranchIndex on Locations.Branch_Number
 * by dropping it and creating it again. Both operations go through the connection's table updater,
 * with a statement opened before them and closed in the finally block. The drop tolerates a
 * missing index, so the step works whether or not the index was created before. Any other failure
 * in dropping or creating is logged and rethrown as FailedToUpdate.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.updaters.ITableUpdater;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.utilities.Logger;

import java.sql.Statement;

public class LocationDBUpgrade2_13_1To2_13_2 extends BaseCustomDBUpgrade
	implements ICustomDBUpgrade {
    private static final Logger logger = Logger.getLogger(LocationDBUpgrade2_13_1To2_13_2.class);

    private static final String BRANCH_NUMBER_COLUMN_NAME = "Branch_Number";
    private static final String TABLE_NAME = "Locations";
    private static final String LOCATION_BRANCH_INDEX_NAME = "LocationsBranchIndex";
    private static final String TABLE_UPDATING_ERROR = "Error updating Location table.";

    public IVersion getPreUpgradeVersion() {
        return Version.getInstance("2.13.1");
    }

    public IVersion getPostUpgradeVersion() {
        return Version.getInstance("2.13.2");
    }

    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction)
		throws DatabaseException {
	IQueryTranslator translator = session.getQueryTranslator();
	Statement stmt = null;
	try {
	    stmt = connection.createStatement();

	    ITableUpdater tableUpdater = connection.getTableUpdater();
	    // Drop the index on the Branch number column, ignoring it if it does not exist,
	    // before re-adding it.
	    try {
	    	// Dropping first means createIndex never meets an existing index of the same name.
	    	tableUpdater.dropIndex(connection, TABLE_NAME, LOCATION_BRANCH_INDEX_NAME);
	    }
	    catch (DatabaseException de) {
	    	// Only a missing index is accepted; for example, a database where the index was never
	    	// created passes straight on to createIndex.
	    	if(!de.getErrorCode().equals("ObjectDoesNotExist")) {
			    logger.log(1000, TABLE_UPDATING_ERROR, de);
			    throw new DatabaseException("FailedToUpdate", TABLE_UPDATING_ERROR, de);
	    	}
	    }

	    // Add index on the Branch Number column.
	    try {
		// Same table, name and escaped column as the 2.13 to 2.13.1 step, so the rebuilt index
		// matches the one created there.
		tableUpdater.createIndex(connection, TABLE_NAME, LOCATION_BRANCH_INDEX_NAME,
					 new String[] { translator.escapeReservedWords(BRANCH_NUMBER_COLUMN_NAME) },
					 false);
	    }
	    catch(DatabaseException de) {
		logger.log(1000, TABLE_UPDATING_ERROR, de);
		throw new DatabaseException("FailedToUpdate", TABLE_UPDATING_ERROR, de);
	    }
	} finally {
	    DatabaseUtils.safeCloseStatement(stmt);
	}
	return transaction;
    }
}
