package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process. The process id is written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessKey", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = BusinessProcessKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class BusinessProcessKey extends BaseEntityKey implements IBusinessProcessKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the key.
     */
    public static final String ENTITY_NAME = "businessProcessKey";

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlTransient
    private String processId = "";

    /**
     * An empty key.
     */
    public BusinessProcessKey()
    {
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BusinessProcess.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "processId", processId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return processId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        this.processId = primaryId;
        markDirty();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
