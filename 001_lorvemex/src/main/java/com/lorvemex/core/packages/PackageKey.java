/*
 * Single-part entity key that names a package by its package identifier and is bound to XML as the
 * "packageKey" element. getComponents reports one name/value pair, which generic code uses to read
 * the key. For example, ColumnValues.toColumn stores a one-part key in a text column as its bare
 * value. The key has its own qualified name and also reports the name of the Package entity it
 * keys.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a package: its package identifier.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageKey", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "packageKey", namespace = "http://www.lorvemex.com/core")
public class PackageKey extends BaseEntityComplexKey implements IPackageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "packageKey", "core");

    /**
     * Null after the no-argument constructor, which JAXB uses before it fills the field from XML.
     */
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String packageId = null;

    /**
     * Create an empty key.
     */
    public PackageKey()
    {
    }

    /**
     * @param packageId
     *            The package identifier.
     */
    public PackageKey(String packageId)
    {
        this.packageId = packageId;
    }

    @Override
    public String getPackageId()
    {
        return packageId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // Names the entity this key identifies, which differs from the key's own name returned by
        // getEntityQName.
        return Package.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        // One component, so a text column holding this key stores just the value. For example, new
        // PackageKey("sales") is stored as "sales", and a null id is stored as "-" by the
        // empty-text rule.
        return new String[][] { { "packageId", packageId } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
