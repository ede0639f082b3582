/*
 * Adds the table behind the User entity's AssociatedLocationRestrictionsCollection in the 4.35.2
 * to 4.35.3 step. The constructor parses the 4.35.2 mapping as the pre-upgrade mapping and the
 * 4.35.3 mapping into a field. executeUpgrade looks up the collection in the 4.35.3 mapping,
 * returns early when its table exists, and otherwise creates it through SchemaManager. A mapping
 * that is missing from the classpath or fails to parse aborts construction with a
 * DatabaseException.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.database.upgrades.BaseCustomDBUpgrade;
import com.lorvemex.core.database.upgrades.ICustomDBUpgrade;
import com.lorvemex.core.persistence.mapping.ICollectionMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * Creates the associatedLocationRestrictions collection table
 *
 */
public class UserDBUpgrade4_35_2To4_35_3 extends BaseCustomDBUpgrade implements ICustomDBUpgrade
{	
	/**
	 * This is the same 4.35.2 resource that the 4.35.1 to 4.35.2 step uses as its post mapping, so
	 * the two steps chain.
	 */
	private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_35_2.xml";
	private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/user/upgradeMappings/User_4_35_3.xml";
	
    /**
     * Filled by the constructor and read by executeUpgrade, which depends on construction having
     * succeeded.
     */
    private IEntityMapping postMapping = null;

	
	/**
	 * Creates the upgrade for User
	 * @throws DatabaseException if an error occurs retrieving the upgrade mapping from the classpath
	 */
	public UserDBUpgrade4_35_2To4_35_3() throws DatabaseException
	{
		ClassLoader cl = getClass().getClassLoader();
		URL preURL = cl.getResource(PRE_UPGRADE_URL);
		if (preURL == null)
		{
			throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
		}
        // Resolved before any stream is opened, so a missing resource is reported before parsing
        // starts.
        URL postURL = cl.getResource(POST_UPGRADE_URL);
        if (postURL == null)
        {
            throw new DatabaseException("ConfigurationError", "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }
		
		IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
		
		try (InputStream preIn = preURL.openStream(); InputStream postIn = postURL.openStream())
        {
			IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
			// Only executeUpgrade reads this mapping; the base class receives just the pre
			// mapping.
			postMapping = (IEntityMapping) deserializer.createFromXML(postIn);
			setPreUpgradeEntityMapping(preMapping);
		}
		catch (Exception ex) {
			throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
		}
	}

	

	public IDataAccessTransaction executeUpgrade(IDBConnection connection, IDataAccessSession session, IDataAccessTransaction transaction) throws DatabaseException {

	    // The id must match the collection declared in the 4.35.3 mapping XML; a mismatch gives
	    // null.
	    ICollectionMapping collectionMapping = postMapping.getCollectionMapping("AssociatedLocationRestrictionsCollection");
	    if (collectionMapping == null)
	    {
            // Fails the upgrade rather than returning, so a bad mapping is not taken for a
            // finished step.
            throw new DatabaseException("ConfigurationError",
                    "Collection mapping for the AssociatedLocationRestrictionsCollection id not found within the User entity mapping");
	    }

        SchemaManager manager = new SchemaManager();

        // The table may already exist; only create it when it is missing
        if(manager.tableExists(connection, collectionMapping.getTableName())) {
        	// Both paths return the same transaction object; this step does no work through it.
        	return transaction;
        }

        manager.createTable(connection, collectionMapping);
		
        return transaction;	
	}
	
	public IVersion getPostUpgradeVersion() {
		// With getPreUpgradeVersion, gives the version pair this step moves between: 4.35.2 before
		// and 4.35.3 after.
		return Version.getInstance("4.35.3");
	}  
	
	public IVersion getPreUpgradeVersion() {
		return Version.getInstance("4.35.2");
	}  
}
