package com.lorvemex.mfc.activityLogEntry.upgrade;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Custom DB upgrade to add index on Transaction Kind, Entry Entity Name and Date  to standard Activity Log Entry table
 */
public class ActivityLogEntryDBUpgrade1_13To1_14 extends BaseCustomDBUpgrade implements ICustomDBUpgrade
{
  
  /** Logger instance */
  private static Logger logger = Logger.getLogger(ActivityLogEntryDBUpgrade1_13To1_14.class.getName());
  
  /** URL of mapping file that represents how entity was mapped in 1_13 version */
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/activityLogEntry/upgradeMappings/ActivityLogEntry_1_13.xml";
  
 
  /**
   * Default constructor for upgrade instance
   * 
   * @throws DatabaseException if the entity mapping cannot be found or deserialized
   */
  public ActivityLogEntryDBUpgrade1_13To1_14() throws DatabaseException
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
  @Override
  public IVersion getPreUpgradeVersion()
  {
    return Version.getInstance("1.13");
  }

  /**
   * Get the version that upgrade will upgrade to
   * 
   * @return Version that represents the post-upgrade version
   * @see com.lorvemex.core.database.upgrades.ICustomDBUpgrade#getPostUpgradeVersion()
   */
  @Override
  public IVersion getPostUpgradeVersion()
  {
    return Version.getInstance("1.14");
  }

  /**
   * Execute the upgrade SQL to add an index on the Transaction Kind, Entry Entity Name and Date
   * 
   * @param connection DB connection to use for executing the upgrade
   * @param session The session that is being used for upgrade - not supplied yet
   * @param transaction The transaction that is being committed post-upgrade
   * @return The transaction that was supplied for upgrade
   * @throws DatabaseException If error occurs executing the upgrade 
   * @see com.lorvemex.core.database.upgrades.ICustomDBUpgrade#executeUpgrade(com.lorvemex.core.database.IDBConnection, com.lorvemex.core.database.IDataAccessSession, com.lorvemex.core.database.IDataAccessTransaction)
   */
  @Override
  public IDataAccessTransaction executeUpgrade(IDBConnection connection,
                                               IDataAccessSession    session,
                                               IDataAccessTransaction transaction)
                                                 throws DatabaseException
  {
    // The translator is needed only to classify SQL errors from the fixed statement below.
    IQueryTranslator translator = connection.getQueryTranslator();
    Statement stmt = connection.createStatement();

    try
    {
      // Leads with Transaction_Kind, unlike the 1.12 index that leads with Entry_Entity_Name. Each
      // serves a different filter prefix. The index name must differ from the 1.12 one.
      stmt.execute("CREATE INDEX ActivityLogTransKindIndex ON ActivityLog (Transaction_Kind,Entry_Entity_Name,Entry_Date)");
    }
    catch(SQLException ex)
    {
      DatabaseException de = translator.translateException(ex);
      // An existing index with this name is treated as already upgraded. Every other error code is
      // logged and rethrown as translated.
      if (!"ObjectAlreadyExists".equals(de.getErrorCode()))
      {
        logger.log(1000, "Error adding index to the ActivityLogEntry table.", ex);
        throw de;
      }
      // Returning early still runs the finally block, and the result is the same as the normal
      // path.
      return transaction;
    }
    finally
    {
      // Closes the statement on every exit: success, tolerated duplicate and rethrow.
      DatabaseUtils.safeCloseStatement(stmt);
    }
    return transaction;
  }
}
