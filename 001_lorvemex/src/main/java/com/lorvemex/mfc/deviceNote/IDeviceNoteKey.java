/*
 * Declares the key contract for device notes: a single note id, set through a setter that may
 * reject the value.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDeviceNoteKey extends IEntityKey {

    static final String PROPERTY_NOTE_ID = "noteId";

    public void setNoteId(String noteId) throws PropertyValidationException;

    public String getNoteId();

}
