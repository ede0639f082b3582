package com.lorvemex.mfc.alert;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Server for alerts keyed by IAlertKey.
 */
public interface IAlertServer extends IServer<IAlertKey, IAlert>
{
    /**
     * List filter names use PascalCase, unlike the camelCase property names in IAlert.
     */
    String FILTER_ALERT_TYPE_ID = "AlertTypeId";
    String FILTER_DATE_TIME_RAISED = "DateTimeRaised";
    String FILTER_DEVICE_ID = "DeviceId";
    String FILTER_LOCATION_ID = "LocationId";
    String FILTER_PRIORITY = "Priority";
    String FILTER_STATUS = "Status";
    String FILTER_USER_ID = "UserId";

    /**
     * Return list of keyed entities that satisfy given list criteria.
     *
     * @param criteria the list criteria defining which entities to include in the
     *   list
     * @param includeNamesInList a flag indicating whether to include the list
     *   element names or not
     * @return List containing the keyed entities in the list
     * @throws com.lorvemex.core.database.DatabaseException indicating an exception
     *   in the database layer occurred fetching the entities
     */
    List<IKeyedListElement> listAll(IListCriteria criteria,
            boolean includeNamesInList)
            throws DatabaseException;
}
