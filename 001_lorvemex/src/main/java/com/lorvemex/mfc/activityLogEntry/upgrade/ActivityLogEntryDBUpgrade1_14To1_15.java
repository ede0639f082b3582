package com.lorvemex.mfc.activityLogEntry.upgrade;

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
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Custom DB upgrade to modify the XML column of the AL table to allow NULL values.
 */
public class ActivityLogEntryDBUpgrade1_14To1_15 extends BaseCustomDBUpgrade
{
  
  /** Logger instance */
  private static Logger logger = Logger.getLogger(ActivityLogEntryDBUpgrade1_14To1_15.class.getName());
  
  /** URL of mapping file that represents how entity was mapped in 1_14 version */
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/activityLogEntry/upgradeMappings/ActivityLogEntry_1_14.xml";

  /**
   * Default constructor for upgrade instance
   * 
   * @throws DatabaseException if the entity mapping cannot be found or deserialized
   */
  public ActivityLogEntryDBUpgrade1_14To1_15() throws DatabaseException
  {
    ClassLoader cl = getClass().getClassLoader();
    URL preURL = cl.getResource(PRE_UPGRADE_URL);
    if (preURL == null)
    {
      throw new DatabaseException("ConfigurationError",
                                  "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
    }

    IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
    try (InputStream preIn = preURL.openStream())
    {
      IEntityMapping preMapping = (IEntityMapping)deserializer.createFromXML(preIn);
      setPreUpgradeEntityMapping(preMapping);
    }
    catch(Exception ex)
    {
      throw new DatabaseException("ConfigurationError",
                                  "Failed to load entity mappings for performing upgrade",
                                  ex);
    }    
  }

  /**
   * Get the version from which upgrade can be executed
   * 
   * @return Version that is supported as pre-upgrade
   * @see com.lorvemex.core.database.upgrades.ICustomDBUpgrade#getPreUpgradeVersion()
   */
  public IVersion getPreUpgradeVersion()
  {
    return Version.getInstance("1.14");
  }

  /**
   * Get the version that upgrade will upgrade to
   * 
   * @return Version that represents the post-upgrade version
   * @see com.lorvemex.core.database.upgrades.ICustomDBUpgrade#getPostUpgradeVersion()
   */
  public IVersion getPostUpgradeVersion()
  {
    return Version.getInstance("1.15");
  }

  /**
   * Execute the upgrade SQL to modify NOT NULL constraint on the XML column.
   * 
   * @param connection DB connection to use for executing the upgrade
   * @param session The session that is being used for upgrade - not supplied yet
   * @param transaction The transaction that is being committed post-upgrade
   * @return The transaction that was supplied for upgrade
   * @throws DatabaseException If error occurs executing the upgrade 
   * @see com.lorvemex.core.database.upgrades.ICustomDBUpgrade#executeUpgrade(com.lorvemex.core.database.IDBConnection, com.lorvemex.core.database.IDataAccessSession, com.lorvemex.core.database.IDataAccessTransaction)
   */
  public IDataAccessTransaction executeUpgrade(IDBConnection connection,IDataAccessSession session, IDataAccessTransaction transaction)throws DatabaseException
  {
    IQueryTranslator translator = connection.getQueryTranslator();
    Statement stmt = connection.createStatement();
    // Supplies the table name as mapped at 1.14, so the ALTER follows the mapping, not a fixed
    // name.
    IEntityMapping preMapping = getPreUpgradeEntityMapping();

    // The table and the XML column name are both escaped in case the connected database reserves
    // them. The CLOB type is passed with nullable true because some databases require the type to
    // be restated when changing nullability.
    try
    {
      // construct the SQL statement and make the change to the DB
      String sql = translator.getAlterColumnNullableSQL(translator.escapeReservedWords(preMapping.getTableName()),
                                                        translator.escapeReservedWords("XML"), DataType.CLOB, true);
      stmt.executeUpdate(sql);
    }
    catch(UnsupportedTypeException ex)
    {
      // The translator cannot express CLOB for this database, so the column keeps its NOT NULL
      // constraint and the upgrade fails.
      logger.log(1000, "Error modifying column XML in ActivityLog table.", ex);
      throw new DatabaseException("FailedToUpdate",
                                  "Error modifying column XML in ActivityLog table due to Unsupported Type",
                                  ex);
    }
    catch(SQLException ex)
    {
      // There is no tolerated error code here, unlike the add steps. Any SQL failure fails the
      // upgrade, including one raised when the column is already nullable on databases that reject
      // that change.
      logger.log(1000, "Error modifying column XML in ActivityLog table.", ex);
      throw new DatabaseException("FailedToUpdate", "Error modifying column XML in ActivityLog table, ", ex);
    }
    finally
    {
      // Always closes the statement, whether the update succeeded or one of the catches rethrew.
      DatabaseUtils.safeCloseStatement(stmt);
    }
    // The supplied transaction passes through unchanged. The ALTER runs on the connection's own
    // statement.
    return transaction;
  }
}
