/*
 * Decides whether a user belongs to one or more teams, as a UI action whose outcome is True or
 * False. execute reads the required user id, the optional team ids, the optional relationship ids
 * and two flags from the input data, and rejects a call that gives no team id. It then runs one of
 * three checks. Two of them list User rows through the team member server's list metadata with
 * text value filters. The third builds a SQL subquery that unites users whose own Team_Id matches
 * with users in the team-user table, optionally narrowed by relation. Any matching row gives the
 * True outcome.
 */
package com.lorvemex.mfc.team.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.team.ITeamMemberServer;
import com.lorvemex.mfc.team.TeamMemberServer;
import com.lorvemex.mfc.team.TeamUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserDBServer;

import java.lang.reflect.Array;
import java.util.List;

//@formatter:off
@Inputs({
	// Only the user id is required. Team ids may arrive as a single string, an array or a list,
	// but execute throws MissingData unless at least one of them is present and non-empty.
	@Input(name = "lorvemex.coreUI.UserId", type = String.class, required=true),
	@Input(name = CheckTeamMembershipAction.TEAM_ID_DATA_NAME, type = String.class, required=false),
	@Input(name = CheckTeamMembershipAction.TEAM_ID_ARRAY_DATA_NAME, type = Array.class, required=false),
	@Input(name = CheckTeamMembershipAction.TEAM_ID_LIST_DATA_NAME, type = List.class, required=false),
    @Input(name = CheckTeamMembershipAction.RELATIONSHIP_ID_DATA_NAME, type = String.class, required=false),
	@Input(name = CheckTeamMembershipAction.RELATIONSHIP_ID_ARRAY_DATA_NAME, type = Array.class, required=false),
	@Input(name = CheckTeamMembershipAction.RELATIONSHIP_ID_LIST_DATA_NAME, type = List.class, required=false),
	@Input(name = CheckTeamMembershipAction.FILTER_BY_ANY_RELATIONSHIP_DATA_NAME, type = Boolean.class, required=false),
    @Input(name = CheckTeamMembershipAction.FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME, type = Boolean.class, required=false)
})
@Outcomes({
	"True",
	"False"
})
//@formatter:on
public class CheckTeamMembershipAction implements IUIAction {
  private static final long serialVersionUID = 1L;

  // Keys of the input data items; each key is paired with a Java class name in the data type
  // constants below.
  public static final String TEAM_ID_DATA_NAME = "lorvemex.mfc.TeamId";
  public static final String TEAM_ID_ARRAY_DATA_NAME = "lorvemex.mfc.TeamIdArray";
  public static final String TEAM_ID_LIST_DATA_NAME = "lorvemex.mfc.TeamIdList";
  public static final String RELATIONSHIP_ID_DATA_NAME = "lorvemex.mfc.RelationshipId";
  public static final String RELATIONSHIP_ID_ARRAY_DATA_NAME = "lorvemex.mfc.RelationshipIdArray";
  public static final String RELATIONSHIP_ID_LIST_DATA_NAME = "lorvemex.mfc.RelationshipIdList";
  public static final String FILTER_BY_ANY_RELATIONSHIP_DATA_NAME = "lorvemex.mfc.FilterByAnyRelationship";
  public static final String FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME = "lorvemex.mfc.FilterOnlyByRelationship";


  // Pairs the single team id key with String's class name; the array and list variants pair their
  // keys with Array and List.
  public static final IApplicationProcessDataType TEAM_ID_DATA = new ApplicationProcessDataType(TEAM_ID_DATA_NAME,
      String.class.getName());

  // array - Array
  public static final IApplicationProcessDataType TEAM_ID_ARRAY_DATA = new ApplicationProcessDataType(
      TEAM_ID_ARRAY_DATA_NAME, Array.class.getName());

  // list - List
  public static final IApplicationProcessDataType TEAM_ID_LIST_DATA = new ApplicationProcessDataType(
      TEAM_ID_LIST_DATA_NAME, List.class.getName());

  // Relationship ids come in the same three shapes as team ids, and all three may be absent.
  public static final IApplicationProcessDataType RELATIONSHIP_ID_DATA = new ApplicationProcessDataType(
      RELATIONSHIP_ID_DATA_NAME, String.class.getName());

  // array - Array
  public static final IApplicationProcessDataType RELATIONSHIP_ID_ARRAY_DATA = new ApplicationProcessDataType(
      RELATIONSHIP_ID_ARRAY_DATA_NAME, Array.class.getName());

  // list - List
  public static final IApplicationProcessDataType RELATIONSHIP_ID_LIST_DATA = new ApplicationProcessDataType(
      RELATIONSHIP_ID_LIST_DATA_NAME, List.class.getName());

  // When true and no relationship ids are given, execute skips the any-relation check and goes on
  // to the relationship-aware checks.
  public static final IApplicationProcessDataType FILTER_BY_ANY_RELATIONSHIP_DATA = new ApplicationProcessDataType(
      FILTER_BY_ANY_RELATIONSHIP_DATA_NAME, Boolean.class.getName());

  // Chooses the join-based check when execute does not take the any-relation branch.
  public static final IApplicationProcessDataType FILTER_ONLY_BY_RELATIONSHIP_DATA = new ApplicationProcessDataType(
      FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME, Boolean.class.getName());

  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
      throws UIProcessException, ApplicationProcessException {

    // The user id is the only input read without a presence check.
    String userId = (String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.coreUI.UserId");

    // Each optional item is read only when the input holds it with a non-null value; otherwise its
    // local stays null.
    String teamId = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_DATA)) {
      teamId = (String) inputData.getData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_DATA);
    }

    List<String> teamIdList = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_LIST_DATA)) {
      teamIdList = (List<String>) inputData.getData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_LIST_DATA);
    }

    String[] teamIdArray = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_ARRAY_DATA)) {
      teamIdArray = (String[]) inputData.getData(ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_ARRAY_DATA);
    }

    String relationshipId = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_DATA)) {
      relationshipId = (String) inputData.getData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_DATA);
    }

    List<String> relationshipIdList = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_LIST_DATA)) {
      relationshipIdList = (List<String>) inputData
          .getData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_LIST_DATA);
    }

    String[] relationshipIdArray = null;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_ARRAY_DATA)) {
      relationshipIdArray = (String[]) inputData
          .getData(ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_ARRAY_DATA);
    }

    // The flags start as false, so an absent flag takes part in the branch tests below as false.
    Boolean filterByAnyRelationship = false;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.FILTER_BY_ANY_RELATIONSHIP_DATA)) {
      filterByAnyRelationship = (Boolean) inputData
          .getData(ListTeamUsersByMembershipAndRelationshipAction.FILTER_BY_ANY_RELATIONSHIP_DATA);
    }

    Boolean filterOnlyByRelationship = false;
    if (inputData.containsNotNullData(ListTeamUsersByMembershipAndRelationshipAction.FILTER_ONLY_BY_RELATIONSHIP_DATA)) {
      filterOnlyByRelationship = (Boolean) inputData
          .getData(ListTeamUsersByMembershipAndRelationshipAction.FILTER_ONLY_BY_RELATIONSHIP_DATA);
    }

    // An empty list or zero-length array counts as absent. For example, a null teamId, an empty
    // list and a null array throw here, before any mapping or database work.
    if (teamId == null && (teamIdList == null || teamIdList.isEmpty()) && (teamIdArray == null || teamIdArray.length < 1)) {
      throw new UIProcessException("MissingData", "There are no team id.");
    }

    Boolean result = Boolean.FALSE;
    try {
      // The User mapping must exist before any check runs; a missing mapping is raised as
      // DatabaseException and wrapped by the outer catch.
      IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
      if (userMapping == null) {
        throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. "
            + User.ENTITY_DATA_TYPE);
      }

      try {
        ITeamMemberServer memberServer = (ITeamMemberServer) EntityServerProxy.getServer(TeamMemberServer.SERVER_QNAME);

        // The branches run in order. With no relationship ids and the any flag false, any relation
        // counts. Otherwise the only-by-relation flag selects the join check. Every other case
        // takes the subquery check, for example relationship "R1" given without the only flag, or
        // the any flag set with no relationships and no only flag.
        if (isRelationshipsEmpty(relationshipId, relationshipIdList, relationshipIdArray) && !filterByAnyRelationship) {
          result = isTeamMemberByAnyRelation(userId, memberServer, teamId, teamIdList, teamIdArray);
        }
        else if (filterOnlyByRelationship) {
          result = isTeamMemberOnlyByRelation(userId, memberServer, teamId, teamIdList, teamIdArray, relationshipId,
              relationshipIdList, relationshipIdArray);
        }
        else {
          result = isTeamMemberByMembershipAndRelationship(userId, teamId, teamIdList, teamIdArray, relationshipId,
              relationshipIdList, relationshipIdArray);
        }
        // A false result falls through to the False outcome after the try blocks.
        if (result) {
          return CoreUIOutcomes.TRUE_OUTCOME;
        }
      } catch (Exception e) {
        // Wraps every exception from the server lookup and the three checks, including their
        // DatabaseException, so the outer catch only receives the mapping check's exception.
        throw new UIProcessException(e);
      }

    }catch(
    DatabaseException dbe)
    {
      throw new UIProcessException(dbe);
    }
    // Reached when the chosen check matched no row.
    return CoreUIOutcomes.FALSE_OUTCOME;
}

// True only when all three relationship inputs are absent or empty. For example, null, an empty
// list and a zero-length array give true, while a list ["R1"] gives false.
private static boolean isRelationshipsEmpty(String relationshipId, List<String> relationshipIdList,
    String[] relationshipIdArray) {
  return relationshipId == null && (relationshipIdList == null || relationshipIdList.isEmpty())
      && (relationshipIdArray == null || relationshipIdArray.length < 1);
}

// Builds one TeamId filter. A single id wins over the array, and a non-empty array wins over the
// list. For example, a null teamId, array {"A","B"} and list ["C"] filter on A and B.
private static TextValueFilter createTeamsFilter(String teamId, List<String> teamIdList, String[] teamIdArray) {
  TextValueFilter filter = null;
  if (teamId != null) {
    filter = new TextValueFilter("TeamId", teamId);
  }
  else {
    String[] teams = null;
    if (teamIdArray != null && teamIdArray.length > 0) {
      teams = teamIdArray;
    }
    else {
      final String[] emptyArray = new String[0];
      // Reached only with a null teamId and an empty or absent array, so the callers' guards leave
      // a non-empty list here. toArray with a zero-length array returns a new String array sized
      // to the list.
      teams = teamIdList.toArray(emptyArray);
    }
    filter = new TextValueFilter("TeamId", teams);
  }
  return filter;
}


// Same precedence as createTeamsFilter, but on RelationId. Its caller invokes it only after
// isRelationshipsEmpty returned false, so the list fallback is non-null.
private static TextValueFilter createRelationsFilter(String relationshipId, List<String> relationshipIdList,
    String[] relationshipIdArray) {
  TextValueFilter filter = null;
  if (relationshipId != null) {
    filter = new TextValueFilter("RelationId", relationshipId);
  }
  else {
    String[] teams = null;
    if (relationshipIdArray != null && relationshipIdArray.length > 0) {
      teams = relationshipIdArray;
    }
    else {
      final String[] emptyArray = new String[0];
      teams = relationshipIdList.toArray(emptyArray);
    }
    filter = new TextValueFilter("RelationId", teams);
  }
  return filter;
}

// Lists User rows under the "listTeamMemberByAnyRelation" metadata, filtered to this user id and
// the team ids. Any row means membership, whatever the relation.
private static boolean isTeamMemberByAnyRelation(String userId, ITeamMemberServer memberServer, String teamId,
    List<String> teamIdList, String[] teamIdArray) throws DatabaseException {
  List<?> usersList = null;
  IListMetaData lmd = memberServer.getListMetaData("listTeamMemberByAnyRelation");

  IDataAccessSession session = DataAccessContext.getCurrentSession();

  IInMemoryPagedListDAO list = session.createListDAO();
  list.setEntityQName(User.ENTITY_QNAME);
  list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);
  list.setListMetaData(lmd);
  list.setCacheable(false);

  ListCriteria criteria = new ListCriteria();

  criteria.getFilters().add(new TextValueFilter("UserId", userId));
  TextValueFilter filter = createTeamsFilter(teamId, teamIdList, teamIdArray);
  criteria.getFilters().add(filter);
  usersList = list.list(criteria);
  // An empty list means the user matched none of the given teams.
  return !usersList.isEmpty();
}

// Joins users to team-user rows and filters on this user, the teams and, when given, the
// relations. With no relationship ids, the user still needs a team-user row in one of the teams.
private static Boolean isTeamMemberOnlyByRelation(String userId, ITeamMemberServer memberServer, String teamId,
    List<String> teamIdList, String[] teamIdArray, String relationshipId, List<String> relationshipIdList,
    String[] relationshipIdArray) throws DatabaseException {
  List<?> usersList = null;
  IListMetaData lmd = memberServer.getListMetaData("listTeamMemberOnlyByRelation");

  IDataAccessSession session = DataAccessContext.getCurrentSession();
  IInMemoryPagedListDAO list = session.createListDAO();
  // Inner join from User.userId to TeamUser userKey.userId, so users without a team-user row drop
  // out. The join id "TeamUsers" is the one the team and relation filters are tagged with.
  IEntityJoin joinUsers =
      new EntityJoin("TeamUsers", TeamUser.ENTITY_QNAME, new String[] {"userId"}, new String[] {"userKey.userId"},
          JoinType.INNER_JOIN);
  list.addJoin(joinUsers);

  list.setEntityQName(User.ENTITY_QNAME);
  list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);
  list.setListMetaData(lmd);
  list.setCacheable(false);

  ListCriteria criteria = new ListCriteria();

  criteria.getFilters().add(new TextValueFilter("UserId", userId));

  TextValueFilter teamsFilter = createTeamsFilter(teamId, teamIdList, teamIdArray);
  teamsFilter.setJoinId("TeamUsers");
  criteria.getFilters().add(teamsFilter);

  // The relation filter is added only when relationship ids exist; with none, the team filter
  // alone decides.
  if (!isRelationshipsEmpty(relationshipId, relationshipIdList, relationshipIdArray)) {
    TextValueFilter relationFilter = createRelationsFilter(relationshipId, relationshipIdList, relationshipIdArray);
    relationFilter.setJoinId("TeamUsers");
    criteria.getFilters().add(relationFilter);
  }

  usersList = list.list(criteria);
  return !usersList.isEmpty();
}

// Public, so it repeats the team-id guard itself. It returns false instead of throwing, because
// the placeholder counting below needs a team id source.
public static boolean isTeamMemberByMembershipAndRelationship(String userId, String teamId, List<String> teamIdList,
    String[] teamIdArray, String relationshipId, List<String> relationshipIdList, String[] relationshipIdArray)
    throws DatabaseException, UnknownServerException {
  if (teamId == null && (teamIdList == null || teamIdList.isEmpty()) && (teamIdArray == null || teamIdArray.length < 1)) {
    return false;
  }
  ITeamMemberServer memberServer = (ITeamMemberServer) EntityServerProxy.getServer(TeamMemberServer.SERVER_QNAME);

  // Supplies the team-user table name for the second half of the union.
  IEntityMapping teamUserMapping = MappingManager.getInstance().getMapping(TeamUser.ENTITY_QNAME);

  IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
  if (userMapping == null) {
    throw new DatabaseException("NoEntityMapping", "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
  }

  List<?> usersList = null;

  IDataAccessSession session = DataAccessContext.getCurrentSession();
  // The transaction starts only after both mappings are looked up, so a missing User mapping
  // throws before any transaction exists.
  IDataAccessTransaction transaction = session.beginTransaction();
  try {
    IQueryTranslator translator = session.getQueryTranslator();

    IListMetaData lmd = memberServer.getListMetaData("listAll");

    IInMemoryPagedListDAO list = session.createListDAO();
    list.setEntityQName(User.ENTITY_QNAME);
    list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);
    list.setListMetaData(lmd);

    // Users whose own team matches, united with users linked to the team(s) through team membership
    StringBuilder sql = new StringBuilder();
    sql.append("SELECT u.").append(translator.escapeReservedWords("User_Id")).append(" FROM ")
        .append(translator.escapeReservedWords(userMapping.getTableName())).append(" u ");
    // A single id gives "Team_Id=?". Otherwise the IN list gets one placeholder per team.
    if (teamId != null) {
      sql.append("WHERE u.").append(translator.escapeReservedWords("Team_Id")).append("=?");
    }
    else {
      sql.append("WHERE u.").append(translator.escapeReservedWords("Team_Id")).append(" IN (");
      int numberOfTeams = 0;
      // The placeholder count comes from the array when it is non-empty, otherwise from the list.
      if (teamIdList != null && !teamIdList.isEmpty() && (teamIdArray == null || teamIdArray.length < 1)) {
        numberOfTeams = teamIdList.size();
      }
      else {
        numberOfTeams = teamIdArray.length;
      }
      // Joins placeholders with commas and no trailing comma; three teams give "IN (?,?,?)".
      for (int i = 0; i < numberOfTeams; ++i) {
        if (i == numberOfTeams - 1) {
          sql.append("?");
        }
        else {
          sql.append("?,");
        }
      }
      sql.append(")");
    }
    // UNION merges both user-id sets, so a user found in both halves appears once.
    sql.append(" UNION ");
    sql.append("SELECT tu.").append(translator.escapeReservedWords("User_Id")).append(" FROM ")
        .append(translator.escapeReservedWords(teamUserMapping.getTableName())).append(" tu ");
    if (teamId != null) {
      sql.append("WHERE tu.").append(translator.escapeReservedWords("Team_Id")).append("=?");
    }
    else {
      sql.append("WHERE tu.").append(translator.escapeReservedWords("Team_Id")).append(" IN (");
      int numberOfTeams = 0;
      if (teamIdList != null && !teamIdList.isEmpty() && (teamIdArray == null || teamIdArray.length < 1)) {
        numberOfTeams = teamIdList.size();
      }
      else {
        numberOfTeams = teamIdArray.length;
      }
      for (int i = 0; i < numberOfTeams; ++i) {
        if (i == numberOfTeams - 1) {
          sql.append("?");
        }
        else {
          sql.append("?,");
        }
      }
      sql.append(")");
    }

    // This condition follows the second SELECT's WHERE, so relationship ids narrow only the
    // team-user half. A user whose own Team_Id matches passes regardless of relation.
    if (!isRelationshipsEmpty(relationshipId, relationshipIdList, relationshipIdArray)) {
      sql.append("AND ");
      if (relationshipId != null) {
        sql.append("tu.").append(translator.escapeReservedWords("Relation_Id")).append("=?");
      }
      else {
        sql.append("tu.").append(translator.escapeReservedWords("Relation_Id")).append(" IN (");
        int numberOfRelations = 0;
        if (relationshipIdList != null && !relationshipIdList.isEmpty()
            && (relationshipIdArray == null || relationshipIdArray.length < 1)) {
          numberOfRelations = relationshipIdList.size();
        }
        else {
          numberOfRelations = relationshipIdArray.length;
        }
        for (int i = 0; i < numberOfRelations; ++i) {
          if (i == numberOfRelations - 1) {
            sql.append("?");
          }
          else {
            sql.append("?,");
          }
        }
        sql.append(")");
      }
    }
    
    // Attaches the built SQL to the list as a subquery filter named TeamUsersSubquery on the
    // userId column.
    SubqueryFilter usersFilter = new SubqueryFilter("TeamUsersSubquery", "userId", sql.toString());
    usersFilter.setForceApplicable(true);
    list.setCacheable(false);
    list.getFilters().add(usersFilter);

    IListCriteria criteria = new ListCriteria();

    // Combined with the subquery filter, the list yields a row only when this user id is among the
    // subquery's results.
    criteria.getFilters().add(new TextValueFilter("UserId", userId));

    // Parameter filters go on the list, not the criteria, and are marked as custom query filters
    // typed STRING. They are added in the order their placeholders appear: first-half teams,
    // second-half teams, then relations.
    if (teamId != null) {
      TextValueFilter teamIdParam1 = new TextValueFilter("teamIdParam1", teamId);
      teamIdParam1.setCustomQueryFilter(true);
      list.getFilters().add(teamIdParam1);
      list.setCustomQueryFilterDataType("teamIdParam1", DataType.STRING);
    }
    else {
      String[] teams = null;
      // Same precedence as createTeamsFilter, matching the placeholder count chosen above: a
      // non-empty array wins over the list.
      if (teamIdArray != null && teamIdArray.length > 0) {
        teams = teamIdArray;
      }
      else {
        final String[] emptyArray = new String[0];
        teams = teamIdList.toArray(emptyArray);
      }
      TextValueFilter teamIdsParam1 = new TextValueFilter("teamIdsParam1", teams);
      teamIdsParam1.setCustomQueryFilter(true);
      list.getFilters().add(teamIdsParam1);
      list.setCustomQueryFilterDataType("teamIdsParam1", DataType.STRING);
    }

    // The same team values are added a second time for the second SELECT's placeholders. For teams
    // {"A","B"}, the SQL holds "IN (?,?)" twice, and both teamIdsParam1 and teamIdsParam2 carry A
    // and B.
    if (teamId != null) {
      TextValueFilter teamIdParam1 = new TextValueFilter("teamIdParam2", teamId);
      teamIdParam1.setCustomQueryFilter(true);
      list.getFilters().add(teamIdParam1);
      list.setCustomQueryFilterDataType("teamIdParam2", DataType.STRING);
    }
    else {
      String[] teams = null;
      if (teamIdArray != null && teamIdArray.length > 0) {
        teams = teamIdArray;
      }
      else {
        final String[] emptyArray = new String[0];
        teams = teamIdList.toArray(emptyArray);
      }
      TextValueFilter teamIdsParam1 = new TextValueFilter("teamIdsParam2", teams);
      teamIdsParam1.setCustomQueryFilter(true);
      list.getFilters().add(teamIdsParam1);
      list.setCustomQueryFilterDataType("teamIdsParam2", DataType.STRING);
    }

    // Added under the same test that appended the relation placeholders, so the SQL and these
    // parameters stay in step.
    if (!isRelationshipsEmpty(relationshipId, relationshipIdList, relationshipIdArray)) {
      if (relationshipId != null) {
        TextValueFilter teamIdParam1 = new TextValueFilter("relationshipIdParam", relationshipId);
        teamIdParam1.setCustomQueryFilter(true);
        list.getFilters().add(teamIdParam1);
        list.setCustomQueryFilterDataType("relationshipIdParam", DataType.STRING);
      }
      else {
        String[] relations = null;
        if (relationshipIdArray != null && relationshipIdArray.length > 0) {
          relations = relationshipIdArray;
        }
        else {
          final String[] emptyArray = new String[0];
          relations = relationshipIdList.toArray(emptyArray);
        }
        TextValueFilter teamIdsParam1 = new TextValueFilter("relationshipIdsParam", relations);
        teamIdsParam1.setCustomQueryFilter(true);
        list.getFilters().add(teamIdsParam1);
        list.setCustomQueryFilterDataType("relationshipIdsParam", DataType.STRING);
      }
    }

    usersList = list.list(criteria);
  } finally {
    // Commit runs in finally, whether or not listing throws. An exception still propagates, so the
    // return below is not reached with a null list.
    transaction.commit();
  }

  // Returns true when the user is in the union result for the given team and relation constraints.
  return !usersList.isEmpty();
}

}
