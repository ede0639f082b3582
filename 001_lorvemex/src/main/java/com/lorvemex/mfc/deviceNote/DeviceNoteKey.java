/*
 * Identifies a device note by its note id alone and reports the device note entity as the type it
 * keys. The generic base class reaches the id through getPrimaryId and setPrimaryId, which route
 * to the note id accessors, and through getComponents, which pairs the property name with the
 * current value.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeviceNoteKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = DeviceNoteKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class DeviceNoteKey extends BaseEntityKey implements IDeviceNoteKey {
    private static final long serialVersionUID      = 1L;

    public static final String ENTITY_NAME        = "deviceNoteKey";
    public static final QName ENTITY_QNAME       = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceNoteKey";

    /**
     * Transient to XML binding, so with field access this class writes no element for the id
     * itself.
     */
    @XmlTransient
    private String noteId = null;

    public DeviceNoteKey() {
    }

    public DeviceNoteKey(String noteId) {
        this.noteId = noteId;
    }

    @Override
    public QName getKeyedEntityQName() {
        return DeviceNote.ENTITY_QNAME;
    }

    @Required
    @Key
    @Override
    @ValidateString(maxLength = DeviceNote.MAX_NOTE_ID_LENGTH, minLength = 0)
    public void setNoteId(String noteId) throws PropertyValidationException {
        this.noteId = noteId;
        // Flags the key as changed after every set, including when setPrimaryId is the caller.
        markDirty();

    }

    @Override
    public String getNoteId() {
        return this.noteId;
    }

    public String[][] getComponents() {
        // Builds a new one-row array on each call, such as {"noteId", "N1"}; the value is null
        // when no id was set.
        String[][] components = { { IDeviceNoteKey.PROPERTY_NOTE_ID, noteId } };
        return components;
    }

    protected String getPrimaryId() {
        return getNoteId();
    }

    protected void setPrimaryId(String primaryId) throws PropertyValidationException {
        setNoteId(primaryId);
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
