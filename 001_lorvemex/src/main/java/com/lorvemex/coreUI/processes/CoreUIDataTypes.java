/*
 * Declares the named, typed slots that UI process actions read and write. Each slot pairs a key
 * name with the Java type its value must have. The names start with lorvemex.coreUI, except the
 * two location slots, which start with lorvemex.mfc. The slots are grouped by use: client and
 * transaction ids, the user and locales, entities and keys, lists, maps and criteria, messages,
 * connected processes, and flags and event ids. Only the user id also exposes its name as a
 * separate String constant.
 */
package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.signOn.ISignedOnUser;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data types shared by UI process actions. Each name is the key that actions declare in their
 * inputs and outputs.
 */
public class CoreUIDataTypes
{
    /**
     * The calling application, its version, the device, the transaction and the currency are each
     * carried as a plain String.
     */
    public static final IApplicationProcessDataType APPLICATION_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ApplicationId", String.class);
    public static final IApplicationProcessDataType APPLICATION_VERSION_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ApplicationVersion", String.class);
    public static final IApplicationProcessDataType DEVICE_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.DeviceId", String.class);
    public static final IApplicationProcessDataType TRANSACTION_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.TransactionId", String.class);
    public static final IApplicationProcessDataType CURRENCY_CODE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.CurrencyCode", String.class);

    /**
     * This is a compile-time constant, so code can use the name on its own. USER_ID_DATA is built
     * from it, so the two cannot drift apart.
     */
    public static final String USER_ID_DATA_NAME = "lorvemex.coreUI.UserId";
    public static final IApplicationProcessDataType USER_ID_DATA =
        new ApplicationProcessDataType(USER_ID_DATA_NAME, String.class);
    public static final IApplicationProcessDataType USER_PIN_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.UserPin", String.class);
    /** The signed on user. */
    public static final IApplicationProcessDataType USER_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.User", ISignedOnUser.class);
    /**
     * There are two kinds of locale slot. USER_LOCALE_DATA holds an ILocale, while LOCALE_DATA and
     * LOGGING_LOCALE hold java.util.Locale values.
     */
    public static final IApplicationProcessDataType USER_LOCALE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.UserLocale", ILocale.class);
    public static final IApplicationProcessDataType LOCALE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Locale", Locale.class);
    public static final IApplicationProcessDataType LOGGING_LOCALE =
        new ApplicationProcessDataType("lorvemex.coreUI.LoggingLocale", Locale.class);

    /**
     * These slots are typed by interface, so any IEntity or IEntityKey implementation fits them.
     */
    public static final IApplicationProcessDataType ENTITY_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Entity", IEntity.class);
    public static final IApplicationProcessDataType ENTITY_KEY_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Key", IEntityKey.class);
    public static final IApplicationProcessDataType ENTITY_NAME_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.EntityName", String.class);
    public static final IApplicationProcessDataType ENTITY_NAMESPACE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.EntityNamespace", String.class);
    /**
     * This slot is typed as Object, so it accepts a value of any type, and readers must cast it.
     */
    public static final IApplicationProcessDataType OBJECT_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Object", Object.class);

    /**
     * List and Map are raw types here, so the element types are not part of the slot. LIST_DATA
     * and KEYED_ELEMENT_LIST differ only by their names.
     */
    public static final IApplicationProcessDataType LIST_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.List", List.class);
    public static final IApplicationProcessDataType KEYED_ELEMENT_LIST =
        new ApplicationProcessDataType("lorvemex.coreUI.KeyedElementList", List.class);
    public static final IApplicationProcessDataType LIST_NAME_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ListName", String.class);
    public static final IApplicationProcessDataType LIST_CRITERIA_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ListCriteria", IListCriteria.class);
    /**
     * The type is the boxed Integer because each slot's type is given as a Class object.
     */
    public static final IApplicationProcessDataType MAX_ITEMS =
        new ApplicationProcessDataType("lorvemex.coreUI.MaxItems", Integer.class);
    public static final IApplicationProcessDataType MAP_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Map", Map.class);
    /** The endpoint of the service to call, an IEndpointReference. */
    public static final IApplicationProcessDataType ENDPOINT_REFERENCE_DATA = new ApplicationProcessDataType(
        "lorvemex.coreUI.EndpointReference", "com.lorvemex.core.processConnections.IEndpointReference");

    /**
     * A message has three separate String slots: its text, its id and its base name.
     */
    public static final IApplicationProcessDataType MESSAGE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.Message", String.class);
    public static final IApplicationProcessDataType MESSAGE_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.MessageId", String.class);
    public static final IApplicationProcessDataType MESSAGE_BASENAME_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.MessageBasename", String.class);

    /**
     * The connected process, its host and the connection point are each identified by a plain
     * String.
     */
    public static final IApplicationProcessDataType CONNECTED_PROCESS_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ConnectedProcessId", String.class);
    public static final IApplicationProcessDataType CONNECTED_PROCESS_HOST_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ConnectedProcessHostId", String.class);
    public static final IApplicationProcessDataType CONNECTION_POINT_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ConnectionPointId", String.class);

    /**
     * USE_VIEW_CACHE_DATA is the only Boolean slot here. The event id's name sits under
     * lorvemex.coreUI.business.process rather than directly under lorvemex.coreUI.
     */
    public static final IApplicationProcessDataType USE_VIEW_CACHE_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.UseViewCache", Boolean.class);
    public static final IApplicationProcessDataType BUSINESS_PROCESS_EVENT_ID_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.business.process.BusinessProcessEventID", String.class);

    /** The associated location restrictions of a user. */
    public static final IApplicationProcessDataType ASSOCIATE_LOCATION_RESTRICTIONS =
        new ApplicationProcessDataType("lorvemex.mfc.AssociateLocationRestrictions", List.class);
    /** Location keys. */
    public static final IApplicationProcessDataType LOCATION_KEYS =
        new ApplicationProcessDataType("lorvemex.mfc.LocationKeysList", List.class);
}
