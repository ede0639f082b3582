/*
 * Upgrades the Groups table from 3.15 to 3.16 by adding an Ext_Reference_Id string column of
 * length 100 and filling its null entries with "-". The constructor loads the pre-upgrade entity
 * mapping from an XML resource on the class path. executeUpgrade opens one statement, passes it to
 * addColumn for the ALTER and the backfill, and closes it in finally. The transaction it is given
 * is returned unchanged.
 */
package com.lorvemex.mfc.group.upgrade;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.queryTranslators.UnsupportedTypeException;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * DB upgrade for groups when moving from 3.15 to 3.16.
 */
public class GroupDBUpgrade_3_15_To_3_16 extends BaseCustomDBUpgrade
{
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/group/upgrade/Group_3_15.xml";

  /**
   * Create a new DB upgrade.
   *
   * @throws DatabaseException if the upgrade fails.
   */
  public GroupDBUpgrade_3_15_To_3_16()
      throws DatabaseException
  {
    ClassLoader cl = getClass().getClassLoader();

    // Construct the pre upgrade entity mapping.

    URL preURL = cl.getResource(PRE_UPGRADE_URL);
    // A missing resource fails here with a ConfigurationError instead of a NullPointerException
    // from openStream.
    if (preURL == null)
    {
      throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
    }

    IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();

    // The stream is closed whether or not deserialization succeeds. Any exception, including a
    // ClassCastException from the cast, is wrapped as ConfigurationError.
    try (InputStream in = preURL.openStream())
    {
      IEntityMapping preMapping = (IEntityMapping)deserializer.createFromXML(in);
      setPreUpgradeEntityMapping(preMapping);
    }
    catch (Exception e)
    {
      throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", e);
    }
  }

  /** {@inheritDoc} */
  public IVersion getPreUpgradeVersion()
  {
    return Version.getInstance("3.15");
  }

  /** {@inheritDoc} */
  public IVersion getPostUpgradeVersion()
  {
    return Version.getInstance("3.16");
  }

  /** {@inheritDoc} */
  public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction)
      throws DatabaseException
  {
    IQueryTranslator translator = connection.getQueryTranslator();

    Statement stmt = null;
    String tableName = "Groups";

    try
    {
      stmt = connection.createStatement();
      addColumn(translator, stmt, tableName, "Ext_Reference_Id", DataType.STRING, 100, "-");

    }
    catch (UnsupportedTypeException e)
    {
      // Only UnsupportedTypeException is wrapped here. A DatabaseException from addColumn
      // propagates as it is, and finally still closes the statement.
      throw new DatabaseException("FailedToUpdate", "Error updating the " + tableName + " table", e);
    }
    finally
    {
      DatabaseUtils.safeCloseStatement(stmt);
    }

    return transaction;
  }
  
  /**
   * A null columnLength leaves out the size suffix, and a null defaultValue skips the backfill.
   * Example: "ALTER TABLE Groups ADD Ext_Reference_Id " plus the translator's type string plus
   * "(100)".
   */
  private void addColumn(IQueryTranslator translator, Statement stmt, String tableName, String columnName, DataType type, Integer columnLength, String defaultValue)
  throws UnsupportedTypeException, DatabaseException
  {
    try
    {
      StringBuilder sql = new StringBuilder();

      sql.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName).append(" ").append(translator.getTypeString(type));
      
      if (columnLength != null)
      {
        sql.append("(").append(columnLength).append(")");
      }
      stmt.executeUpdate(sql.toString());
    }
    catch (SQLException e)
    {
      DatabaseException de = translator.translateException(e);

      // ObjectAlreadyExists means the column is already there, so a rerun goes on to the backfill
      // instead of failing.
      if (!de.getErrorCode().equals("ObjectAlreadyExists"))
      {
        throw de;
      }
    }

    // Set the default value of the column if a default value is provided
    if (defaultValue != null)
    {
      try
      {
        StringBuilder sql = new StringBuilder();

        sql.append("UPDATE ").append(tableName).append(" SET ").append(columnName).append(" = ");
        // Only NULL rows are set, so values already present are kept. Example: UPDATE Groups SET
        // Ext_Reference_Id = (quoted "-") WHERE Ext_Reference_Id IS NULL.
        sql.append(translator.quoteText(defaultValue)).append(" WHERE ").append(columnName).append(" IS NULL");

        stmt.executeUpdate(sql.toString());
      }
      catch (SQLException ex)
      {
        // Unlike the ALTER, any failure of the backfill is rethrown.
        throw translator.translateException(ex);
      }
    }
  }
}
