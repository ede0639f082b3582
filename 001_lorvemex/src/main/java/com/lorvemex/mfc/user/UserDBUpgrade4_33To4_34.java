package com.lorvemex.mfc.user;

import com.lorvemex.core.database.upgrades.BaseXMLUpgrade;

import java.io.IOException;
import java.net.URL;

/**
 * MFC 4_33 to 4_34 upgrade class
 * <p/>
 * Transforms the user XML with the UserDBUpgrade4_33To4_34 stylesheet.
 * 
 */
public class UserDBUpgrade4_33To4_34 extends BaseXMLUpgrade
{
	/**
	 * Resolved through this class's class loader as a classpath resource.
	 */
	private static final String UPGRADE_TEMPLATE_URL = "com/lorvemex/mfc/user/UserDBUpgrade4_33To4_34.xslt";
	
	/**
	 * {@inheritDoc}
	 * <p/>
	 * We are simply returning the path for a classpath file
	 */
	protected URL getTransformURL() throws IOException
	{		
		ClassLoader cl = getClass().getClassLoader();
		// Returns null if the stylesheet is not on the classpath; nothing here checks for that.
		return cl.getResource(UPGRADE_TEMPLATE_URL);
	}
}
