package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an activity type: its activityTypeId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityTypeKey")
@XmlRootElement(name = "activityTypeKey")
public class ActivityTypeKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "activityTypeKey", "core");

    @XmlTransient
    private String activityTypeId = null;

    /**
     * An empty key.
     */
    public ActivityTypeKey()
    {
    }

    /**
     * @param activityTypeId
     *            The activityTypeId.
     */
    public ActivityTypeKey(String activityTypeId)
    {
        this.activityTypeId = activityTypeId;
    }

    /**
     * @return The id.
     */
    public String getActivityTypeId()
    {
        return activityTypeId;
    }

    /**
     * @param activityTypeId
     *            The activityTypeId.
     */
    public void setActivityTypeId(String activityTypeId)
    {
        this.activityTypeId = activityTypeId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return ActivityType.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "activityTypeId", activityTypeId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return activityTypeId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setActivityTypeId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
