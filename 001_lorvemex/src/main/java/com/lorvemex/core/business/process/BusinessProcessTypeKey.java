package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process type: its processTypeId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTypeKey")
@XmlRootElement(name = "businessProcessTypeKey")
public class BusinessProcessTypeKey extends BaseEntityKey implements IBusinessProcessTypeKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessTypeKey", "core");

    /**
     * The name of the key's process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.business.process.BusinessProcessTypeKey";

    /**
     * The process data type of the key.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IBusinessProcessTypeKey.class);

    @XmlTransient
    private String processTypeId = null;

    /**
     * An empty key.
     */
    public BusinessProcessTypeKey()
    {
    }

    /**
     * @param processTypeId
     *            The processTypeId.
     */
    public BusinessProcessTypeKey(String processTypeId)
    {
        this.processTypeId = processTypeId;
    }

    @Override
    public String getProcessTypeId()
    {
        return processTypeId;
    }

    /**
     * @param processTypeId
     *            The processTypeId.
     */
    public void setProcessTypeId(String processTypeId)
    {
        this.processTypeId = processTypeId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BusinessProcessType.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "processTypeId", processTypeId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return processTypeId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setProcessTypeId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
