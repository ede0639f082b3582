/*
 * Server contract for groups that combines generic keyed access with region keyed access, filter
 * name constants and several group list queries. Every list method returns IKeyedListElement rows
 * and declares DatabaseException.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Both parent interfaces are parameterised with the same IGroupKey and IGroup types, so one
 * implementation serves both contracts.
 */
public interface IGroupServer extends IServer<IGroupKey, IGroup>, IRegionKeyedServer<IGroupKey, IGroup> {

    public static final String FILTER_GROUP_ID = "GroupId";
    public static final String FILTER_GROUP_TYPE_ID = "GroupTypeId";
    public static final String FILTER_GROUP_HIERARCHY_ID = "GroupHierarchyId";
    public static final String FILTER_LEVEL = "Level";
    public static final String FILTER_LEVEL_1_GROUP_ID = "Level1GroupId";
    public static final String FILTER_LEVEL_2_GROUP_ID = "Level2GroupId";
    public static final String FILTER_LEVEL_3_GROUP_ID = "Level3GroupId";
    public static final String FILTER_LEVEL_4_GROUP_ID = "Level4GroupId";
    public static final String FILTER_LEVEL_5_GROUP_ID = "Level5GroupId";
    public static final String FILTER_LEVEL_6_GROUP_ID = "Level6GroupId";
    public static final String FILTER_LEVEL_7_GROUP_ID = "Level7GroupId";
    public static final String FILTER_LEVEL_8_GROUP_ID = "Level8GroupId";
    public static final String FILTER_LEVEL_9_GROUP_ID = "Level9GroupId";
    public static final String FILTER_LEVEL_10_GROUP_ID = "Level10GroupId";
    /**
     * Unlike the constants around it, FILTER_VARIANT matches no property name declared on IGroup.
     */
    public static final String FILTER_VARIANT = "Variant";
    public static final String FILTER_VARIANT_GROUP_ID = "VariantGroupId";
    public static final String FILTER_VARIANT_GROUP_TYPE_ID = "VariantGroupTypeId";
    public static final String FILTER_VARIANT_GROUP_HIERARCHY_ID = "VariantGroupHierarchyId";
    public static final String FILTER_EXTERNAL_REFERENCE_ID = "ExternalReferenceId";
    
    /**
     * Driven entirely by the criteria passed in. The interface does not define which groups count
     * as roots.
     */
    public List<IKeyedListElement> listGroupRoots(IListCriteria criteria) throws DatabaseException;

    /**
     * Takes a single group id string rather than criteria, so no filtering or paging settings can
     * be passed in through this call.
     */
    public List<IKeyedListElement> listGroups(String groupId) throws DatabaseException;

    /**
     * The two region lists use opposite flag names: this one takes includeVariants, while
     * listAllForRegion takes excludeVariants. If the names hold, the same boolean value asks for
     * opposite results.
     */
    public List<IKeyedListElement> listAllForRegionWithNameSort(IListCriteria criteria, IGroupKey regionKey,
        boolean includeVariants) throws DatabaseException;

    public List<IKeyedListElement> listRegionsWithLocations(IListCriteria criteria) throws DatabaseException;

    /**
     * Takes the region key together with two exclusion flags. Passing false for both requests no
     * exclusions, if the flag names hold.
     */
    public List<IKeyedListElement> listAllForRegion(IListCriteria criteria, IGroupKey regionKey, boolean excludeVariants,
        boolean excludeInactive) throws DatabaseException;
}
