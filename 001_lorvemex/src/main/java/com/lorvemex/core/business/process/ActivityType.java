/*
 * Describes a kind of activity as a keyed, timestamped entity whose whole key is activityTypeId.
 * getKey builds a fresh ActivityTypeKey from that id on each call, and setKeyProperties copies the
 * id back, so the key object and the entity share no state. All fields start null; apart from
 * lastUpdated, they are filled only by JAXB or by setKeyProperties.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A type of business process activity, stored in table ActivityTypes. Within an activity's XML it may name only its
 * id; the stored type holds its implementation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActivityType", propOrder = { "activityTypeId", "implementationType", "lastUpdated" })
@XmlRootElement(name = "activityType")
public class ActivityType implements IActivityType<IActivity>, IKeyedEntity<ActivityTypeKey>, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "activityType", "core");

    private String activityTypeId = null;

    private String implementationType = null;

    private Date lastUpdated = null;

    @Override
    public String getActivityTypeId()
    {
        return activityTypeId;
    }

    @Override
    public String getImplementationType()
    {
        return implementationType;
    }

    // Returns a new key on each call, so changing the returned key does not change this entity; a
    // null id gives a key holding null.
    @Override
    public ActivityTypeKey getKey()
    {
        return new ActivityTypeKey(activityTypeId);
    }

    // Reads the key's id without a null check, so a null key throws NullPointerException.
    @Override
    public void setKeyProperties(ActivityTypeKey key)
    {
        activityTypeId = key.getActivityTypeId();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
