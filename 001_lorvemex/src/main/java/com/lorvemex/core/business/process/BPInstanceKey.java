/*
 * Holds the one instanceId that identifies a business process instance; the getter, the primary-id
 * overrides and getComponents all read this single field, while getKeyedEntityQName points at
 * BPInstance as the entity this key selects.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process instance: its instanceId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPInstanceKey")
@XmlRootElement(name = "bpInstanceKey")
public class BPInstanceKey extends BaseEntityKey implements IBPInstanceKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpInstanceKey", "core");

    @XmlTransient
    private String instanceId = null;

    /**
     * An empty key.
     */
    public BPInstanceKey()
    {
    }

    /**
     * @param instanceId
     *            The instanceId.
     */
    public BPInstanceKey(String instanceId)
    {
        // Unlike setInstanceId, the constructor stores the value without calling markDirty.
        this.instanceId = instanceId;
    }

    @Override
    public String getInstanceId()
    {
        return instanceId;
    }

    @Override
    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
        // setPrimaryId also goes through this setter, so ids set that way are passed to markDirty
        // too.
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // Returns BPInstance.ENTITY_QNAME, the keyed entity, not this key's own ENTITY_QNAME
        // returned by getEntityQName.
        return BPInstance.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        // One component, named instanceId, holding the value as it stands, null included.
        return new String[][] { { "instanceId", instanceId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return instanceId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setInstanceId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
