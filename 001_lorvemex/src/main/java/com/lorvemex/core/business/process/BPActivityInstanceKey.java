package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an activity instance of a business process instance: its activityInstanceId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPActivityInstanceKey")
@XmlRootElement(name = "bpActivityInstanceKey")
public class BPActivityInstanceKey extends BaseEntityKey implements IBPActivityInstanceKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpActivityInstanceKey", "core");

    @XmlTransient
    private String activityInstanceId = null;

    /**
     * An empty key.
     */
    public BPActivityInstanceKey()
    {
    }

    /**
     * @param activityInstanceId
     *            The activityInstanceId.
     */
    public BPActivityInstanceKey(String activityInstanceId)
    {
        this.activityInstanceId = activityInstanceId;
    }

    @Override
    public String getActivityInstanceId()
    {
        return activityInstanceId;
    }

    /**
     * @param activityInstanceId
     *            The activityInstanceId.
     */
    public void setActivityInstanceId(String activityInstanceId)
    {
        this.activityInstanceId = activityInstanceId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPActivityInstance.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "activityInstanceId", activityInstanceId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return activityInstanceId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setActivityInstanceId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
