package com.lorvemex.mfc.deviceAssociation;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.device.IDeviceKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The DBServer for the DeviceAssociation entity.
 * 
 */
public class DeviceAssociationDBServer extends BaseDBServer<IDeviceAssociationKey, IDeviceAssociation> implements
    IDeviceAssociationServer
{

    private static Logger logger = Logger.getLogger(DeviceAssociationDBServer.class.getName());

    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * Filter ids name the list filters applied in getAssociations. The *_COLUMN values name the
     * properties listAll returns.
     */
    public static final String FILTER_ID_FROM_DEVICE_ID = "FromDeviceId";
    public static final String FILTER_ID_TO_DEVICE_ID = "ToDeviceId";
    public static final String FILTER_ID_ASSOCIATION_TYPE = "Type";
    public static final String FROM_DEVICE_ID_COLUMN = "fromDeviceId";
    public static final String TO_DEVICE_ID_COLUMN = "toDeviceId";
    public static final String TYPE_COLUMN = "type";

    /**
     * Returns the QName representation of the entity type this server handles.
     * 
     * @return QName of the device association entity.
     * @throws DatabaseException
     */
    @Override
    public QName getServerQName() throws DatabaseException
    {
        return DeviceAssociation.ENTITY_QNAME;
    }

    /**
     * Every listAll result carries exactly these three key properties, in this order.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(new String[] {
        FROM_DEVICE_ID_COLUMN, TO_DEVICE_ID_COLUMN, TYPE_COLUMN
    });

    /**
     * Lists all the device associations in the database that match the search criteria used.
     * 
     * @param criteria the filtering mechanism for the returned data
     * @return the list elements of the device associations found
     * @throws DatabaseException thrown when database error occurs when listing the device associations
     * 
     */
    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        return this.list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

    /**
     * This never throws. On a database error it logs the error and returns an empty list.
     */
    @Override
    public List<IDeviceAssociationKey> getAssociations(IDeviceKey fromDeviceKey, String associationType)
    {
        List<IDeviceAssociationKey> associations = new ArrayList<>();

        try
        {
            // When neither filter is added, every association in the table is returned.
            IListCriteria criteria = new ListCriteria();
            // Only look for associations for this device if the fromDeviceKey is populated
            if(StringUtils.notEmpty(fromDeviceKey))
            {
                // Only the device id is taken from the key, and toDeviceId is never filtered.
                TextValueFilter fromDeviceFilter = new TextValueFilter(FILTER_ID_FROM_DEVICE_ID,
                    fromDeviceKey.getDeviceId());
                criteria.getFilters().add(fromDeviceFilter);
            }
            // Only look for DeviceAssociations of the given type if the associationType is populated
            if(StringUtils.notEmpty(associationType))
            {
                TextValueFilter associationTypeFilter = new TextValueFilter(FILTER_ID_ASSOCIATION_TYPE, associationType);
                criteria.getFilters().add(associationTypeFilter);
            }
            List<IKeyedListElement> deviceAssociations = listAll(criteria);
            // The raw list elements are taken as keyed by IDeviceAssociationKey, so each element's
            // key is assumed to be of that type.
            for(IKeyedListElement<IDeviceAssociationKey> deviceAssociation : deviceAssociations)
            {
                associations.add(deviceAssociation.getKey());
            }
        }
        catch(NoSuchRecordException e)
        {
            logger.log(1000, "Entity not found for given EntityKey", e);
        }
        catch(DatabaseException e)
        {
            logger.log(1000, "Error loading entity from database", e);
        }
        return associations;
    }

}
