/*
 * Identifies a generated-id counter by a single name, bound to XML through its field in the core
 * namespace. getKeyedEntityQName ties the key to the GeneratedId entity, while getEntityQName
 * names the key type itself, and getComponents exposes the name as the key's one name-value pair.
 */
package com.lorvemex.core.generatedId;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a generated-id counter: its name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeneratedIdKey", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "generatedIdKey", namespace = "http://www.lorvemex.com/core")
public class GeneratedIdKey extends BaseEntityComplexKey implements IGeneratedIdKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "generatedIdKey", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String name = null;

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public GeneratedIdKey()
    {
    }

    /**
     * @param name
     *            The name of the counter.
     */
    public GeneratedIdKey(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
        // Only setName calls markDirty; the constructor assigns the name without calling it.
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // Points at the counter entity, not at this key's own ENTITY_QNAME.
        return GeneratedId.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        // One {component name, value} row: for the name "orders" this gives {{"name","orders"}},
        // and a null name gives {{"name", null}}.
        return new String[][] { { "name", name } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
