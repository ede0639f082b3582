/*
 * Reads one menu folder or item from its XML attributes straight into private fields; the class
 * offers no setters, so its values are whatever the XML held.
 */
package com.lorvemex.core.packages;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A folder or item of a package's menu entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuPathElement", namespace = "http://www.lorvemex.com/core")
public class MenuPathElement implements IMenuPathElement
{
    /**
     * Each field stays null when its attribute is missing from the XML, so every getter may return
     * null.
     */
    @XmlAttribute
    private String menuElementId = null;

    @XmlAttribute
    private String menuElementName = null;

    @XmlAttribute
    private String imageUrl = null;

    /**
     * Read together with messageId to find the element's label; menuElementName is the default
     * label.
     */
    @XmlAttribute
    private String messageBaseName = null;

    @XmlAttribute
    private String messageId = null;

    @Override
    public String getMenuElementId()
    {
        return menuElementId;
    }

    @Override
    public String getMenuElementName()
    {
        return menuElementName;
    }

    @Override
    public String getImageUrl()
    {
        return imageUrl;
    }

    @Override
    public String getMessageBaseName()
    {
        return messageBaseName;
    }

    @Override
    public String getMessageId()
    {
        return messageId;
    }
}
