/*
 * Links one business process type to one group, both sides held as keys. getKey flattens them into
 * a BusinessProcessTypeGroupKey of the type id and the group key, and setKeyProperties rebuilds a
 * BusinessProcessTypeKey from that id.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The link of a business process type to a group, stored in table BusinessProcessTypeGroups.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTypeGroup", propOrder = { "businessProcessTypeKey", "groupKey", "lastUpdated" })
@XmlRootElement(name = "businessProcessTypeGroup")
public class BusinessProcessTypeGroup implements IBusinessProcessTypeGroup, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessTypeGroup",
                    "core");

    @XmlElement(type = BusinessProcessTypeKey.class)
    private IBusinessProcessTypeKey businessProcessTypeKey = null;

    @XmlElement(type = GroupKey.class)
    private IGroupKey groupKey = null;

    private Date lastUpdated = null;

    @Override
    public void setBusinessProcessTypeKey(IBusinessProcessTypeKey businessProcessTypeKey)
    {
        this.businessProcessTypeKey = businessProcessTypeKey;
    }

    @Override
    public void setGroupKey(IGroupKey groupKey)
    {
        this.groupKey = groupKey;
    }

    @Override
    public BusinessProcessTypeGroupKey getKey()
    {
        // A null type key gives a null processTypeId instead of a NullPointerException; the group
        // key object is passed along, not copied.
        return new BusinessProcessTypeGroupKey(
                        businessProcessTypeKey == null ? null : businessProcessTypeKey.getProcessTypeId(), groupKey);
    }

    @Override
    public void setKeyProperties(BusinessProcessTypeGroupKey key)
    {
        // Always builds a new BusinessProcessTypeKey from the id, so a type key set earlier
        // through setBusinessProcessTypeKey is replaced even when it held the same id; a null id
        // gives a key holding null, not a null key.
        businessProcessTypeKey = new BusinessProcessTypeKey(key.getProcessTypeId());
        // The group key object is shared with the given key.
        groupKey = key.getGroupKey();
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
