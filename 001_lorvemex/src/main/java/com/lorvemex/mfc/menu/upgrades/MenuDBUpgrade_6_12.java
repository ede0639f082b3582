/*
 * Upgrades the Menus table from schema 6.11 to 6.12 by adding a Menu_Catagory column and filling
 * it from the XML stored in each row. The constructor first loads the 6.11 entity mapping from a
 * classpath resource and passes it to the base upgrade. executeUpgrade then adds the column and
 * reads every ID and XML pair under an update lock hint. It deserializes each XML into an IMenu
 * and writes that menu's category back by ID through a prepared statement. The one plain statement
 * serves both the ALTER and the SELECT, so normally it is closed only in the final cleanup.
 */
package com.lorvemex.mfc.menu.upgrades;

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
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.LockGranularity;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.mfc.menu.IMenu;

import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MenuDBUpgrade_6_12  extends BaseCustomDBUpgrade
{
    /**
     * Resolved through the class loader, so the name is relative to the classpath root and has no
     * leading slash.
     */
    private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/menu/upgrades/Menu_6_11.xml";

    private static Logger logger = Logger.getLogger(MenuDBUpgrade_6_12.class.getName());

    public MenuDBUpgrade_6_12() throws DatabaseException
    {
        // Find the resource for the pre upgrade mapping
        ClassLoader cl = getClass().getClassLoader();
        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        // A missing resource is reported here as a configuration error, rather than as a null URL
        // when the stream is opened.
        if (preURL == null)
        {
            throw new DatabaseException("ConfigurationError",
                    "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }

        // Load the mapping
        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // try-with-resources closes the stream whether deserialization succeeds or fails.
        try (InputStream in = preURL.openStream())
        {
            // The cast expects the XML root to deserialize to an entity mapping. Any other root
            // raises ClassCastException, which is caught below and wrapped like every other load
            // failure.
            IEntityMapping preMapping = (IEntityMapping)deserializer.createFromXML(in);
            setPreUpgradeEntityMapping(preMapping);
        }
        catch (Exception ex)
        {
            // Every failure while opening or parsing the resource, including the cast, becomes a
            // single configuration DatabaseException that keeps the cause.
            throw new DatabaseException("ConfigurationError",
                    "Failed to load entity mappings for performing upgrade", ex);
        }
    }

    @Override
    public IVersion getPostUpgradeVersion()
    {
        // Together with getPreUpgradeVersion, this names the schema step this class performs: 6.11
        // to 6.12.
        return Version.getInstance("6.12");
    }

    @Override
    public IVersion getPreUpgradeVersion()
    {
        return Version.getInstance("6.11");
    }

    @Override
    public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session,
                                                 IDataAccessTransaction transaction) throws DatabaseException
    {
        // Get the query translator
        IQueryTranslator translator = connection.getQueryTranslator();

        // Add column to the Menus table
        Statement stmt = null;
        PreparedStatement updateStmt = null;
        ResultSet rs = null;
        try
        {
            stmt = connection.createStatement();
            List<IColumn> columns = new ArrayList<IColumn>();
            // A STRING column of length 20; the trailing argument is passed to Column as written.
            columns.add(new Column("Menu_Catagory", DataType.STRING, 20, true));

            // The translator builds the dialect-specific add-column SQL for the Menus table from
            // the column list.
            String sql = translator.getAddColumnQuery("Menus", columns);
            stmt.execute(sql);
        }
        catch (SQLException e)
        {
            DatabaseException de = connection.getQueryTranslator().translateException(e);
            // ObjectAlreadyExists means the column is already present, so the upgrade carries on
            // to the data step and can be rerun. Any other SQL error logs, closes the statement
            // and aborts.
            if (!de.getErrorCode().equals("ObjectAlreadyExists"))
            {
                logger.log(1000, "Error adding Menu_Catagory column to the Menu table.", e);
                DatabaseUtils.safeCloseStatement(stmt);
                throw new DatabaseException(e);
            }
        }
        catch (UnsupportedTypeException e)
        {
            // Raised when the translator cannot express the column type for this database; the
            // upgrade stops before any rows are touched.
            Logger.getLogger(getClass().getName()).log(1000, "Error updating the Menus table.", e);
            DatabaseUtils.safeCloseStatement(stmt);
            throw new DatabaseException(e);
        }

        // Now process the Menus table XML column to load the existing values into the MenuCatagory column.
        try
        {
            IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();

            // Get the data
            String selectSQL = buildSelectSQL(translator);
            // Reuses the statement from the column step. ID comes back as column 1 and XML as
            // column 2, in the order buildSelectSQL writes them.
            rs = stmt.executeQuery(selectSQL);

            // Process each row
            String updateSQL = buildUpdateSQL(translator);
            updateStmt = connection.prepareStatement(updateSQL, false);
            while (rs.next())
            {
                // Get menu from xml
                String xml = rs.getString(2);
                // A parse failure on any row ends the loop with a DatabaseException. Rows already
                // updated stay as they are in the caller's transaction.
                IMenu menu = (IMenu)deserializer.createFromXML(xml);

                // Update the menu catagory value
                updateStmt.setString(1, menu.getMenuCatagory().toString());
                updateStmt.setString(2, rs.getString(1));
                updateStmt.executeUpdate();
            }
        }
        catch (SQLException ex)
        {
            throw new DatabaseException(ex);
        }
        catch (XMLParseException ex)
        {
            throw new DatabaseException(ex);
        }
        finally
        {
            // Cleanup
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(stmt);
            DatabaseUtils.safeCloseStatement(updateStmt);
        }

        // The caller's transaction comes back unchanged; this method neither commits nor rolls
        // back.
        return transaction;
    }

    private String buildSelectSQL(IQueryTranslator translator)
    {
        StringBuilder sql = new StringBuilder();

        // Select the table data
        sql.append("SELECT ");
        // Both names go through the translator's reserved-word escaping, since ID and XML can
        // clash with keywords in some dialects.
        sql.append(translator.escapeReservedWords("ID") + ", ");
        sql.append(translator.escapeReservedWords("XML"));
        sql.append(" FROM Menus");
        // The lock hint is appended directly after the table name. The query is SELECT ID, XML
        // FROM Menus followed by whatever text the translator returns for an update lock.
        sql.append(translator.getTableLockHint(LockType.UPDATE_LOCK, LockGranularity.DEFAULT));

        return sql.toString();
    }

    private String buildUpdateSQL(IQueryTranslator translator)
    {
        StringBuilder sql = new StringBuilder();

        // Update the table data
        sql.append("UPDATE Menus SET ");
        sql.append(translator.escapeReservedWords("Menu_Catagory"));
        // With escaping applied by the translator, the result reads UPDATE Menus SET Menu_Catagory
        // = ? WHERE ID = ?.
        sql.append(" = ? WHERE ");
        sql.append(translator.escapeReservedWords("ID"));
        sql.append(" = ?");

        return sql.toString();
    }
}
