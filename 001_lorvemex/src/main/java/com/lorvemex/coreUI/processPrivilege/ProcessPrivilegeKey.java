/*
 * Identifies a process privilege by its process id and privilege id. It is bound to XML as
 * processPrivilegeKey, with the two ids as elements in that order. getComponents gives the same
 * pair as rows of a name and a value, and getKeyedEntityQName points back at ProcessPrivilege's
 * QName, so a key can be matched to its entity type.
 */
package com.lorvemex.coreUI.processPrivilege;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a process privilege. Its components are, in this order, the process id and the privilege id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessPrivilegeKey", namespace = "http://www.lorvemex.com/core", propOrder = { "processId",
    "privilegeId" })
@XmlRootElement(name = "processPrivilegeKey", namespace = "http://www.lorvemex.com/core")
public class ProcessPrivilegeKey extends BaseEntityComplexKey implements IProcessPrivilegeKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "processPrivilegeKey", "core");

    // The field stays null until the two-argument constructor or unmarshalling sets it. The key
    // has no setters.
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String processId = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String privilegeId = null;

    /**
     * Create an empty key.
     */
    public ProcessPrivilegeKey()
    {
    }

    /**
     * @param processId
     *            The process id.
     * @param privilegeId
     *            The privilege id.
     */
    public ProcessPrivilegeKey(String processId, String privilegeId)
    {
        this.processId = processId;
        this.privilegeId = privilegeId;
    }

    @Override
    public String getProcessId()
    {
        return processId;
    }

    @Override
    public String getPrivilegeId()
    {
        return privilegeId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        // This names the entity the key belongs to, not the key itself; getEntityQName below gives
        // the key's own name.
        return ProcessPrivilege.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        // Each row is a component name and its value. For example, the key ("P1", "START") gives
        // {{"processId","P1"},{"privilegeId","START"}}. The names match the field names, and the
        // row order matches the XML propOrder.
        return new String[][] { { "processId", processId }, { "privilegeId", privilegeId } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
