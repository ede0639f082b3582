package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of the call of a business process instance by another: its calleeInstanceId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPCallHierarchyKey")
@XmlRootElement(name = "bpCallHierarchyKey")
public class BPCallHierarchyKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "bpCallHierarchyKey", "core");

    @XmlTransient
    private String calleeInstanceId = null;

    /**
     * An empty key.
     */
    public BPCallHierarchyKey()
    {
    }

    /**
     * @param calleeInstanceId
     *            The calleeInstanceId.
     */
    public BPCallHierarchyKey(String calleeInstanceId)
    {
        this.calleeInstanceId = calleeInstanceId;
    }

    /**
     * @return The id.
     */
    public String getCalleeInstanceId()
    {
        return calleeInstanceId;
    }

    /**
     * @param calleeInstanceId
     *            The calleeInstanceId.
     */
    public void setCalleeInstanceId(String calleeInstanceId)
    {
        this.calleeInstanceId = calleeInstanceId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BPCallHierarchy.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "calleeInstanceId", calleeInstanceId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return calleeInstanceId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setCalleeInstanceId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
