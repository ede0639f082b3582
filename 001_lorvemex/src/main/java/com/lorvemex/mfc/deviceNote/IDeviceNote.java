/*
 * Defines the device note contract that DeviceNote implements and DeviceNoteDBServer serves: a
 * keyed entity whose key type is IDeviceNoteKey, with timestamp support, and accessors for the
 * device, the note date and text, and the creating and last updating users.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;

public interface IDeviceNote extends IKeyedEntity<IDeviceNoteKey>, ITimestampedEntity {

    /**
     * Same name and value as the constant in IDeviceNoteKey, so entity and key refer to the note
     * id property identically.
     */
    static final String PROPERTY_NOTE_ID     = "noteId";

    public void setNoteId(String noteId) throws PropertyValidationException;

    public String getNoteId();

    public void setDeviceKey(IDeviceKey deviceKey) throws PropertyValidationException;

    public IDeviceKey getDeviceKey();

    public void setNoteDate(Date noteDate) throws PropertyValidationException;

    public Date getNoteDate();

    public void setNoteText(String noteText) throws PropertyValidationException;

    public String getNoteText();

    public void setCreatedDate(Date createdDate) throws PropertyValidationException;

    public Date getCreatedDate();

    public void setCreatedUser(IUserKey createdUser) throws PropertyValidationException;

    public IUserKey getCreatedUser();

    public void setLastUpdatedUser(IUserKey lastUpdatedUser) throws PropertyValidationException;

    public IUserKey getLastUpdatedUser();

}
