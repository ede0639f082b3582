package com.lorvemex.mfc.user;

import com.lorvemex.core.database.upgrades.BaseXMLUpgrade;

import java.io.IOException;
import java.net.URL;

/**
 * MFC 4_35_3 to 4_35_4 upgrade class
 * <p/>
 * Transforms the user XML with the UserDBUpgrade4_35_3To4_35_4 stylesheet.
 */
public class UserDBUpgrade4_35_3To4_35_4 extends BaseXMLUpgrade
{
	/**
	 * Resolved through this class's class loader as a classpath resource.
	 */
	private static final String UPGRADE_TEMPLATE_URL = "com/lorvemex/mfc/user/UserDBUpgrade4_35_3To4_35_4.xslt";
	
	/**
	 * {@inheritDoc}
	 * We are simply returning the path for a classpath file
	 */
	protected URL getTransformURL() throws IOException
	{		
		ClassLoader cl = getClass().getClassLoader();
		// Returns null if the stylesheet is not on the classpath; nothing here checks for that.
		return cl.getResource(UPGRADE_TEMPLATE_URL);
	}
	
}
