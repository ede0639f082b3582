package com.lorvemex.commonUI.logging;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an entry of the application process log: its logEntryId, written to XML by the base class as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessLogEntryKey")
@XmlRootElement(name = "applicationProcessLogEntryKey")
public class ApplicationProcessLogEntryKey extends BaseEntityKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "applicationProcessLogEntryKey", "core");

    @XmlTransient
    private String logEntryId = null;

    /**
     * An empty key.
     */
    public ApplicationProcessLogEntryKey()
    {
    }

    /**
     * @param logEntryId
     *            The logEntryId.
     */
    public ApplicationProcessLogEntryKey(String logEntryId)
    {
        this.logEntryId = logEntryId;
    }

    /**
     * @return The id.
     */
    public String getLogEntryId()
    {
        return logEntryId;
    }

    /**
     * @param logEntryId
     *            The logEntryId.
     */
    public void setLogEntryId(String logEntryId)
    {
        this.logEntryId = logEntryId;
        markDirty();
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return ApplicationProcessLogEntry.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "logEntryId", logEntryId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return logEntryId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        setLogEntryId(primaryId);
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
