package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base of the upgrades that change the lengths of columns: a subclass gives the statements, run on the table of the
 * mapping before the upgrade.
 */
public abstract class DBFieldLengthUpgrade extends BaseCustomDBUpgrade
{
    /**
     * Alter the columns of the table.
     *
     * @param translator
     *            The query translator.
     * @param mapping
     *            The mapping of the table before the upgrade.
     * @param stmt
     *            The statement to run the changes with.
     * @throws UnsupportedTypeException
     *             If a column type cannot be written.
     * @throws SQLException
     *             If a change fails.
     */
    protected abstract void performAlterTable(IQueryTranslator translator, IEntityMapping mapping, Statement stmt)
                    throws UnsupportedTypeException, SQLException;

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session,
                    IDataAccessTransaction transaction) throws DatabaseException
    {
        IEntityMapping mapping = getPreUpgradeEntityMapping();
        Statement stmt = null;
        try
        {
            stmt = connection.createStatement();
            performAlterTable(connection.getQueryTranslator(), mapping, stmt);
        }
        catch (SQLException e)
        {
            throw new DatabaseException("FailedToUpdate", "Error changing the column lengths of the "
                            + mapping.getTableName() + " table", e);
        }
        finally
        {
            DatabaseUtils.safeCloseStatement(stmt);
        }
        return transaction;
    }
}
