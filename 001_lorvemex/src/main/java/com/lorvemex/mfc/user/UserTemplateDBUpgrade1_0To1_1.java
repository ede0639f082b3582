package com.lorvemex.mfc.user;

import com.lorvemex.core.database.upgrades.BaseXMLUpgrade;

import java.io.IOException;
import java.net.URL;

/**
 * Upgrades user templates from 1.0 to 1.1 by applying an XSL transform.
 * 
 */
public class UserTemplateDBUpgrade1_0To1_1 extends BaseXMLUpgrade
{

    /**
     * Stylesheet used to migrate
     */
    private static final String UPGRADE_TEMPLATE_URL =     "com/lorvemex/mfc/user/UserTemplateDBUpgrade1_0To1_1.xslt";

    /**
     * Return the stylesheet used to perform the transformation.
     *
     * @return the url identifying the stylesheet
     */
    protected URL getTransformURL() throws IOException
    {
        // The stylesheet is a classpath resource resolved through this class's loader. getResource
        // returns null when it is not found.
        ClassLoader cl = getClass().getClassLoader();
        return cl.getResource( UPGRADE_TEMPLATE_URL );
    }

}
