package com.lorvemex.mfc.activityLogEntry.upgrade;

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
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom DB upgrade to add XML_Compressed BLOB to Activity Log Entry table to store the compressed version of the XML.
 */
public class ActivityLogEntryDBUpgrade1_12To1_13 extends BaseCustomDBUpgrade implements ICustomDBUpgrade
{
  
  /** Logger instance */
  private static Logger logger = Logger.getLogger(ActivityLogEntryDBUpgrade1_12To1_13.class.getName());
  
  /** URL of mapping file that represents how entity was mapped in 1_12 version */
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/activityLogEntry/upgradeMappings/ActivityLogEntry_1_12.xml";
  
 
  /**
   * Default constructor for upgrade instance
   * 
   * @throws DatabaseException if the entity mapping cannot be found or deserialised
   */
  public ActivityLogEntryDBUpgrade1_12To1_13() throws DatabaseException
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
    return Version.getInstance("1.12");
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
    return Version.getInstance("1.13");
  }

  /**
   * Execute the upgrade SQL to add a  binary large object(BLOB) XML_Compressed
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
	   IQueryTranslator translator = connection.getQueryTranslator();
	    // Declared outside the try so the finally block can reach it. It is created inside the
	    // try, and the finally block also runs if creation throws.
	    Statement stmt = null;
	    try
	    {

		  stmt = connection.createStatement();
		  // Unlike the index steps, the table name comes from the 1.12 mapping, so the ALTER
		  // targets whatever table that mapping names.
		  IEntityMapping preMapping = getPreUpgradeEntityMapping();
		  List<IColumn>  colList = new ArrayList<IColumn>();
		  
		  // A single new BLOB column. The translator turns the list into the ADD COLUMN syntax of
		  // the connected database.
		  colList.add(new Column("XML_Compressed", DataType.BLOB, true));
		  // Throws UnsupportedTypeException if this database's translator has no mapping for BLOB.
		  String sql = translator.getAddColumnQuery(preMapping.getTableName(), colList);
		  stmt.executeUpdate(sql);
	    }
	    catch(SQLException ex)
	    {
	      // The error code is what separates an already-present column from a real failure.
	      DatabaseException de = connection.getQueryTranslator().translateException(ex);
	      if (!de.getErrorCode().equals("ObjectAlreadyExists"))
	      {
	        logger.log(1000, "Error adding column to the ActivityLog table.", ex);
	        // Unlike the index steps, this does not rethrow the translated exception. It wraps the
	        // original SQL error under FailedToUpdate.
	        throw new DatabaseException("FailedToUpdate","Error updating the - table",ex);
	      }
	      else
	      {
	        // The column already exists, so a rerun after a partial upgrade ends here as success.
	        // The finally block still closes the statement.
	        return transaction;
	      }

	    }
	    catch(UnsupportedTypeException ex)
	    {
	      // The column type cannot be expressed for this database, so the step fails instead of
	      // skipping.
	      logger.log(1000, "Error adding column to the ActivityLog table.", ex);
	      throw new DatabaseException("FailedToUpdate","Error updating ActivityLog table due to Unsupported Type",ex);
	    }
	    finally
	    {
	      DatabaseUtils.safeCloseStatement(stmt);
	    }
    return transaction;
  }
}
