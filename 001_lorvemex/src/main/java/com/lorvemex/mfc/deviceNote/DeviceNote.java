/*
 * Holds one note attached to a device: its identifier, device key, note date and text, plus who
 * created and last updated it and when. JAXB maps it to XML through direct field access. The
 * setters store values as given, and the length and required rules appear only as annotations on
 * them, so any checking happens wherever those annotations are read. Identity passes through
 * getKey, which wraps noteId in a new DeviceNoteKey, and setKeyProperties, which copies noteId
 * back from a key.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.lang.invoke.MethodHandles;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Field access means the XML carries the raw fields in the propOrder sequence, so a null noteId or
 * noteText is left out rather than written as the empty string the getters return.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceNote", namespace = "http://www.lorvemex.com/retail", propOrder = { "lastUpdated", "noteId", "deviceKey", "noteDate", "noteText",
        "createdDate", "createdUser", "lastUpdatedUser" })
@XmlRootElement(name = DeviceNote.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class DeviceNote implements IDeviceNote, ITimestampedEntity {
    private static final Logger         logger                    = Logger.getLogger(MethodHandles.lookup().lookupClass());

    private static final long           serialVersionUID          = 1L;

    public static final String          ENTITY_NAME               = "deviceNote";
    public static final QName           ENTITY_QNAME              = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String          ENTITY_DATA_TYPE_NAME     = "lorvemex.mfc.DeviceNote";
    // Pairs the data type name with the interface class name rather than this class, so the type
    // is described by IDeviceNote.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE  = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME,
            IDeviceNote.class.getName());

    // Upper bounds used by the ValidateString annotations below; DeviceNoteKey reuses the note id
    // bound, so a 45-character id exceeds the limit on both entity and key.
    public static final int             MAX_NOTE_ID_LENGTH        = 44;
    public static final int             MAX_NOTE_TEXT_LENGTH      = 255;

    private Date                        lastUpdated               = null;

    private String                      noteId                    = null;
    // Written under the element name deviceId and bound to the concrete DeviceKey class, since
    // JAXB cannot instantiate the IDeviceKey interface when reading.
    @XmlElement(name = "deviceId", type = DeviceKey.class)
    private IDeviceKey                  deviceKey                 = null;
    private Date                        noteDate                  = null;
    private String                      noteText                  = null;

    private Date                        createdDate               = null;

    // createdUser appears in XML as userId, not createdUser; both user fields bind to the concrete
    // UserKey class.
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey                    createdUser               = null;
    @XmlElement(name = "lastUpdatedUser", type = UserKey.class)
    private IUserKey                    lastUpdatedUser           = null;

    // Excluded from XML and separate from noteId; getKey never reads it.
    @XmlTransient
    private String                      id                        = null;

    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
        this.lastUpdated = lastUpdated;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    @Required
    @Key
    @Override
    @ValidateString(maxLength = MAX_NOTE_ID_LENGTH)
    public void setNoteId(String noteId) throws PropertyValidationException {
        this.noteId = noteId;
    }

    @Override
    public String getNoteId() {
        // Turns null into the empty string, so callers cannot tell an unset id from an empty one;
        // getNoteText does the same, while the Date and key getters return null.
        return (noteId == null) ? "" : noteId;
    }

    @Required
    @Override
    public void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException {
        this.deviceKey = deviceKey;
    }

    @Override
    public IDeviceKey getDeviceKey() {
        return deviceKey;
    }

    @Override
    public void setNoteDate(Date noteDate) throws PropertyValidationException {
        this.noteDate = noteDate;
    }

    @Override
    public Date getNoteDate() {
        return noteDate;
    }

    @Override
    @ValidateString(maxLength = MAX_NOTE_TEXT_LENGTH)
    public void setNoteText(String noteText) throws PropertyValidationException {
        this.noteText = noteText;
    }

    @Override
    public String getNoteText() {
        return (noteText == null) ? "" : noteText;
    }

    @Override
    public void setCreatedDate(Date createdDate) throws PropertyValidationException {
        this.createdDate = createdDate;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedUser(IUserKey createdUser) throws PropertyValidationException {
        this.createdUser = createdUser;
    }

    @Override
    public IUserKey getCreatedUser() {
        return createdUser;
    }

    @Override
    public void setLastUpdatedUser(IUserKey lastUpdatedUser) throws PropertyValidationException {
        this.lastUpdatedUser = lastUpdatedUser;
    }

    @Override
    public IUserKey getLastUpdatedUser() {
        return lastUpdatedUser;
    }

    @Override
    public IDeviceNoteKey getKey() {
        // Builds a new key from the raw field on each call, so an unset note yields a key whose id
        // is null rather than the empty string getNoteId reports.
        return new DeviceNoteKey(this.noteId);
    }

    @Override
    public void setKeyProperties(IDeviceNoteKey key) {
        // Copies only the note id, writing the field directly rather than through setNoteId; a
        // null key throws NullPointerException.
        this.noteId = key.getNoteId();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
