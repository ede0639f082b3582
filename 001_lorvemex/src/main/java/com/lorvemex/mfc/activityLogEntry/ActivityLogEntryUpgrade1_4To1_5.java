package com.lorvemex.mfc.activityLogEntry;

import com.lorvemex.core.database.upgrades.BaseXMLUpgrade;

import java.io.IOException;
import java.net.URL;

/* 
 * UPGRADE a ActivityLogEntry from 1.4 to 1.5
 * 
 */
public class ActivityLogEntryUpgrade1_4To1_5 
    extends BaseXMLUpgrade
{
	/** Path to upgrade stylesheet */
	private static final String UPGRADE_TEMPLATE_URL = "com/lorvemex/mfc/activityLogEntry/upgrade/ActivityLogEntryUpgrade1_4To1_5.xslt"; 

	/**
	 * @throws IOException 
	 */
	protected URL getTransformURL() 
		throws IOException
	{
		// Load transform in current class
		ClassLoader cl = this.getClass().getClassLoader();
		
		// The path has no leading slash because ClassLoader.getResource resolves from the
		// classpath root. A missing stylesheet gives null.
		return cl.getResource ( ActivityLogEntryUpgrade1_4To1_5.UPGRADE_TEMPLATE_URL );
	}

}
