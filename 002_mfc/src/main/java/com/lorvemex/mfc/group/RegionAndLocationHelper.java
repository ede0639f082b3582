/*
 * Turns "region" and "location" filters found in list criteria into chains of inner entity joins,
 * plus text filters scoped to those joins, on an IListFeederDAO. Each addLookupFilters overload
 * first pulls both filters out of the criteria and removes them, and throws if both are present.
 * It then links joins parent to child: MatchingLocations, MatchingGroups, Region and optionally
 * Locations for location-keyed lists; MatchingGroups, Region and optionally Locations for
 * group-keyed lists. The Region join relates a group to other groups of the same type across ten
 * hierarchy levels, where '-' marks an empty level, and the private Level enum supplies the
 * property names for each level. getCollatingGroupsSql writes the same level condition as raw SQL
 * text.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.list.CompoundJoinProperty;
import com.lorvemex.core.database.list.ConstantJoinProperty;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.ICompoundJoinProperty;
import com.lorvemex.core.database.list.IConstantJoinProperty;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IJoinProperty;
import com.lorvemex.core.database.list.IJoinProperty.Operator;
import com.lorvemex.core.database.list.IListFeederDAO;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.list.PropertyJoinProperty;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegionAndLocationHelper {
  /**
   * Join ids name each join and also qualify the properties and filters that point at it, so a
   * join and every reference to it must use the same constant.
   */
  private static final String MATCHING_LOCATION_JOIN_ID = "MatchingLocations";

  private static final String MATCHING_GROUPS_JOIN_ID = "MatchingGroups";

  /**
   * The collating join is named "Region". getLocationJoin refers to it through literal "Region:"
   * property names rather than this constant, so the two must change together.
   */
  private static final String COLLATING_GROUPS_JOIN_ID = "Region";

  private static final String LOCATION_JOIN_ID = "Locations";

  /**
   * Fixed level order that getCollatingGroupsJoin walks to build one OR branch per level, starting
   * at level 1.
   */
  private static final Level[] LEVELS = new Level[]{Level.LEVEL1, Level.LEVEL2,
          Level.LEVEL3, Level.LEVEL4,
          Level.LEVEL5, Level.LEVEL6, Level.LEVEL7,
          Level.LEVEL8, Level.LEVEL9, Level.LEVEL10
  };


  /**
   * Tests the criteria for whether a region filter or location filter has been specified
   * and removes them from the list of filters.  If specified, a join is added to the list of
   * joins for any location elements for a region or location, returning locations matching
   * this criteria.
   * @param list - list being edited
   * @param criteria - criteria for the list
   * @param propertyNameLocationId - property name for the location id
   * @throws DatabaseException - if cannot add the join correctly
   */
  public static void addLookupFilters(IListFeederDAO list, IListCriteria criteria, String propertyNameLocationId) throws DatabaseException {
    //check for the region/location filter
    IGroupKey regionKey = getRegionKey(criteria);
    // getRegionKey runs first, and both lookups remove their filter from the criteria. By the time
    // the check below throws, both filters are already gone from the criteria.
    ILocationKey locationKey = getLocationKey(criteria);

    //Ensure we have not both region and location
    if (regionKey != null && locationKey != null) {
      throw new DatabaseException("Invalid Parameters: region key and location key cannot both be specified");
    }

    // The location branch adds a fourth join back to Locations, so the given location id can be
    // tested against locations whose region group is one of the collated groups.
    if (locationKey != null) {
      IEntityJoin matchingLocationJoin = null;
      IEntityJoin collatingGroupsJoin = null;
      IEntityJoin matchingGroupsJoin = null;
      IEntityJoin locationJoin = null;

      //matching location join
      matchingLocationJoin = getMatchingLocationJoin(propertyNameLocationId);

      //matching groups join
      matchingGroupsJoin = getMatchingGroupsJoinOnLocation();

      //collating groups join - this is used to capture all levels of the group hierarchies
      collatingGroupsJoin = getCollatingGroupsJoin();

      //locations join
      locationJoin = getLocationJoin();


      // Joins are nested so that each join's properties can refer to the join it hangs under: the
      // row's location, then its region group, then the collated groups, then the locations of
      // those groups. Only the outermost join is added to the list.
      matchingLocationJoin.addJoin(matchingGroupsJoin);
      matchingGroupsJoin.addJoin(collatingGroupsJoin);
      collatingGroupsJoin.addJoin(locationJoin);

      //join
      list.addJoin(matchingLocationJoin);

      //filter
      IListFilter filter = new TextValueFilter("JoinLocationId", locationKey.getLocationId());
      // Scoping the filter to the Locations join makes it test that join's rows rather than the
      // list entity.
      filter.setJoinId(LOCATION_JOIN_ID);
      list.getFilters().add(filter);

    } else if (regionKey != null) {
      // Same chain as the location branch but without the trailing Locations join, because the
      // region key is tested directly on the collated groups.
      IEntityJoin matchingLocationJoin = null;
      IEntityJoin collatingGroupsJoin = null;
      IEntityJoin matchingGroupsJoin = null;

      //matching location join
      matchingLocationJoin = getMatchingLocationJoin(propertyNameLocationId);

      //matching groups join
      matchingGroupsJoin = getMatchingGroupsJoinOnLocation();

      //collating groups join - this is used to capture all levels of the group hierarchies
      collatingGroupsJoin = getCollatingGroupsJoin();


      matchingLocationJoin.addJoin(matchingGroupsJoin);
      matchingGroupsJoin.addJoin(collatingGroupsJoin);

      list.addJoin(matchingLocationJoin);

      // Two filters on the collating join keep rows whose region group collates to the group with
      // this type id and this group id. The key's hierarchy id is not part of these filters.
      IListFilter filter = new TextValueFilter("JoinGroupTypeId", regionKey.getGroupTypeId());
      filter.setJoinId(COLLATING_GROUPS_JOIN_ID);
      list.getFilters().add(filter);


      filter = new TextValueFilter("JoinGroupId", regionKey.getGroupId());
      filter.setJoinId(COLLATING_GROUPS_JOIN_ID);
      list.getFilters().add(filter);

    }
  }


  /**
   * Tests the criteria for whether a region filter or location filter has been specified
   * and removes them from the list of filters.  If specified, a join is added to the list of
   * joins for any location elements for a region or location, returning groups matching
   * this criteria.
   * @param list - list being edited
   * @param criteria - criteria for the list
   * @param propertyNameGroupId - property name for the group id
   * @param propertyNameGroupHierarchyId - property name for the group hierarchy id
   * @param propertyNameGroupTypeId - property name for the group type id
   * @throws DatabaseException - if cannot add the join correctly
   */
  public static void addLookupFilters(IListFeederDAO list, IListCriteria criteria,
                                      String propertyNameGroupId,
                                      String propertyNameGroupHierarchyId,
                                      String propertyNameGroupTypeId
  ) throws DatabaseException {
    //check for the region/location filter
    IGroupKey regionKey = getRegionKey(criteria);
    // As in the other overload, both filters are removed from the criteria before the conflict
    // check.
    ILocationKey locationKey = getLocationKey(criteria);

    //Ensure we have not both region and location
    if (regionKey != null && locationKey != null) {
      throw new DatabaseException("Invalid Parameters: region key and location key cannot both be specified");
    }

    // Here the list rows are groups themselves, so the chain starts at MatchingGroups, linked on
    // the caller's group property names, instead of at a location.
    if (locationKey != null) {
      IEntityJoin collatingGroupsJoin = null;

      //locations join
      IEntityJoin locationJoin = getLocationJoin();

      //collating groups join - this is used to capture all levels of the group hierarchies
      collatingGroupsJoin = getCollatingGroupsJoin();

      //matching groups join
      IEntityJoin matchingGroupsJoin = getMatchingGroupsJoin(propertyNameGroupId, propertyNameGroupHierarchyId, propertyNameGroupTypeId);

      //setup the joins
      collatingGroupsJoin.addJoin(locationJoin);
      // The joins are created in a different order from their links. Only this addJoin nesting
      // decides the chain MatchingGroups, Region, Locations.
      matchingGroupsJoin.addJoin(collatingGroupsJoin);

      //join
      list.addJoin(matchingGroupsJoin);


      //filter
      IListFilter filter = new TextValueFilter("JoinLocationId", locationKey.getLocationId());
      // Keeps groups whose collated groups include the region group of the given location.
      filter.setJoinId(LOCATION_JOIN_ID);
      list.getFilters().add(filter);


    } else if (regionKey != null) {
      IEntityJoin matchingGroupsJoin = null;
      IEntityJoin collatingGroupsJoin = null;

      //matching groups join
      matchingGroupsJoin = getMatchingGroupsJoin(propertyNameGroupId, propertyNameGroupHierarchyId, propertyNameGroupTypeId);

      //collating groups join - this is used to capture all levels of the group hierarchies
      collatingGroupsJoin = getCollatingGroupsJoin();

      // With no Locations join, the region key filters below apply straight to the collated
      // groups.
      matchingGroupsJoin.addJoin(collatingGroupsJoin);
      list.addJoin(matchingGroupsJoin);

      IListFilter filter = new TextValueFilter("JoinGroupTypeId", regionKey.getGroupTypeId());
      filter.setJoinId(COLLATING_GROUPS_JOIN_ID);
      list.getFilters().add(filter);


      filter = new TextValueFilter("JoinGroupId", regionKey.getGroupId());
      filter.setJoinId(COLLATING_GROUPS_JOIN_ID);
      list.getFilters().add(filter);

    }
  }


  /**
   * Builds up SQL to collate the groups found.
   * @return the SQL join clause
   */
  public static String getCollatingGroupsSql() {
    StringBuilder sql = new StringBuilder();
    // The text expects a MatchingGroups alias already present in the query and names the joined
    // table CollatingGroups, not the "Region" join id. For each level N it ORs two cases. In the
    // first, the collating group is '-' at N while the matching group is not, and the two agree at
    // N-1. In the second, they agree at a non-'-' N and the matching group is '-' at N+1. Example:
    // a matching group A, B, '-' qualifies rows with level 1 '-', rows with level 1 A and level 2
    // '-', and rows with level 2 B.
    sql.append(" INNER JOIN Groups CollatingGroups ON (") //Inner join against all groups in this group type
            .append("\t\t(MatchingGroups.Group_Type_Id = CollatingGroups.Group_Type_Id) AND ")
            .append("     (")
            .append("\t\t(")
            .append("\t\t\t((CollatingGroups.Level_1_Group_Id = '-') AND (MatchingGroups.Level_1_Group_Id <> '-'))")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_1_Group_Id = CollatingGroups.Level_1_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_1_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_2_Group_Id = '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_1_Group_Id = CollatingGroups.Level_1_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_2_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_2_Group_Id <> '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_2_Group_Id = CollatingGroups.Level_2_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_2_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_3_Group_Id = '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_2_Group_Id = CollatingGroups.Level_2_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_3_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_3_Group_Id <> '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t\t\t\t\t(MatchingGroups.Level_3_Group_Id = CollatingGroups.Level_3_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_3_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_4_Group_Id = '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_3_Group_Id = CollatingGroups.Level_3_Group_Id)  ")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_4_Group_Id = '-')  ")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_4_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_4_Group_Id = CollatingGroups.Level_4_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_4_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_5_Group_Id = '-')")
            .append("\t\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_4_Group_Id = CollatingGroups.Level_4_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_5_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_5_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_5_Group_Id = CollatingGroups.Level_5_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_5_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_6_Group_Id = '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_5_Group_Id = CollatingGroups.Level_5_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_6_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_6_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_6_Group_Id = CollatingGroups.Level_6_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_6_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_7_Group_Id = '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_6_Group_Id = CollatingGroups.Level_6_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_7_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_7_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_7_Group_Id = CollatingGroups.Level_7_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_7_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_8_Group_Id = '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_7_Group_Id = CollatingGroups.Level_7_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_8_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_8_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_8_Group_Id = CollatingGroups.Level_8_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_8_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_9_Group_Id = '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_8_Group_Id = CollatingGroups.Level_8_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_9_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_9_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_9_Group_Id = CollatingGroups.Level_9_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_9_Group_Id <> '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_10_Group_Id = '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\tOR (")
            .append("\t\t\t\t(")
            .append("\t\t\t\t\t(MatchingGroups.Level_9_Group_Id = CollatingGroups.Level_9_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_10_Group_Id = '-')")
            .append("\t\t\t\t\tAND (MatchingGroups.Level_10_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t\tOR (")
            .append("\t\t\t\t\t(MatchingGroups.Level_10_Group_Id = CollatingGroups.Level_10_Group_Id)")
            .append("\t\t\t\t\tAND (CollatingGroups.Level_10_Group_Id <> '-')")
            .append("\t\t\t\t)")
            .append("\t\t\t)")
            .append("\t\t)")
            .append("\t)");


    return sql.toString();
  }

  /**
   * Builds up the location join
   * @return the join on the Locations entity
   */
  private static IEntityJoin getLocationJoin() {
    // Links each location's region group key to the Region join's hierarchy id and group id, and
    // requires that join's group type to be "region". All three conditions are ANDed.
    List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();

    joinProperties.add(new PropertyJoinProperty(
            "Region:groupHierarchyId", "regionGroupKey.groupHierarchyId"));
    joinProperties.add(new PropertyJoinProperty(
            "Region:groupId", "regionGroupKey.groupId"));
    // Throughout this class the boolean is true where the property name is qualified with another
    // join, and false where it names the joined entity's own property.
    joinProperties.add(new ConstantJoinProperty(
            "Region:groupTypeId", true, "region"));


    IJoinProperty compoundProperty = new CompoundJoinProperty(joinProperties, Operator.AND);

    IEntityJoin locationJoin = new EntityJoin(LOCATION_JOIN_ID, Location.ENTITY_QNAME,
            Arrays.asList(compoundProperty), JoinType.INNER_JOIN);

    // Every join this class builds is marked forced-applicable in the same way.
    locationJoin.setForcedApplicable(true);
    return locationJoin;
  }

  /**
   * Creates a join on the Groups entity, joining each given property name to the
   * matching group key property
   * @param propertyNameGroupId - property name for the group id
   * @param propertyNameGroupHierarchyId - property name for the group hierarchy id
   * @param propertyNameGroupTypeId - property name for the group type id
   * @return the join on the Groups entity
   */
  private static IEntityJoin getMatchingGroupsJoin(String propertyNameGroupId, String propertyNameGroupHierarchyId,
                                                   String propertyNameGroupTypeId) {
    IEntityJoin matchingGroupsJoin = null;
    List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();
    // Each link is optional: only non-empty names add a condition, so callers can match on any
    // subset of group id, hierarchy id and type id. The left side is the list entity's property
    // and the right side is the Groups property.
    if (StringUtils.notEmpty(propertyNameGroupId)) {
      joinProperties.add(new PropertyJoinProperty(propertyNameGroupId, "groupId"));
    }
    if (StringUtils.notEmpty(propertyNameGroupHierarchyId)) {
      joinProperties.add(new PropertyJoinProperty(propertyNameGroupHierarchyId, "groupHierarchyId"));
    }
    if (StringUtils.notEmpty(propertyNameGroupTypeId)) {
      joinProperties.add(new PropertyJoinProperty(propertyNameGroupTypeId, "groupTypeId"));
    }

    // The links are ANDed into one compound property. When all three names are empty, the compound
    // holds no properties.
    IJoinProperty compoundProperty = new CompoundJoinProperty(joinProperties, Operator.AND);
    matchingGroupsJoin = new EntityJoin(MATCHING_GROUPS_JOIN_ID, Group.ENTITY_QNAME, Arrays.asList(compoundProperty), JoinType.INNER_JOIN);
    matchingGroupsJoin.setForcedApplicable(true);
    return matchingGroupsJoin;
  }

  /**
   * Builds up the join for Groups Entity on Matching Location
   * @return IEntityJoin join on location
   */
  private static IEntityJoin getMatchingGroupsJoinOnLocation() {
    IEntityJoin matchingGroupsJoin = null;
    List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();


    //location region group id = groupId
    //location region group hierarchy id = groupHierarchyId
    //region = groupTypeId
    joinProperties.add(new PropertyJoinProperty(DatabaseUtils.createJoinProperty(
            MATCHING_LOCATION_JOIN_ID, "regionGroupKey.groupId"), "groupId"));
    // Both ids are read through the MatchingLocations join id, so this join only works nested
    // under getMatchingLocationJoin's join, as addLookupFilters nests it.
    joinProperties.add(new PropertyJoinProperty(DatabaseUtils.createJoinProperty(
            MATCHING_LOCATION_JOIN_ID, "regionGroupKey.groupHierarchyId"), "groupHierarchyId"));
    //restrict to the region group type
    joinProperties.add(new ConstantJoinProperty("groupTypeId", false, "region"));

    // The join yields the Groups row of type "region" whose group id and hierarchy id equal the
    // matched location's region group key.
    IJoinProperty compoundProperty = new CompoundJoinProperty(joinProperties, Operator.AND);
    matchingGroupsJoin = new EntityJoin(MATCHING_GROUPS_JOIN_ID, Group.ENTITY_QNAME, Arrays.asList(compoundProperty), JoinType.INNER_JOIN);
    matchingGroupsJoin.setForcedApplicable(true);
    return matchingGroupsJoin;
  }


  /**
   * Builds up the join for Locations Entity on something else with location id as the property
   */
  private static IEntityJoin getMatchingLocationJoin(String propertyNameLocationId) {
    IEntityJoin matchingLocationJoin = null;

    List<IJoinProperty> matchingLocationJoinProperties = new ArrayList<IJoinProperty>();

    // With an empty name no link is added, and the join is built with an empty property list.
    if (StringUtils.notEmpty(propertyNameLocationId)) {
      matchingLocationJoinProperties.add(new PropertyJoinProperty(propertyNameLocationId, "locationId"));
    }
    // Named MatchingLocations so that getMatchingGroupsJoinOnLocation can read regionGroupKey
    // values through this join.
    matchingLocationJoin = new EntityJoin(MATCHING_LOCATION_JOIN_ID, Location.ENTITY_QNAME, matchingLocationJoinProperties, JoinType.INNER_JOIN);
    matchingLocationJoin.setForcedApplicable(true);

    return matchingLocationJoin;
  }

  /**
   * Reads the "region" filter either as a ready IGroupKey value or as a String array of group id
   * then hierarchy id. Returns null when the criteria or the filter is absent.
   */
  private static IGroupKey getRegionKey(IListCriteria criteria) {
    //check for the region filter
    IGroupKey regionKey = null;
    IListFilter regionFilter = null;
    if (criteria != null) {
      regionFilter = criteria.getFilter("region");
      if (regionFilter != null) {
        // The filter is removed from the criteria's list before the key is built, whatever form
        // its value takes.
        criteria.getFilters().remove(regionFilter);

        String groupId = null;
        String groupHierarchyId = null;
        if (regionFilter.getValue() instanceof IGroupKey) {
          regionKey = (IGroupKey) regionFilter.getValue();
        } else {
          // getValues must return a String array here, or the cast throws. With fewer than two
          // entries both ids stay null. Example: {"G7","H2"} gives GroupKey("region", "G7", "H2").
          String[] values = (String[]) regionFilter.getValues();
          if (values != null && values.length >= 2) {
            groupId = values[0];
            groupHierarchyId = values[1];
          }
          //the region key
          regionKey = new GroupKey("region", groupId, groupHierarchyId);
        }
      }
    }

    return regionKey;
  }

  /**
   * Same pattern for the "location" filter: an ILocationKey value is used as it is, otherwise the
   * first string of the values array becomes the location id.
   */
  private static ILocationKey getLocationKey(IListCriteria criteria) {
    ILocationKey locationKey = null;
    IListFilter locationFilter = null;

    if (criteria != null) {
      locationFilter = criteria.getFilter("location");
      if (locationFilter != null) {
        criteria.getFilters().remove(locationFilter);

        String locationId = null;
        if (locationFilter.getValue() instanceof ILocationKey) {
          locationKey = (ILocationKey) locationFilter.getValue();
        } else {
          String[] values = (String[]) locationFilter.getValues();
          if (values != null && values.length >= 1) {
            locationId = values[0];
          }
          // With a null or empty values array a key is still returned, holding a null location id,
          // so the caller's location branch still runs.
          locationKey = new LocationKey(locationId);
        }
      }
    }

    return locationKey;
  }

  /**
   * Builds the Region join on Groups: same group type as MatchingGroups AND any one of the
   * per-level conditions. This is the join form of the condition that getCollatingGroupsSql writes
   * as text.
   */
  private static IEntityJoin getCollatingGroupsJoin() {
    List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();

    // The MatchingGroups group type id is compared with this join's own groupTypeId, so only
    // groups of the same type can collate.
    PropertyJoinProperty property = new PropertyJoinProperty(
            DatabaseUtils.createJoinProperty(MATCHING_GROUPS_JOIN_ID, "groupTypeId"), "groupTypeId");

    List<IJoinProperty> props1 = new ArrayList<IJoinProperty>();
    props1.add(property);

    List<IJoinProperty> levelJoinProperties = new ArrayList<IJoinProperty>();
    // One OR branch per entry of LEVELS. Leaving a level out would stop groups related at that
    // depth from matching.
    for (Level level : LEVELS) {
      levelJoinProperties.add(getJoinPropertyLevel(level));
    }

    props1.add(new CompoundJoinProperty(levelJoinProperties, Operator.OR));


    // The outer list holds a single AND compound, so both the type match and the level OR must
    // hold.
    joinProperties.add(new CompoundJoinProperty(props1, Operator.AND));

    IEntityJoin collationGroupsJoin = new EntityJoin(COLLATING_GROUPS_JOIN_ID, Group.ENTITY_QNAME,
            joinProperties, JoinType.INNER_JOIN);

    collationGroupsJoin.setForcedApplicable(true);
    return collationGroupsJoin;
  }


  /**
   * Builds the condition for one level N as the first half OR the second half. MatchingGroups
   * properties are read through the join id; the collating group's own properties are used bare.
   */
  private static IJoinProperty getJoinPropertyLevel(Level level) {
    ICompoundJoinProperty firstHalf = null;
    ArrayList<IJoinProperty> firstHalfProperties = new ArrayList<IJoinProperty>();

    // Level 1 has no previous level, so its first half checks only the '-' markers, and LEVEL1's
    // empty prevGroupId is never read.
    if (level != Level.LEVEL1) {
      firstHalfProperties.add(
              new PropertyJoinProperty(level.getPrevGroupId(MATCHING_GROUPS_JOIN_ID), level.getPrevGroupId()));
    }

    //collating group has no id at this level
    IConstantJoinProperty b1 = new ConstantJoinProperty(level.getGroupId(), false, "-");
    // First half: the collating group is '-' at N, the matching group is filled at N, and for N
    // above 1 the two are equal at N-1. Together these mean the collating group stops at N-1 where
    // the matching group goes on.
    b1.setComparisonOperator(ComparisonOperators.EQUALS);
    firstHalfProperties.add(b1);

    //matching group has an id at this level
    IConstantJoinProperty c1 = new ConstantJoinProperty(level.getGroupId(MATCHING_GROUPS_JOIN_ID), true, "-");
    c1.setComparisonOperator(ComparisonOperators.NOT_EQUALS);
    firstHalfProperties.add(c1);


    CompoundJoinProperty property = new CompoundJoinProperty(firstHalfProperties, Operator.AND);

    ICompoundJoinProperty secondHalf = null;
    ArrayList<IJoinProperty> secondHalfProperties = new ArrayList<IJoinProperty>();
    // Second half: the matching group and the collating group share the same non-'-' id at level
    // N.
    secondHalfProperties.add(new PropertyJoinProperty(level.getGroupId(MATCHING_GROUPS_JOIN_ID), level.getGroupId()));

    IConstantJoinProperty b2 = new ConstantJoinProperty(level.getGroupId(), false, "-");
    b2.setComparisonOperator(ComparisonOperators.NOT_EQUALS);
    secondHalfProperties.add(b2);

    // Below level 10 the matching group must also be '-' at N+1, so this half only fires at the
    // matching group's deepest filled level. LEVEL10 has no next level and skips the check.
    if (level != Level.LEVEL10) {
      IConstantJoinProperty c2 = new ConstantJoinProperty(level.getNextGroupId(MATCHING_GROUPS_JOIN_ID), true, "-");
      c2.setComparisonOperator(ComparisonOperators.EQUALS);
      secondHalfProperties.add(c2);
    }

    CompoundJoinProperty property1 = new CompoundJoinProperty(secondHalfProperties, Operator.AND);

    // Example for LEVEL3: (Matching level2 = level2 AND level3 = '-' AND Matching level3 <> '-')
    // OR (Matching level3 = level3 AND level3 <> '-' AND Matching level4 = '-').
    return new CompoundJoinProperty(Arrays.asList(property, property1), Operator.OR);
  }


  /**
   * Maps a hierarchy depth to the Groups property for that level and for its neighbours. The
   * join-id overloads qualify a name through DatabaseUtils.createJoinProperty so that it refers to
   * another join's entity.
   */
  private enum Level {
    /**
     * LEVEL1's previous name and LEVEL10's next name are empty strings, and getJoinPropertyLevel
     * never reads either of them.
     */
    LEVEL1("level1GroupId", "", "level2GroupId"),
    LEVEL2("level2GroupId", "level1GroupId", "level3GroupId"),
    LEVEL3("level3GroupId", "level2GroupId", "level4GroupId"),
    LEVEL4("level4GroupId", "level3GroupId", "level5GroupId"),
    LEVEL5("level5GroupId", "level4GroupId", "level6GroupId"),
    LEVEL6("level6GroupId", "level5GroupId", "level7GroupId"),
    LEVEL7("level7GroupId", "level6GroupId", "level8GroupId"),
    LEVEL8("level8GroupId", "level7GroupId", "level9GroupId"),
    LEVEL9("level9GroupId", "level8GroupId", "level10GroupId"),
    LEVEL10("level10GroupId", "level9GroupId", "");

    private final String groupId;
    private final String prevGroupId;
    private final String nextGroupId;

    private Level(String groupId, String prevGroupId, String nextGroupId) {
      this.groupId = groupId;
      this.prevGroupId = prevGroupId;
      this.nextGroupId = nextGroupId;
    }

    public String getGroupId() {
      return this.groupId;
    }

    public String getGroupId(String joinId) {
      return DatabaseUtils.createJoinProperty(joinId, this.groupId);
    }

    public String getPrevGroupId() {
      return this.prevGroupId;
    }

    public String getPrevGroupId(String joinId) {
      return DatabaseUtils.createJoinProperty(joinId, this.prevGroupId);
    }

    public String getNextGroupId(String joinId) {
      return DatabaseUtils.createJoinProperty(joinId, this.nextGroupId);
    }

  }
}
