package com.lorvemex.mfc.name.upgradeMappings;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A subclass supplies only the ALTER statement. This base owns the statement's lifecycle and how
 * errors are mapped.
 */
@Deprecated
public abstract class ForenameSurnameLengthUpgrade extends BaseCustomDBUpgrade {

    /**
     * Returns prevTran unchanged; no transaction is begun or committed here.
     */
    public IDataAccessTransaction executeUpgrade(IDBConnection conn,
        IDataAccessSession ses,
        IDataAccessTransaction prevTran) throws DatabaseException {

        // Sort out the prev tran
        IDataAccessTransaction rtn = prevTran;

        // Retrieve class variables into local stack variables
        IQueryTranslator queryTranslator = conn.getQueryTranslator();
        IEntityMapping oldTable = getPreUpgradeEntityMapping();

        // Sort out DB connection things.
        Statement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        // Make the changes.
        try {
            stmt = conn.createStatement();
            performAlterTable( queryTranslator, oldTable, stmt );

        } catch ( SQLException sqle ) {
            // "ObjectAlreadyExists" is swallowed, so a rerun that finds the object already in
            // place completes without error. Every other SQL error becomes FailedToUpdate.
            DatabaseException de = conn.getQueryTranslator().translateException( sqle );

            // An already existing object is not treated as a failure
            if ( !de.getErrorCode().equals( "ObjectAlreadyExists" ) ) {
                throw new DatabaseException(
                    "FailedToUpdate",
                    "Error updating the - table",
                    sqle );
            }
        } catch ( Exception e ) {
            // Non-SQL failures, such as an UnsupportedTypeException from the translator, are
            // wrapped with the same error code.
            throw new DatabaseException(
                "FailedToUpdate",
                "Error updating the - table",
                e );

        } finally {
            // Tidy up the db connection resources
            DatabaseUtils.safeCloseResultSet( rs );
            // Statements are closed whether or not the alteration succeeded.
            DatabaseUtils.safeCloseStatement( stmt );
            DatabaseUtils.safeCloseStatement( pstmt );
        }

        // Return the transaction
        return rtn;
    }

    /**
     * Implementors of this class perform the table alteration in this method.
     *
     * @param queryTranslator
     * @param oldTable
     * @param stmt
     * @throws UnsupportedTypeException
     * @throws SQLException
     */
    protected abstract void performAlterTable( IQueryTranslator queryTranslator,
        IEntityMapping oldTable,
        Statement stmt )
            throws UnsupportedTypeException, SQLException;

}
