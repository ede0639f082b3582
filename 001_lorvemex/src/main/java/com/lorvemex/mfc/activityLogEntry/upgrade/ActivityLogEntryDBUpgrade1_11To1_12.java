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
 * Custom DB upgrade to add index on Entry Entity Name, Entry Type and Date to standard Activity Log Entry table
 */
public class ActivityLogEntryDBUpgrade1_11To1_12 extends BaseCustomDBUpgrade implements ICustomDBUpgrade
{
  
  /** Logger instance */
  private static Logger logger = Logger.getLogger(ActivityLogEntryDBUpgrade1_11To1_12.class.getName());
  
  /** URL of mapping file that represents how entity was mapped in 1_11 version */
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/activityLogEntry/upgradeMappings/ActivityLogEntry_1_11.xml";
  
 
  /**
   * Default constructor for upgrade instance
   * 
   * @throws DatabaseException if the entity mapping cannot be found or deserialised
   */
  public ActivityLogEntryDBUpgrade1_11To1_12() throws DatabaseException
  {
    // The mapping path is looked up from the root of this class's class loader, so it has no
    // leading slash. A missing file fails construction before any upgrade work starts.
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
      // Stores how the table was mapped at 1.11. Any read, parse or cast failure is reported as
      // ConfigurationError, with the cause kept.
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
    // This step applies only to a schema recorded at 1.11, and moves it to the version below.
    return Version.getInstance("1.11");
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
    return Version.getInstance("1.12");
  }

  /**
   * Execute the upgrade SQL to add an index on Entry Entity Name, Entry Type and Date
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
    // Taken before executing so the catch can map vendor-specific SQL errors to portable error
    // codes.
    IQueryTranslator translator = connection.getQueryTranslator();
    Statement stmt = connection.createStatement();

    try
    {
      // The table name is written into the SQL here, not read from the loaded mapping. Column
      // order matters: the index serves lookups filtering on entity name first.
      stmt.execute("CREATE INDEX ActivityLogEntityIndex ON ActivityLog (Entry_Entity_Name,Entry_Type,Entry_Date)");
    }
    catch(SQLException ex)
    {
      DatabaseException de = translator.translateException(ex);
      // An existing index counts as success, so running this step again on an already indexed
      // table does not fail the upgrade. Any other error is logged and rethrown in its translated
      // form.
      if (!"ObjectAlreadyExists".equals(de.getErrorCode()))
      {
        logger.log(1000, "Error adding index to the ActivityLogEntry table.", ex);
        throw de;
      }
    }
    finally
    {
      // Runs on success, on the tolerated duplicate and on rethrow.
      DatabaseUtils.safeCloseStatement(stmt);
    }
    // The transaction passes through unchanged. This step does not write through it.
    return transaction;
  }
}
