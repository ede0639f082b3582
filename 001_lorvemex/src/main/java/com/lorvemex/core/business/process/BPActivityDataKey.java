package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of the data of an activity instance: its instanceDataId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityDataKey")
@XmlRootElement(name = "bpActivityDataKey")
public class BPActivityDataKey extends BaseEntityKey implements IBPActivityDataKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpActivityDataKey", "core");

    @XmlTransient
    private String instanceDataId = null;

    /**
     * An empty key.
     */
    public BPActivityDataKey()
    {
    }

    /**
     * @param instanceDataId
     *            The instanceDataId.
     */
    public BPActivityDataKey(String instanceDataId)
    {
        this.instanceDataId = instanceDataId;
    }

    @Override
    public String getInstanceDataId()
    {
        return instanceDataId;
    }

    /**
     * @param instanceDataId
     *            The instanceDataId.
     */
    public void setInstanceDataId(String instanceDataId)
    {
        this.instanceDataId = instanceDataId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPActivityData.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "instanceDataId", instanceDataId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return instanceDataId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setInstanceDataId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
