package com.lorvemex.mfc.group.upgrade;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.net.URL;

/**
 * This class is responsible for the upgrade of the Group database table from 
 * 3.14.n to 3.15.n.
 * 
 */
public class GroupUpgrade_3_14_To_3_15
extends BaseDBUpgrade
{
  
  private static final String PRE_UPGRADE_URL = "com/lorvemex/mfc/group/upgrade/Group_3_14.xml";
  private static final String POST_UPGRADE_URL = "com/lorvemex/mfc/group/upgrade/Group_3_15.xml";
  
  
  /**
   * Create a new DB upgrade.
   *  
   * @throws DatabaseException if the upgrade fails.
   */
  public GroupUpgrade_3_14_To_3_15() 
  throws DatabaseException
  {
    ClassLoader cl = getClass().getClassLoader();
    
    // Construct the pre upgrade entity mapping.
    
    URL preURL = cl.getResource(PRE_UPGRADE_URL);
    // Both mapping resources must be on the classpath. A missing one fails construction with
    // ConfigurationError.
    if (preURL == null)
    {
      throw new DatabaseException("ConfigurationError",
                                  "Failed to find pre upgrade entity mapping: " + PRE_UPGRADE_URL);
    }

    // Construct the post upgrade entity mapping.
  
    URL postURL = cl.getResource(POST_UPGRADE_URL);
    if (postURL == null)
    {
      throw new DatabaseException("ConfigurationError",
                                  "Failed to find post upgrade entity mapping: " + POST_UPGRADE_URL);
    }
    
    // The 3.14 mapping describes the table before the upgrade and the 3.15 mapping describes it
    // after.
    setPreUpgradeEntityMapping(preURL);
    setPostUpgradeEntityMapping(postURL);
  }
  
  
  /** {@inheritDoc} */
  @Override
  public void executePostUpgrade(IDBConnection        connection,
                                 IEntityMapping       entityMapping)
  throws DatabaseException
  {
    // The base post-upgrade step runs first. Each group's //retail:fasciaId value is then copied
    // into fasciaKey.groupId.
    super.executePostUpgrade(connection, entityMapping);
    
    // Set any group tagged with retail:fascia to belong to that fascia.
    
    extractToColumn(connection, entityMapping, 
                    new String[] { "fasciaKey.groupId" },
                    new String[] { "//retail:fasciaId" });
  }
}
