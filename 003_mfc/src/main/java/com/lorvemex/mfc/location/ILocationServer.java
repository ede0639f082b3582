package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ITemplateableServer;
import com.lorvemex.core.servers.LockType;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Defines the basic operations that should be available on all location servers. The location servers are responsible
 * for the persistence of the location specific data.
 */
public interface ILocationServer
        extends ITemplateableServer<ILocationKey, ILocation>
{

    /** filter by description */
    String FILTER_DESCRIPTION = "Description";

    /** filter by Group Id */
    String FILTER_GROUP_ID = "GroupId";

    /** filter by Group and Hierarchy Id */
    String FILTER_GROUP_HIERARCHY_ID = "GroupAndHierarchyId";

    /** filter by Group Type */
    String FILTER_GROUP_TYPE = "GroupType";

    /** filter by level 1 region id */
    String FILTER_LEVEL_1_REGION_ID = "Level1RegionId";

    /** filter by level 2 region id */
    String FILTER_LEVEL_2_REGION_ID = "Level2RegionId";

    /** filter by level 3 region id */
    String FILTER_LEVEL_3_REGION_ID = "Level3RegionId";

    /** filter by level 4 region id */
    String FILTER_LEVEL_4_REGION_ID = "Level4RegionId";

    /** filter by level 5 region id */
    String FILTER_LEVEL_5_REGION_ID = "Level5RegionId";

    /** filter by level 6 region id */
    String FILTER_LEVEL_6_REGION_ID = "Level6RegionId";

    /** filter by level 7 region id */
    String FILTER_LEVEL_7_REGION_ID = "Level7RegionId";

    /** filter by level 8 region id */
    String FILTER_LEVEL_8_REGION_ID = "Level8RegionId";

    /** filter by level 9 region id */
    String FILTER_LEVEL_9_REGION_ID = "Level9RegionId";

    /** filter by level 10 region id */
    String FILTER_LEVEL_10_REGION_ID = "Level10RegionId";

    /** filter by location Id */
    String FILTER_LOCATION_ID = "LocationId";

    /** filter by location region id */
    String FILTER_LOCATION_REGION_ID = "LocationRegionId";

    /** filter by location type */
    String FILTER_LOCATION_TYPE = "LocationType";

    /** filter by region id */
    String FILTER_REGION_ID = "RegionId";

    /** filter by region hierarchy id */
    String FILTER_REGION_HIERARCHY_ID = "RegionHierarchyId";

    /** filter by template Id */
    String FILTER_TEMPLATE_ID = "TemplateId";

    /** filter by branch number */
    String FILTER_BRANCH_NUMBER = "BranchNumber";
    
    /** filter by allow as purchase order destination */
    String FILTER_ALLOW_AS_PURCHASE_ORDER_DESTINATION = "AllowAsPurchaseOrderDestination";
    
    /** filter by allow dispatch from this location */
    String FILTER_ALLOW_DISPATCH_FROM_THIS_LOCATION = "AllowDispatchFromThisLocation";

    /**
     * Lists the restaurant areas available at a location.
     * 
     * @param criteria
     *        Allows the specification of the various filtering criteria.
     * @return The list of restaurant areas available at a location.
     * @throws DatabaseException
     *         If there is an error reading from the underlying data store.
     */
    List<IKeyedListElement> listRestaurantAreas(IListCriteria criteria)
            throws DatabaseException;

    /**
     * Lists the locations that are available within the supplied region.
     * 
     * @param criteria
     *        Allows the specification of the various filtering criteria.
     * @param regionMMGroupKey
     *        Region identifier of the location list.
     * @return List of locations.
     * @throws DatabaseException
     *         If the database server has a problem.
     */
    List<IKeyedListElement> listDecendentsForRegion(IListCriteria criteria, IGroupKey regionMMGroupKey)
            throws DatabaseException;

    /**
     * Lists all locations where 'Allow Dispatch From This Location' is selected positively.
     * 
     * @param criteria
     *        Allows an implementation to be used which supports filtering, sorting and paging.
     * @return the list of dispatch allowed locations.
     * @throws DatabaseException
     *         if the database server has an issue.
     */
    List<IKeyedListElement> listDispatchAllowedLocations(IListCriteria criteria)
            throws DatabaseException;

    /**
     * This returns the location specified but using a read only lock.
     * 
     * @param default32Location
     *        the key of the location intended.
     * @param loadClassPropertyName
     *        the qualified name of the data to load.
     * @param loadClassValue
     *        the type of lock to use.
     * @return the location object which is read-only.
     * @throws DatabaseException
     *         if there is an issue with the underlying database.
     * @throws XMLParseException
     *         if there was a problem parsing the location.
     */
    @SuppressWarnings("javadoc")
    ILocation loadReadOnly(ILocationKey default32Location, QName loadClassPropertyName, LockType loadClassValue)
            throws DatabaseException, XMLParseException;

    /**
     * Lists the locations available as purchase order destinations.
     * 
     * @param criteria
     *        Allows the specification of the various filtering criteria.
     * @return the list of available destination locations.
     * @throws DatabaseException
     *         if the database server has an issue.
     */
    List<IKeyedListElement> listPurchaseOrderDestinations(IListCriteria criteria)
            throws DatabaseException;
    
    
    /**
     * Lists the locations with the given branch number.
     * 
     * @param branchNumber the branch number
     * @return the list of locations with the branch number.
     * @throws DatabaseException
     *         if the database server has an issue.
     */
    List<IKeyedListElement> listByBranchNumber(long branchNumber)
            throws DatabaseException;
    
    

}
