/*
 * Describes where a package entry appears in a menu: a menu id attribute, an ordered list of
 * menuPath elements and a final menuItem element. propOrder writes the path elements before the
 * item, and getMenuPath copies the path into a new array on each call.
 */
package com.lorvemex.core.packages;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A menu entry of a package's process, report or business process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageMenuEntry", namespace = "http://www.lorvemex.com/core", propOrder = { "menuPath", "menuItem" })
public class PackageMenuEntry implements IPackageMenuEntry
{
    @XmlAttribute
    private String menuId = null;

    // Starts as an empty list because getMenuPath has no null check; with no menuPath elements it
    // returns a zero-length array.
    @XmlElement(name = "menuPath", namespace = "http://www.lorvemex.com/core")
    private List<MenuPathElement> menuPath = new ArrayList<MenuPathElement>();

    // Stays null when the XML has no menuItem element.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private MenuPathElement menuItem = null;

    @Override
    public String getMenuId()
    {
        return menuId;
    }

    @Override
    public IMenuPathElement[] getMenuPath()
    {
        // The array keeps the order of the menuPath elements in the XML.
        return menuPath.toArray(new IMenuPathElement[0]);
    }

    @Override
    public IMenuPathElement getMenuItem()
    {
        return menuItem;
    }
}
