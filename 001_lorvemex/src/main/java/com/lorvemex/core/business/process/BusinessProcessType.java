/*
 * Holds a business process type: its id plus lists of administer, start and participate privileges
 * and UI context names, each list written to XML as repeated singular elements in the propOrder
 * sequence. The id travels as a BusinessProcessTypeKey through getKey and setKeyProperties. The
 * privilege getters return the live lists, so callers add and remove entries on the entity itself.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A type of business process, stored in table BusinessProcessTypes. The names of the UI contexts that its processes
 * can be started from are stored in table BusinessProcessTypeUIContexts; a type with none can be started from any.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessType", propOrder = { "processTypeId", "administerPrivileges", "startPrivileges",
    "participatePrivileges", "uiContexts", "lastUpdated" })
@XmlRootElement(name = "businessProcessType")
public class BusinessProcessType implements IBusinessProcessType, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessType", "core");

    /**
     * The name of the entity's process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.business.process.BusinessProcessType";

    /**
     * The process data type of the entity.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IBusinessProcessType.class);

    private String processTypeId = null;

    // Starts empty rather than null, so entries can be added without a null check; each entry
    // becomes one administerPrivilege element, and the start and participate lists below follow
    // the same pattern.
    @XmlElement(name = "administerPrivilege")
    private List<String> administerPrivileges = new ArrayList<String>();

    @XmlElement(name = "startPrivilege")
    private List<String> startPrivileges = new ArrayList<String>();

    @XmlElement(name = "participatePrivilege")
    private List<String> participatePrivileges = new ArrayList<String>();

    // Empty on a new object; each name is written as one uiContext element.
    @XmlElement(name = "uiContext")
    private List<String> uiContexts = new ArrayList<String>();

    // Set and read only through the ITimestampedEntity methods below.
    private Date lastUpdated = null;

    @Override
    public List<String> getAdministerPrivileges()
    {
        return administerPrivileges;
    }

    @Override
    public List<String> getStartPrivileges()
    {
        return startPrivileges;
    }

    @Override
    public List<String> getParticipatePrivileges()
    {
        return participatePrivileges;
    }

    @Override
    public IBusinessProcessTypeKey getKey()
    {
        // A new key on each call; a null processTypeId yields a key holding null.
        return new BusinessProcessTypeKey(processTypeId);
    }

    @Override
    public void setKeyProperties(IBusinessProcessTypeKey key)
    {
        // Reads through the key interface, so any IBusinessProcessTypeKey implementation is
        // accepted; a null key throws NullPointerException.
        processTypeId = key.getProcessTypeId();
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
