package com.lorvemex.core.packages;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * What a package's processes, reports and business processes share: the URL a menu item starts them with and
 * their menu entries.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class BasePackageEntry
{
    @XmlAttribute
    private String defaultMenuUrl = null;

    @XmlElement(name = "menuEntry", namespace = "http://www.lorvemex.com/core")
    private List<PackageMenuEntry> menuEntries = new ArrayList<PackageMenuEntry>();

    /**
     * @return The URL that a menu item starts the entry with, or null if it is not on a menu.
     */
    public String getDefaultMenuUrl()
    {
        return defaultMenuUrl;
    }

    /**
     * @return The menu entries.
     */
    public IPackageMenuEntry[] getMenuEntries()
    {
        return menuEntries.toArray(new IPackageMenuEntry[0]);
    }
}
