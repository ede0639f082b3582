/*
 * Prepares the 1.0 to 1.1 account credentials upgrade by loading two classpath XML entity
 * mappings, one for the table before and one after, and handing both to the base upgrade through
 * its setters. Its pre-upgrade step deletes every row of ACCOUNTCREDENTIALS on the given
 * connection. A missing table is accepted as nothing to clear, and any other SQL failure aborts
 * with a FailedToUpdate error.
 */
package com.lorvemex.mfc.accountCredentials.upgrades;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * AccountCredentials upgrade for 1.0 to 1.1.
 * Clears the existing Account Credentials Table before the upgrade.
 */
public class AccountCredentialsDBUpgrade1_0To1_1 extends BaseDBUpgrade {
    
    private static Logger logger = Logger.getLogger(AccountCredentialsDBUpgrade1_0To1_1.class.getName());
    /**
     * Classpath resource paths, resolved through this class's loader, so the XML must ship in the
     * same deployment as the class.
     */
    private static final String PRE_UPGRADE_URL  = "com/lorvemex/mfc/accountCredentials/upgrades/AccountCredentials_1_0.xml";
    private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/accountCredentials/upgrades/AccountCredentials_1_1.xml";
        
    /**
     * Constructor.
     */
    public AccountCredentialsDBUpgrade1_0To1_1() throws DatabaseException {
        
        ClassLoader cl = getClass().getClassLoader();
        
        // Load the pre upgrade entity mapping.
        // Should not have been cleaned from the context yet so this load should always succeed.
        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        // Each resource is checked before any stream is opened, so a missing file fails
        // construction with ConfigurationError naming the exact path.
        if (preURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
        }
        
        // Load the post upgrade entity mapping.
        // Should have been deployed in the context so this load should always succeed.
        URL postURL = cl.getResource(POST_UPGRADE_URL);
        if (postURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
        }
        
	    IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        try {
            IEntityMapping preMapping;
            IEntityMapping postMapping;
            // Both streams are closed by try-with-resources even when deserialization throws
            // partway.
            try (InputStream preIn = preURL.openStream(); InputStream postIn = postURL.openStream()) {
                preMapping = (IEntityMapping)deserializer.createFromXML(preIn);
                postMapping = (IEntityMapping)deserializer.createFromXML(postIn);
            }
            
            // The mappings are set only after both documents have parsed.
            setPreUpgradeEntityMapping(preMapping);
            setPostUpgradeEntityMapping(postMapping);
        }
        catch (Exception ex) {
            // I/O errors, XML parse errors and a ClassCastException from a document that is not an
            // entity mapping all end up here, wrapped as a ConfigurationError with the cause kept.
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade", ex);
        }
    }


    @Override
    public void executePreUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        
        Statement stmt = null;
        stmt = connection.createStatement();
        
        try {
        	// The SQL text is assigned before it runs, so the log line below shows the failing
        	// statement.
        	String sql = "";
        	
        	//Lets clear the data so the auto upgrade works
        	try{
        		sql = "DELETE FROM ACCOUNTCREDENTIALS";
        		stmt.executeUpdate(sql);
        	}catch (SQLException e) {     	    	
				// Translating the vendor SQLException gives a portable error code that can be
				// compared across databases.
				DatabaseException de = connection.getQueryTranslator().translateException(e);
				// A missing table is treated as already empty, so the upgrade goes on; every other
				// error is logged and rethrown.
				if(!de.getErrorCode().equals("TableDoesNotExist")){
					logger.log(300, "Error executing " + sql);
					throw new DatabaseException("FailedToUpdate", "Error updating the AccountCredentials table", e);
				}
			}
        	
        } finally {
            // A failure while closing is swallowed so that it cannot replace the outcome of the
            // delete.
            if (stmt != null)
                try { stmt.close(); } catch (SQLException e) {}
        }
    }
}
