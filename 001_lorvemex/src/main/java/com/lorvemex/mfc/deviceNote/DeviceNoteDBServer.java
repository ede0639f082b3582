/*
 * Serves device notes from the database by extending the generic keyed server. It names the device
 * note entity as its server QName and offers one listing, which passes a fixed column set to the
 * inherited list method under the name listAll.
 */
package com.lorvemex.mfc.deviceNote;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

public class DeviceNoteDBServer extends BaseDBServer<IDeviceNoteKey, IDeviceNote> implements IDeviceNoteServer {
    public static final String     LIST_ALL_METHOD   = "listAll";
    public static final String     LIST_DEVICES      = "listDevices";

    @Override
    public QName getServerQName() throws DatabaseException {
        return DeviceNote.ENTITY_QNAME;
    }

    /**
     * Key fields are named by dotted paths into their key objects; noteText is not among the
     * columns.
     */
    private final static List<String> ALL_COLUMNS     = Arrays.asList("noteId", "deviceKey.deviceId", "noteDate", "createdDate", "createdUser.userId",
            "lastUpdated", "lastUpdatedUser.userId");

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }
}
