/*
 * Carries one log entry as plain fields, written to XML in the propOrder order and keyed by
 * logEntryId alone. getKey builds a key from logEntryId and setKeyProperties copies the id back,
 * so the key and the field hold one value; lastUpdated is the timestamp read and written through
 * the timestamped-entity methods.
 */
package com.lorvemex.commonUI.logging;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An entry of the application process log, stored in table ApplicationProcessLog: what a process on a device
 * reported, when, for which user and process, with its message and any exception.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationProcessLogEntry", propOrder = { "logEntryId", "deviceId", "entryType", "entryDateTime",
    "logEntryTypeOrdinal", "messageBase", "messageId", "messageText", "referenceId", "processId", "userId",
    "exceptionSummary", "exceptionDetail", "lastUpdated" })
@XmlRootElement(name = "applicationProcessLogEntry")
public class ApplicationProcessLogEntry implements IKeyedEntity<ApplicationProcessLogEntryKey>, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "applicationProcessLogEntry",
                    "core");

    // The only key property; it stays null until setKeyProperties or unmarshalling fills it, and
    // getKey then wraps null.
    private String logEntryId = null;

    private String deviceId = null;

    private String entryType = null;

    private Date entryDateTime = null;

    // A primitive int, so an entry read without this value holds 0, never null.
    private int logEntryTypeOrdinal = 0;

    private String messageBase = null;

    private String messageId = null;

    private String messageText = null;

    private String referenceId = null;

    private String processId = null;

    private String userId = null;

    private String exceptionSummary = null;

    private String exceptionDetail = null;

    private Date lastUpdated = null;

    @Override
    public ApplicationProcessLogEntryKey getKey()
    {
        // A new key object on each call, so changing a returned key does not change the entry.
        return new ApplicationProcessLogEntryKey(logEntryId);
    }

    @Override
    public void setKeyProperties(ApplicationProcessLogEntryKey key)
    {
        // The key must not be null; a null key throws NullPointerException here.
        logEntryId = key.getLogEntryId();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        // Stores the given time unchanged; getLastUpdated returns the same object.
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
        // Every entry gives the same QName, with prefix "core".
        return ENTITY_QNAME;
    }
}
