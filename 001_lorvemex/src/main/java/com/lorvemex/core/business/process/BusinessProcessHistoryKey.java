package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a business process history event: its eventId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessHistoryKey")
@XmlRootElement(name = "businessProcessHistoryKey")
public class BusinessProcessHistoryKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "businessProcessHistoryKey", "core");

    @XmlTransient
    private String eventId = null;

    /**
     * An empty key.
     */
    public BusinessProcessHistoryKey()
    {
    }

    /**
     * @param eventId
     *            The eventId.
     */
    public BusinessProcessHistoryKey(String eventId)
    {
        this.eventId = eventId;
    }

    /**
     * @return The id.
     */
    public String getEventId()
    {
        return eventId;
    }

    /**
     * @param eventId
     *            The eventId.
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return BusinessProcessHistory.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "eventId", eventId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return eventId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setEventId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
