/*
 * Builds the selection list of locations for a list filter, optionally narrowed to a location type
 * and to a given set of locations. configure must run before loadList, since it fills the fields
 * that loadList reads. loadList queries the location server, adds a "My Location" entry at the top
 * when one is set, and remembers the result for reset. When only given locations are listed, the
 * default location becomes the value and reset selects it again.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IBaseDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Select from the list of Locations, filtered by type (if specified)
 *
 * If myLocation is specified then this will be at the top of the list
 *
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "LocationListFilter", namespace = "http://www.lorvemex.com/retail")
public class LocationListFilter extends EntityListFilter {

    public static final String FILTER_ID = "LocationListFilter";
    /** The serial version UID. */
    private static final long serialVersionUID = 1L;
    
    /**
     * Largest number of given location ids sent to the query as an IN filter; a longer list is
     * loaded in full and filtered in memory instead.
     */
    private static final int MAXIMUM_ASSOCIATED_LOCATIONS = 50;
    
    private static Logger logger = Logger.getLogger(LocationListFilter.class.getName());
    /** This should contain the key of an associated location e.g. the user's current location */
    public static final String MY_LOCATION = "lorvemex.mfc.MyLocationKey" ;
    /**
     * Value must be a Boolean; when true the list is limited to the keys under LOCATION_KEY_LIST
     * plus the default location.
     */
    public static final String LIST_ONLY_GIVEN_LOCATIONS = "lorvemex.mfc.ListOnlyGivenLocations" ;
    /**
     * Value must be a List of ILocationKey; configure turns it into the parallel id list used by
     * the query filter.
     */
    public static final String LOCATION_KEY_LIST = "lorvemex.mfc.LocationKeysList" ;

    /** Sets this as the selected element */
    public static final String DEFAULT_LOCATION = "lorvemex.coreUI.DefaultValue";
    /**
     * Key shown as the "My Location" entry at the head of the loaded list; null means no such
     * entry is added.
     */
    @XmlElement (type = LocationKey.class)
    private ILocationKey myLocation = null;
    private boolean listOnlyGivenLocations = false;
    @XmlElement (type = LocationKey.class)
    private List<ILocationKey> locationKeysList = null;
    
    /**
     * Location ids used for the IN filter; built from the given keys with the default location's
     * id appended, so the default shows up even when it is not among the given keys.
     */
    @XmlElement (type = String.class)
    private List<String> locationIdList = null;
    @XmlElement (type = LocationKey.class)
    private ILocationKey defaultLocation =  null ;

    /**
     * Last list returned by loadList, kept so reset can find the default location's element
     * without reloading.
     */
    private List locationsList;
    
   
    @Override
    public void configure(Map<String, Object> data) {
    	// The base configuration runs first, then each optional key only overwrites its field when
    	// present in the map.
    	super.configure(data);
        if ( data.containsKey(MY_LOCATION) ) {
            myLocation = (ILocationKey) data.get( MY_LOCATION );
        }
        if ( data.containsKey(LIST_ONLY_GIVEN_LOCATIONS) ) {
        	listOnlyGivenLocations =(Boolean) data.get( LIST_ONLY_GIVEN_LOCATIONS );
        }
        if (data.containsKey(LOCATION_KEY_LIST)) {
        	locationKeysList = (List<ILocationKey>) data.get(LOCATION_KEY_LIST);
        	locationIdList = new ArrayList<String>();
        	for (ILocationKey locationKey:locationKeysList) {
        		locationIdList.add(locationKey.getLocationId());
        	}
        }
        // Example: given keys A and B with default C leaves the id list as A, B, C; with no key
        // list the id list holds only C.
        if (data.containsKey(DEFAULT_LOCATION)) {
            defaultLocation = (ILocationKey) data.get(DEFAULT_LOCATION);
            // Ensure default location is part of the list if the filter is configured to list only given locations
            if (locationIdList==null) {
            	locationIdList = new ArrayList<String>();
            }
            if (defaultLocation!=null) {
                locationIdList.add(defaultLocation.getLocationId());
            }
        }
    }
   
    
    /**
     * Opens its own session and always closes it in finally, ignoring close failures; server and
     * database errors are rethrown as ListFilterException with the cause attached.
     */
    protected List<?> loadList(List<IListFilter> filters, Locale locale) throws ListFilterException {
        IDataAccessSession session = null ;
        try {
            session = DataAccessContext.openSession();
            ILocationServer locationServer = (ILocationServer) EntityServerProxy.getServer(Location.ENTITY_QNAME);
            IListCriteria criteria = new ListCriteria();
            // Starts from the caller's filters that apply to the server's listAll metadata, then
            // appends the type and id filters.
            criteria.setFilters( getAppropriateFilters(
                    locationServer.getListMetaData("listAll"), filters));
            // add additional filter to the criteria
            if (StringUtils.notEmpty(getLocationType())){
                criteria.getFilters().add(new TextValueFilter("LocationType", getLocationType()));
            }
            
        	// Add additional filter to the criteria, to list strictly what is given   
        	if (listOnlyGivenLocations &&  locationIdList.size()<=MAXIMUM_ASSOCIATED_LOCATIONS) {
        		TextValueFilter tvf = new TextValueFilter("LocationId");
                tvf.setValues( locationIdList.toArray() );
                tvf.setComparisonOperator(ComparisonOperators.IN);
                criteria.getFilters().add(tvf);
        	}

            locationsList = locationServer.listAll( criteria );
            // The extra entry is built against the returned data list, so it is only added when
            // the server returned an IBaseDataList; the result is copied into a new list so the
            // entry can be inserted at index 0.
            if ( myLocation != null && locationsList instanceof IBaseDataList ) {
                List fullList = new ArrayList(locationsList);
                fullList.add(0, new ListElement((IBaseDataList) locationsList, myLocation, "My Location"));
                locationsList = fullList;
            }

            // For larger sets of given locations, filter the loaded list in memory instead.
            if (listOnlyGivenLocations &&  locationIdList.size()>MAXIMUM_ASSOCIATED_LOCATIONS) {
                // This path compares each element's key against the given key list, not against
                // the id list, so a default location that is not among the given keys is removed
                // here.
                for ( Iterator<ListElement> itr = locationsList.iterator(); itr.hasNext(); ) {
                    if (!locationKeysList.contains(itr.next().getKey())) {
                        itr.remove();
                    }
                }
            }
        	
        	// The default location should always be set
        	if (listOnlyGivenLocations) {
        		// Makes the default the current value each time the list is loaded, even when it
        		// is null.
        		setValue(defaultLocation);
        	} 
            
            return locationsList;
        } catch (UnknownServerException e) {
            throw new ListFilterException("Unknown Server Exception.", e);            
        } catch (DatabaseException de) {
            throw new ListFilterException("Failed to load filter list.", de);
        } finally {
            try {
                if (session != null) {
                    session.close();
                }
            } catch (DatabaseException ignored) {}
        }
    }
    
    
    /**
     * Hook for subclasses; returning null or an empty string means no LocationType filter is
     * added.
     */
    protected String getLocationType() {
        return null;
    }
    
    /**
     * As the entity list filter returns a list element, when on a remote device,
     * assume the default.
     * 
     */
    public Object getValueUseAsDeviceDefault() {
        // When only given locations are listed there is no device default; otherwise an empty key
        // is returned.
        if ( listOnlyGivenLocations ) {
            return null ;
        } else {
            return new LocationKey();
        }
    }
 

    @Override
    public void reset() {
    	// Selects the element whose key equals the default location; if the list holds no such
    	// element nothing is selected and the base reset is not called either.
    	if ( listOnlyGivenLocations && locationsList != null ) {
        	for (Object elem:locationsList) {
                if (((ListElement) elem).getKey().equals(defaultLocation)) {
                    this.setListElement((IKeyedListElement) elem);
                    return;
                }
            }
        } else {
            super.reset();
        }
    }
}
