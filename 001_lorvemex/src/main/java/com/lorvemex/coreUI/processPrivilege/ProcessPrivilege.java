/*
 * Holds one process privilege as an entity that can be bound to XML: the process id and privilege
 * id that form its key, its process type and its last-update time. JAXB writes the four values as
 * elements in the order processId, privilegeId, processType, lastUpdated. No key object is stored.
 * getKey builds a key from the two id fields and setKeyProperties copies the ids back, so entity
 * and key agree only through those two fields.
 */
package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A privilege that gives access to a process, such as the start privilege of a business process type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessPrivilege", namespace = "http://www.lorvemex.com/core", propOrder = { "processId",
    "privilegeId", "processType", "lastUpdated" })
@XmlRootElement(name = "processPrivilege", namespace = "http://www.lorvemex.com/core")
public class ProcessPrivilege implements IProcessPrivilege, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "processPrivilege", "core");

    // With field access, JAXB reads and writes these fields directly, not through the methods. All
    // four stay null until a constructor, a setter or unmarshalling sets them.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String processId = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String privilegeId = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private ProcessType processType = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private Date lastUpdated = null;

    /**
     * Create an empty process privilege.
     */
    public ProcessPrivilege()
    {
    }

    /**
     * @param processId
     *            The process id.
     * @param privilegeId
     *            The privilege id.
     */
    public ProcessPrivilege(String processId, String privilegeId)
    {
        this.processId = processId;
        this.privilegeId = privilegeId;
    }

    @Override
    public void setProcessType(ProcessType processType)
    {
        this.processType = processType;
    }

    @Override
    public IProcessPrivilegeKey getKey()
    {
        // Each call returns a new key. Changing this entity's ids later does not change a key that
        // was already returned; setKeyProperties is the way to change the ids from a key.
        return new ProcessPrivilegeKey(processId, privilegeId);
    }

    @Override
    public void setKeyProperties(IProcessPrivilegeKey key)
    {
        // Both ids are replaced together from the same key. A null key throws a
        // NullPointerException here.
        processId = key.getProcessId();
        privilegeId = key.getPrivilegeId();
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
        // Returns the shared constant. It is the same QName that
        // ProcessPrivilegeKey.getKeyedEntityQName returns, and that is how a key is tied to this
        // entity type.
        return ENTITY_QNAME;
    }
}
