/*
 * Lists User records for one or more teams as a UI process action, choosing among three queries
 * according to the relationship inputs and two flags. execute reads team ids and relationship ids,
 * each of which may arrive as a single string, a String array or a String list, rejects a request
 * with no team id, and dispatches to one listing method whose keyed list elements become the list
 * output. Every listing method resolves ids with the same precedence: a single id first, then a
 * non-empty array, then the list. The plain path filters the User list alone, the
 * relationship-only path inner-joins TeamUser records, and the membership path unions users whose
 * own team matches with users linked through TeamUser records, using a parameterised subquery.
 * Database and other errors raised inside the listing are rethrown as UIProcessException.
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
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.team.ITeamMemberServer;
import com.lorvemex.mfc.team.TeamMemberServer;
import com.lorvemex.mfc.team.TeamUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserDBServer;

import java.lang.reflect.Array;
import java.util.List;

/**
 * The ListTeamUsersByMembershipAndRelationshipAction class defines a backend process to
 * list User records based on joins with Team tables.
 * 
 * The action lists users of the given teams with any relationship, only through TeamUser
 * records with the given relationships, or by team membership combined with relationship.
 */
@Inputs({ 
        // All eight inputs are declared optional, yet execute still throws MissingData unless at
        // least one of the three team-id forms is present and non-empty. The array inputs are
        // declared with the Array class name, but execute casts their values to String[], so
        // callers must supply String arrays; the list inputs are cast to List<String>. The two
        // Boolean flags fall back to false when absent or null.
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_DATA_NAME, type = String.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_ARRAY_DATA_NAME, type = Array.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.TEAM_ID_LIST_DATA_NAME, type = List.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_DATA_NAME, type = String.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_ARRAY_DATA_NAME, type = Array.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.RELATIONSHIP_ID_LIST_DATA_NAME, type = List.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.FILTER_BY_ANY_RELATIONSHIP_DATA_NAME, type = Boolean.class, required = false),
        @Input(name = ListTeamUsersByMembershipAndRelationshipAction.FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME, type = Boolean.class, required = false)})

@Outputs(@Output(name = "lorvemex.coreUI.List", type = List.class))

@Outcomes("Success")
public class ListTeamUsersByMembershipAndRelationshipAction
    implements IUIAction
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The Team Id input data name.
     */
    public static final String TEAM_ID_DATA_NAME = "lorvemex.mfc.TeamId";
    
    /**
     * The Team Id Array input data name.
     */
    public static final String TEAM_ID_ARRAY_DATA_NAME = "lorvemex.mfc.TeamIdArray";
    
    /**
     * The Team Id List input data name.
     */
    public static final String TEAM_ID_LIST_DATA_NAME = "lorvemex.mfc.TeamIdList";
    
    /**
     * The Relationship Id input data name.
     */
    public static final String RELATIONSHIP_ID_DATA_NAME = "lorvemex.mfc.RelationshipId";
    
    /**
     * The Relationship Id Array input data name.
     */
    public static final String RELATIONSHIP_ID_ARRAY_DATA_NAME = "lorvemex.mfc.RelationshipIdArray";
    
    /**
     * The Relationship Id List input data name.
     */
    public static final String RELATIONSHIP_ID_LIST_DATA_NAME = "lorvemex.mfc.RelationshipIdList";
    
    /**
     * The Filter By Any Relationship input data name.
     */
    public static final String FILTER_BY_ANY_RELATIONSHIP_DATA_NAME = "lorvemex.mfc.FilterByAnyRelationship";
    
    /**
     * The Filter Only By Relationship input data name.
     */
    public static final String FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME = "lorvemex.mfc.FilterOnlyByRelationship";

    /**
     * The Team Id input data.
     */
    public static final IApplicationProcessDataType TEAM_ID_DATA =
        new ApplicationProcessDataType(TEAM_ID_DATA_NAME, String.class.getName());
    
    /**
     * The Team Id Array input data.
     */
    public static final IApplicationProcessDataType TEAM_ID_ARRAY_DATA =
        new ApplicationProcessDataType(TEAM_ID_ARRAY_DATA_NAME, Array.class.getName());
    
    /**
     * The Team Id List input data.
     */
    public static final IApplicationProcessDataType TEAM_ID_LIST_DATA =
        new ApplicationProcessDataType(TEAM_ID_LIST_DATA_NAME, List.class.getName());
    
    /**
     * The Relationship Id input data.
     */
    public static final IApplicationProcessDataType RELATIONSHIP_ID_DATA =
        new ApplicationProcessDataType(RELATIONSHIP_ID_DATA_NAME, String.class.getName());
    
    /**
     * The Relationship Id Array input data.
     */
    public static final IApplicationProcessDataType RELATIONSHIP_ID_ARRAY_DATA =
        new ApplicationProcessDataType(RELATIONSHIP_ID_ARRAY_DATA_NAME, Array.class.getName());
    
    /**
     * The Relationship Id List input data.
     */
    public static final IApplicationProcessDataType RELATIONSHIP_ID_LIST_DATA =
        new ApplicationProcessDataType(RELATIONSHIP_ID_LIST_DATA_NAME, List.class.getName());
    
    /**
     * The Filter By Any Relationship input data.
     */
    public static final IApplicationProcessDataType FILTER_BY_ANY_RELATIONSHIP_DATA =
        new ApplicationProcessDataType(FILTER_BY_ANY_RELATIONSHIP_DATA_NAME, Boolean.class.getName());
    
    /**
     * The Filter only by Relationship input data.
     */
    public static final IApplicationProcessDataType FILTER_ONLY_BY_RELATIONSHIP_DATA =
        new ApplicationProcessDataType(FILTER_ONLY_BY_RELATIONSHIP_DATA_NAME, Boolean.class.getName());

    /**
     * Method to perform the operations of this action. The method retrieves the team id(s) and
     * relationship id(s) input data, uses them as criteria to filter by team and relationship,
     * and performs the User list.
     * 
     * @param inputData The input data for this action.
     * @param outputData The output data from this action. 
     * @return The appropriate outcome depending on the success or failure of the operation. 
     * @throws UIProcessException Thrown if a UI process error occurs.
     * @throws ApplicationProcessException Thrown if an application process error occurs.
     */    
    @Override
    public IApplicationProcessOutcome execute(
        IApplicationProcessData inputData,
        IApplicationProcessData outputData)
            throws UIProcessException, ApplicationProcessException
    {
        // Extract the input data throwing an exception if data is missing.
        String teamId = null;
        // Each input is read only when present and non-null; absent ones stay null, so the later
        // emptiness checks treat a missing input and an empty list or array alike.
        if (inputData.containsNotNullData(TEAM_ID_DATA))
        {
            teamId = (String) inputData.getData(TEAM_ID_DATA);
        }
        List<String> teamIdList = null;
        if (inputData.containsNotNullData(TEAM_ID_LIST_DATA))
        {
            // The cast is unchecked: a list holding non-String elements is accepted here and fails
            // only later, when toArray copies it into a String array and throws
            // ArrayStoreException.
            teamIdList = (List<String>) inputData.getData(TEAM_ID_LIST_DATA);
        }
        String[] teamIdArray = null;
        if (inputData.containsNotNullData(TEAM_ID_ARRAY_DATA))
        {
            // A value that is not a String[] throws ClassCastException here; this runs before the
            // try blocks, so that exception is not wrapped in UIProcessException.
            teamIdArray = (String[]) (String[]) inputData.getData(TEAM_ID_ARRAY_DATA);
        }
        String relationshipId = null;
        if (inputData.containsNotNullData(RELATIONSHIP_ID_DATA))
        {
            relationshipId= (String) inputData.getData(RELATIONSHIP_ID_DATA);
        }
        List<String> relationshipIdList = null;
        if (inputData.containsNotNullData(RELATIONSHIP_ID_LIST_DATA))
        {
            relationshipIdList = (List<String>) inputData.getData(RELATIONSHIP_ID_LIST_DATA);
        }
        String[] relationshipIdArray = null;
        if (inputData.containsNotNullData(RELATIONSHIP_ID_ARRAY_DATA))
        {
            relationshipIdArray = (String[]) (String[]) inputData.getData(RELATIONSHIP_ID_ARRAY_DATA);
        }
        // Starting from false keeps the unboxing in the dispatch condition below from throwing
        // NullPointerException when the flag is not supplied.
        Boolean filterByAnyRelationship = false;
        if (inputData.containsNotNullData(FILTER_BY_ANY_RELATIONSHIP_DATA))
        {
            filterByAnyRelationship = (Boolean) inputData.getData(FILTER_BY_ANY_RELATIONSHIP_DATA);
        }
        Boolean filterOnlyByRelationship = false;
        if (inputData.containsNotNullData(FILTER_ONLY_BY_RELATIONSHIP_DATA))
        {
            filterOnlyByRelationship = (Boolean) inputData.getData(FILTER_ONLY_BY_RELATIONSHIP_DATA);
        }
        
        // Throw an exception if no team id or list of team ids input
        if (teamId == null && (teamIdList == null || teamIdList.isEmpty()) && (teamIdArray == null || teamIdArray.length < 1))
        {
            // Any one team form is enough: a non-null teamId, even an empty string, passes the
            // check, while an empty list or zero-length array counts as missing. Relationship
            // inputs are never required.
            throw new UIProcessException("MissingData", "There are no team id.");
        }
        
        // Get the users list
        List<IKeyedListElement> usersList = null;
        try
        {
            MappingManager.getInstance().getMapping(TeamUser.ENTITY_QNAME);
            // A missing User mapping raises DatabaseException outside the inner try, so it reaches
            // the outer catch and is rethrown as UIProcessException.
            IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
            if (userMapping == null)
            {
                throw new DatabaseException(
                        "NoEntityMapping",
                        "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
            }
            // Everything in this block, including DatabaseException from the listing methods and
            // any runtime exception, is caught by the generic handler below and wrapped, so the
            // outer DatabaseException handler only sees the mapping check above.
            try
            {
                // GET THE MEMBER SERVER
                ITeamMemberServer memberServer =
                    (ITeamMemberServer) EntityServerProxy.
                    getServer(TeamMemberServer.SERVER_QNAME);

                // With no relationship ids and the any-relationship flag off, the User list is
                // filtered by team alone. Otherwise the only-by-relationship flag picks the
                // TeamUser join and its absence picks the membership union. Example: relationships
                // absent but filterByAnyRelationship true skips this branch, so users come through
                // TeamUser records, or through the union, with no relationship condition added.
                if (isRelationshipsEmpty(relationshipId, relationshipIdList,
                        relationshipIdArray) && !filterByAnyRelationship){
                    usersList = listTeamMemberByAnyRelation(memberServer, teamId, teamIdList, teamIdArray);         
                }
                else
                {   
                    // filterOnlyByRelationship is read only in this branch; when relationships are
                    // empty and filterByAnyRelationship is false it has no effect.
                    if(filterOnlyByRelationship){
                        usersList = listTeamMemberOnlyByRelation(memberServer, teamId, teamIdList, teamIdArray,
                                relationshipId, relationshipIdList, relationshipIdArray); 
                    }else{
                        // Calls the public static variant, which repeats the team-id check and
                        // begins its own transaction on the current session.
                        usersList = listTeamUsersByMembershipAndRelationship(memberServer, teamId, teamIdList, teamIdArray,
                                                relationshipId, relationshipIdList, relationshipIdArray); 
                    }
                             

                }
                // The output is written only after a listing method returns; on any exception no
                // list output is set.
                outputData.setData(CoreUIDataTypes.LIST_DATA, usersList);
            }
            catch (Exception e)
            {
                throw new UIProcessException(e);
            }
        }
        catch (DatabaseException dbe)
        {
            throw new UIProcessException(dbe);
        }

        // Only the success outcome is returned; every failure leaves by exception.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
    
    // Returns true when no relationship id is given in any form: the single id null, the list null
    // or empty, and the array null or zero-length. A non-null single id, even an empty string,
    // makes it false. It drives the dispatch in execute and decides whether the listing methods
    // add a relationship condition.
    private static boolean isRelationshipsEmpty(
            String relationshipId, List<String> relationshipIdList,
            String[] relationshipIdArray) 
    {
        return relationshipId == null && 
                (relationshipIdList == null ||  relationshipIdList.isEmpty()) 
                && (relationshipIdArray == null || relationshipIdArray.length < 1);
    }
    
    // Builds one TextValueFilter named TeamId with the precedence single id, then non-empty array,
    // then list; values in lower-precedence forms are ignored. Precondition: some form is present,
    // since with teamId null and the array null or empty the list is dereferenced and a null list
    // would throw NullPointerException; execute ensures this. Example: teamId null, a zero-length
    // array and the list [T1, T2] give a filter over T1 and T2.
    private TextValueFilter createTeamsFilter(String teamId, List<String> teamIdList,
                                            String [] teamIdArray) {
        TextValueFilter filter = null;
        if (teamId != null)
        {
            filter = new TextValueFilter("TeamId", teamId);
        }
        else
        {            
            String[] teams = null;
            if (teamIdArray != null && teamIdArray.length > 0)
            {
                teams = teamIdArray;
            }
            else
            {
                // toArray with a zero-length String array returns a new array sized to the list,
                // so the filter gets every listed id.
                teams = teamIdList.toArray(new String[0]);

            }

            filter = new TextValueFilter("TeamId", teams);
        }
        return filter;
    }
    
    // Same precedence as createTeamsFilter, applied to RelationId. Callers invoke it only after
    // isRelationshipsEmpty returned false, which guarantees a non-null, non-empty list whenever
    // the single id and the array are both absent.
    private TextValueFilter createRelationsFilter(String relationshipId, List<String> relationshipIdList,
            String[] relationshipIdArray) {
        TextValueFilter filter = null;
        if (relationshipId != null)
        {
            filter = new TextValueFilter("RelationId", relationshipId);
        }
        else
        {
            String[] teams = null;
            if (relationshipIdArray != null && relationshipIdArray.length > 0)
            {
                teams = relationshipIdArray;
            }
            else
            {
                teams = relationshipIdList.toArray(new String[0]);
            }

            filter = new TextValueFilter("RelationId", teams);
        }
        return filter;
    }    
    
    /**
     * The listTeamMemberByAnyRelation method does a list filtering User table based on TeamId (team or teamList)
     * with any relationship using User view list 
     * 
     * @param memberServer The server object on which to call list server-side business methods 
     * @param teamId The Team Id string.
     * @param teamIdList The Team Id List.
     * @param teamIdArray The Team Id Array.
     * @return usersList The filtered list of User.
     * @throws DatabaseException Thrown if a database error occurs.
     */
    private List<IKeyedListElement> listTeamMemberByAnyRelation(
            ITeamMemberServer memberServer,
            String teamId,
            List<String> teamIdList,
            String[] teamIdArray)
                throws DatabaseException
    {
        List<IKeyedListElement> usersList = null;
        // Uses the member server's list metadata named listTeamMemberByAnyRelation but lists the
        // User entity with all user columns; no TeamUser join is made, so the team filter applies
        // to the User list itself.
        IListMetaData lmd = memberServer.getListMetaData("listTeamMemberByAnyRelation");
        
        // Uses the session bound to the current context; unlike the membership method, no
        // transaction is begun here.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IInMemoryPagedListDAO list = session.createListDAO();
        list.setEntityQName(User.ENTITY_QNAME);
        list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);        
        list.setListMetaData(lmd);
        list.setCacheable(false);
        
        ListCriteria criteria = new ListCriteria();
        TextValueFilter filter = createTeamsFilter(teamId, teamIdList, teamIdArray);
        // The team filter travels in the criteria passed to list, whereas the membership method
        // attaches its filters to the DAO itself.
        criteria.getFilters().add(filter);
                
        usersList = list.list(criteria);
                                
        return usersList;
    }
    
    // Lists users through an inner join with TeamUser records that match the team ids, and the
    // relationship ids when given; users without a matching TeamUser record are left out even when
    // their own team matches. When reached with no relationship ids, which happens when
    // filterByAnyRelationship routes here, only the team condition applies.
    private List<IKeyedListElement> listTeamMemberOnlyByRelation(
            ITeamMemberServer memberServer,
            String teamId,
            List<String> teamIdList,
            String[] teamIdArray,
            String relationshipId,
            List<String> relationshipIdList,
            String[] relationshipIdArray)
                throws DatabaseException
    {
        List<IKeyedListElement> usersList = null;
        IListMetaData lmd = memberServer.getListMetaData("listTeamMemberOnlyByRelation");
        
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IInMemoryPagedListDAO list = session.createListDAO();
        
        // Join TeamUser to user store on user ID
        IEntityJoin joinUsers = new EntityJoin(
                "TeamUsers",
                TeamUser.ENTITY_QNAME,
                new String[]{"userId"},
                new String[]{"userKey.userId"},
                JoinType.INNER_JOIN);
        // The join pairs the attribute userId with userKey.userId under the alias TeamUsers; both
        // filters below carry that alias as their join id, so it must stay equal to the name given
        // here.
        list.addJoin(joinUsers);
        
        list.setEntityQName(User.ENTITY_QNAME);
        list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);        
        list.setListMetaData(lmd);
        list.setCacheable(false);
        
        // Filter on Team ID and Relationship ID  from Team User Table
        ListCriteria criteria = new ListCriteria();
        TextValueFilter teamsFilter = createTeamsFilter(teamId, teamIdList, teamIdArray);
        teamsFilter.setJoinId("TeamUsers");
        criteria.getFilters().add(teamsFilter);

        // The relationship filter is added only when some relationship id is given, which keeps
        // the precondition of createRelationsFilter.
        if(!isRelationshipsEmpty(relationshipId, relationshipIdList,relationshipIdArray)){
            TextValueFilter relationFilter = createRelationsFilter(relationshipId, relationshipIdList,relationshipIdArray);
            relationFilter.setJoinId("TeamUsers");
            criteria.getFilters().add(relationFilter); 
        }
        usersList = list.list(criteria);
        return usersList;
    }
    
    /**
     * The listTeamUsersByMembershipAndRelationship method does a list filtering User table based on TeamId or TeamId
     * and RelationshipId using User view list 
     * 
     * @param memberServer The server object on which to call list server-side business methods 
     * @param teamId The Team Id string.
     * @param teamIdList The Team Id List.
     * @param teamIdArray The Team Id Array.
     * @param relationshipId The Relationship Id string.
     * @param relationshipIdList The Relationship Id List.
     * @param relationshipIdArray The Relationship Id Array.
     * @return usersList The filtered list of User, or null if no team id is given.
     * @throws DatabaseException Thrown if a database error occurs.
     */
    public static List<IKeyedListElement> listTeamUsersByMembershipAndRelationship(
            ITeamMemberServer memberServer,
            String teamId,
            List<String> teamIdList,
            String[] teamIdArray,
            String relationshipId,
            List<String> relationshipIdList,
            String[] relationshipIdArray)
                throws DatabaseException
    {
        // As a public static entry point it checks the team ids itself and returns null rather
        // than throwing when none is given, so direct callers must handle a null result; execute
        // never reaches it in that state.
        if (teamId == null && (teamIdList == null || teamIdList.isEmpty()) && (teamIdArray == null || teamIdArray.length < 1))
        {
            return null;
        }
        
        // The TeamUser mapping supplies the table name for the second half of the subquery, the
        // User mapping the first.
        IEntityMapping teamUserMapping = MappingManager.getInstance().getMapping(TeamUser.ENTITY_QNAME);
        IEntityMapping userMapping = MappingManager.getInstance().getMapping(User.ENTITY_QNAME);
        if (userMapping == null)
        {
            throw new DatabaseException(
                    "NoEntityMapping",
                    "No entity mapping exists for the entity. " + User.ENTITY_DATA_TYPE);
        }
        
        List<IKeyedListElement> usersList = null;
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        // The listing runs inside a transaction begun on the current session; the finally block
        // commits it whether list returns or throws.
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            // Column and table names are passed through the session's translator for escaping; the
            // id values never enter the SQL text.
            IQueryTranslator translator = session.getQueryTranslator();
            IListMetaData lmd = memberServer.getListMetaData("listAll");
            
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setEntityQName(User.ENTITY_QNAME);
            list.setDataColumns(UserDBServer.LIST_ALL_COLUMNS);

            
            list.setListMetaData(lmd);
            
            // Create subquery to get a list of User ids for the team ids
            StringBuilder sql = new StringBuilder();
            // The subquery is a UNION of user ids taken from the User table by its own Team_Id and
            // from the TeamUser table by Team_Id. Example: teamIdList [T1, T2] with relationshipId
            // R yields, escaping aside, SELECT u.User_Id FROM the user table u WHERE u.Team_Id IN
            // (?,?) UNION SELECT tu.User_Id FROM the team user table tu WHERE tu.Team_Id IN (?,?)
            // followed by AND tu.Relation_Id=?, five placeholders in all.
            sql.append("SELECT u.").
            append(translator.escapeReservedWords("User_Id")).
            append(" FROM ").
            append(translator.escapeReservedWords(userMapping.getTableName())).
            append(" u ");
            // A single team id needs one placeholder; otherwise one placeholder is written per
            // team id.
            if (teamId != null)
            {
                sql.append("WHERE u.").
                append(translator.escapeReservedWords("Team_Id")).
                append("=?");
            }
            else
            {
                 sql.append("WHERE u.").
                append(translator.escapeReservedWords("Team_Id")).
                append(" IN (");
                
                // The count follows the same precedence as the values bound further down, the
                // array length when non-empty, else the list size, so the number of placeholders
                // equals the number of values; an array of three ids gives ?,?,?.
                int numberOfTeams = (teamIdArray != null && teamIdArray.length > 0) ? teamIdArray.length : teamIdList.size();
                for (int i = 0 ; i < numberOfTeams ; i++)
                {
                    // Only the last placeholder omits the trailing comma, so the IN list closes
                    // cleanly.
                    if (i == numberOfTeams - 1)
                    {
                        sql.append("?");
                    }
                    else
                    {
                        sql.append("?,");
                    }
                }                
                sql.append(")");
            }
            // UNION merges the two id sets and drops duplicates, so a user found both by own team
            // and through TeamUser appears once in the subquery result.
            sql.append(" UNION ");
            
            
            sql.append("SELECT tu.").
            append(translator.escapeReservedWords("User_Id")).
            append(" FROM ").
            append(translator.escapeReservedWords(teamUserMapping.getTableName())).
            append(" tu ");

            if (teamId != null)
            {
                sql.append("WHERE tu.").append(translator.escapeReservedWords("Team_Id")).
                append("=?");
            }
            else
            {
                sql.append("WHERE tu.").append(translator.escapeReservedWords("Team_Id")).
                append(" IN (");
                
                // Recomputed with the same precedence so the TeamUser half gets exactly as many
                // placeholders as the User half.
                int numberOfTeams = (teamIdArray != null && teamIdArray.length > 0) ? teamIdArray.length : teamIdList.size();
                for (int i = 0 ; i < numberOfTeams ; i++)
                {
                    if (i == numberOfTeams - 1)
                    {
                        sql.append("?");
                    }
                    else
                    {
                        sql.append("?,");
                    }
                }                
                sql.append(")");
            }

            // The relationship condition follows the TeamUser WHERE clause, so it narrows only the
            // TeamUser half of the union; users selected through their own Team_Id are kept
            // whatever their relationship.
            if (!isRelationshipsEmpty(relationshipId, relationshipIdList,relationshipIdArray)){ 
                sql.append("AND ");
                if (relationshipId != null){ 
                    sql.append("tu.").append(translator.escapeReservedWords("Relation_Id")).
                    append("=?");
                }else{
                    sql.append("tu.").append(translator.escapeReservedWords("Relation_Id")).
                    append(" IN (");
                    // Same precedence as for teams: the array length when non-empty, else the list
                    // size, matching the relationship values bound below.
                    int numberOfRelations = (relationshipIdArray != null && relationshipIdArray.length > 0) ? relationshipIdArray.length
                                         : relationshipIdList.size();
                    for (int i = 0 ; i < numberOfRelations ; i++)
                    {
                         if(i == numberOfRelations - 1){
                             sql.append("?");
                         }else{
                             sql.append("?,");
                         }
                    }
                    sql.append(")");
                }
            }
            // The filter named TeamUsersSubquery ties the User attribute userId to the subquery
            // text; it is marked force-applicable and attached to the DAO's own filters rather
            // than to the criteria.
            SubqueryFilter usersFilter = new SubqueryFilter(
                "TeamUsersSubquery",
                "userId",
                sql.toString());
            usersFilter.setForceApplicable(true);
            list.setCacheable(false);
            list.getFilters().add(usersFilter);
            // The criteria stay empty: the subquery and all its parameters are attached to the
            // DAO, not to the criteria.
            IListCriteria criteria = new ListCriteria();
            
            // Bind the team id parameters of the User part of the subquery
            if (teamId != null)
            {
                // Parameters are added in the order their placeholders appear in the subquery:
                // User-half team ids, TeamUser-half team ids, then relationship ids. Each is
                // marked as a custom query filter and gets a STRING data type registered under its
                // name; changing the SQL's placeholder order should be matched here.
                TextValueFilter teamIdParam1 = new TextValueFilter("teamIdParam1", teamId);
                teamIdParam1.setCustomQueryFilter(true);
                list.getFilters().add(teamIdParam1);
                list.setCustomQueryFilterDataType("teamIdParam1", DataType.STRING);
            }
            else
            {
                // Same precedence as the placeholder count, so the values match the question
                // marks: array null and list [T1, T2] give two values for IN (?,?).
                String [] teams = null;
                if (teamIdArray != null && teamIdArray.length > 0)
                {
                    teams = teamIdArray;
                }
                else
                {
                    teams = teamIdList.toArray(new String[0]);
                }
                
                TextValueFilter teamIdsParam1 = new TextValueFilter("teamIdsParam1", teams);
                teamIdsParam1.setCustomQueryFilter(true);
                list.getFilters().add(teamIdsParam1);
                list.setCustomQueryFilterDataType("teamIdsParam1", DataType.STRING);
            }
            
            // Bind the team id parameters of the TeamUser part of the subquery
            
            if (teamId != null)
            {
                // The TeamUser half fills a second set of placeholders, so the same team values
                // are added again under names ending in 2.
                TextValueFilter teamIdParam1 = new TextValueFilter("teamIdParam2", teamId);
                teamIdParam1.setCustomQueryFilter(true);
                list.getFilters().add(teamIdParam1);
                list.setCustomQueryFilterDataType("teamIdParam2", DataType.STRING);
            }
            else
            {
                String [] teams = null;
                if (teamIdArray != null && teamIdArray.length > 0)
                {
                    teams = teamIdArray;
                }
                else
                {
                    teams = teamIdList.toArray(new String[0]);
                }
                
                TextValueFilter teamIdsParam1 = new TextValueFilter("teamIdsParam2", teams);
                teamIdsParam1.setCustomQueryFilter(true);
                list.getFilters().add(teamIdsParam1);
                list.setCustomQueryFilterDataType("teamIdsParam2", DataType.STRING);
            }
            
            // Relationship values are bound under the same condition that appended the
            // relationship clause, keeping the SQL and the bindings in step.
            if(!isRelationshipsEmpty(relationshipId, relationshipIdList,relationshipIdArray)){
                if (relationshipId != null){
                    TextValueFilter teamIdParam1 = new TextValueFilter("relationshipIdParam", relationshipId);
                    teamIdParam1.setCustomQueryFilter(true);
                    list.getFilters().add(teamIdParam1);
                    list.setCustomQueryFilterDataType("relationshipIdParam", DataType.STRING);
                }
                else{
                    String[] relations = null;
                    if (relationshipIdArray != null && relationshipIdArray.length > 0)
                    {
                        relations = relationshipIdArray;
                    }
                    else
                    {
                        relations = relationshipIdList.toArray(new String[0]);
                    }
                    
                    TextValueFilter teamIdsParam1 = new TextValueFilter("relationshipIdsParam", relations);
                    teamIdsParam1.setCustomQueryFilter(true);
                    list.getFilters().add(teamIdsParam1);
                    list.setCustomQueryFilterDataType("relationshipIdsParam", DataType.STRING);
                }
                
            }

            // The result is assigned inside the try, so the commit in the finally block runs after
            // the query.
            usersList = list.list(criteria);
        }
        finally
        {
            transaction.commit();
        }
        
        
        // Returns whatever list produced; null comes back only from the early exit above.
        return usersList;
    }

    
}
