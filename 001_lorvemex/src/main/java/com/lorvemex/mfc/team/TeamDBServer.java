/*
 * Database server for teams, with user lists scoped by team relations. listAll hands a fixed
 * column list to the inherited list method. Both three-argument listing methods check for
 * criteria, then the UserId filter, then the RelationId filter, and throw DatabaseException for
 * the first one missing. They resolve the team, team-user and user table mappings and begin a
 * transaction on the current session, which a finally block commits. listUsersByTeamUser writes
 * its own SQL with bind variables and builds the list elements row by row; listUsersByTeamUser2
 * writes the team subquery as literal text and hands it, with a join, to DatabaseListDAO.
 */
package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.DatabaseListDAO;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPagedList;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.database.list.PagedArrayList;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.listFilters.SubqueryFilter;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserDBServer;
import com.lorvemex.mfc.user.UserKey;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Server controller for managing team operations in a database.
 */
public class TeamDBServer extends BaseDBServer< ITeamKey, ITeam >
  implements ITeamServer
{
  /**
   * List all teams
   */
  public static final String LIST_ALL_METHOD = "listAll";
  /**
   * List by team-user
   */
  public static final String LIST_ALL_BY_TEAM_USER_METHOD = "listAllByTeamUser";
  
  /**
   * listUsersByTeamUser2 builds both its EntityJoin and its SubqueryFilter with this same id.
   */
  public static final String JOIN_ID_TEAM_USER = "TeamUserJoin";
  
  /* (non-Javadoc)
   * @see com.lorvemex.core.servers.BaseDBServer#getServerQName()
   */
  @Override
  public QName getServerQName() throws DatabaseException
  {
    // Returns Team's QName, the same one used to look up the team table mapping in the listing
    // methods.
    return Team.ENTITY_QNAME;
  }

  /**
   * The dotted paths reach into the key objects held by Team, e.g. "managerKey.userId" is the
   * userId inside the manager key.
   */
  private static final List< String > ALL_COLUMNS =
    Arrays.asList( new String [] {
        "teamId", "name",
        "locationKey.locationId",
        "managerKey.userId",
        "costCentreKey.costCentreId" } );
  
  private static final List< String > USER_COLUMNS =
    Arrays.asList( new String [] {
        "teamId", "name",
        "locationKey.locationId",
        "managerKey.userId",
        "costCentreKey.costCentreId" } );
  
  @Override
  public List< IKeyedListElement > listAll( IListCriteria criteria ) throws DatabaseException
  {
    // Pairs the listAll method name with the column list; the inherited list method does the
    // query.
    return list( LIST_ALL_METHOD, criteria, ALL_COLUMNS);
  }
    
  @Override
  public List< IKeyedListElement > listUsersByTeamUser( IListCriteria criteria ) throws DatabaseException
  {
    // The one-argument form never adds the manager condition, so only users whose team holds the
    // member relation are returned.
    return listUsersByTeamUser( criteria, false);
  }

  @Override
  public List< IKeyedListElement > listUsersByTeamUser( IListCriteria criteria, boolean checkManager) throws DatabaseException
  {
      
    // The checks run in a fixed order, so with both filters missing the caller is told about
    // UserId first.
    if( ( criteria == null ) )
    {
      throw new DatabaseException( "FailedToList",
                                   "Missing criteria" );
    }
    if( ( criteria.getFilter( "UserId" ) == null) )
    {
      throw new DatabaseException( "FailedToList",
                                   "Missing required 'UserID' filter" );
    }
    // All of the work sits inside this branch; without a RelationId filter control falls through
    // to the exception at the end of the method.
    if( (criteria != null) && (criteria.getFilter( "RelationId" ) != null) )
    {
      // Missing mappings are reported as NullPointerExceptions
      IEntityMapping teamMappings = MappingManager.getInstance().getMapping( Team.ENTITY_QNAME );
      // The mapping lookups come before the transaction begins, so a NullPointerException thrown
      // here leaves no transaction open and is not wrapped in DatabaseException.
      if( teamMappings == null )
      {
        throw new NullPointerException( "No mappings found for team entity: " + Team.ENTITY_QNAME );
      }

      IEntityMapping teamUserMappings = MappingManager.getInstance().getMapping( TeamUser.ENTITY_QNAME );
      if( teamUserMappings == null )
      {
        throw new NullPointerException( "No mappings found for team-user entity: " + TeamUser.ENTITY_QNAME );
      }

      
      // Full user details required
      IEntityMapping userMappings = MappingManager.getInstance().getMapping( User.ENTITY_QNAME );
      if( userMappings == null)
      {
        throw new NullPointerException( "No mappings found for user entity: " + User.ENTITY_QNAME );
      }
          
      // The value array built for each row must list values in the same order as these columns,
      // since both describe the same list elements.
      PagedArrayList list = new PagedArrayList( UserDBServer.LIST_ALL_COLUMNS );
      // Make sure we have a session...
      IDataAccessSession session = DataAccessContext.getCurrentSession();
      // The transaction begins before the try, so the finally block commits it on both the success
      // path and the failure path.
      IDataAccessTransaction transaction = session.beginTransaction();
  
      // Selects users whose team is in the set of teams in which the user holds the relation, or,
      // with checkManager, that the user manages. Using IN returns each user row once, even when
      // both conditions match. Values go in as "?" bind variables. An apostrophe added to this
      // pattern would be taken by MessageFormat as a quote character.
      String query = "select {0} from {1} u where u.{2} in ( select t.{3} from {4} t left outer join \t{5} tu on t.{6} = tu.{7} \twhere " + (checkManager ? "t.{8} = ? OR " : "") + "(tu.{9} = ? and tu.{10}=? ) )";
  
      // Format all columns separated by ','
      StringBuilder columns = new StringBuilder();
      // Joins the raw column names of the user list properties with commas, e.g. three properties
      // give "c1,c2,c3"; unlike the other placeholders, these names do not go through the query
      // translator.
      for( int i = 0; i < UserDBServer.LIST_ALL_COLUMNS.length; i++ )
      {
        if( i > 0 )
        {
          columns.append( "," );
        }
        String colProperty = UserDBServer.LIST_ALL_COLUMNS[ i ];
        String column = userMappings.getPropertyMapping( colProperty ).getColumnName();
        columns.append( column );
      }
      
      // The mappings are looked up once, outside the row loop, and reused to read each column from
      // every row.
      IPropertyMapping locationIdMapping = userMappings.getPropertyMapping( "locationKey.locationId" );
      IPropertyMapping userIdMapping = userMappings.getPropertyMapping( "userId" );
      IPropertyMapping surnameMapping = userMappings.getPropertyMapping( "userName.surname" );
      IPropertyMapping forenameMapping = userMappings.getPropertyMapping( "userName.forename" );
      IPropertyMapping shortIdMapping = userMappings.getPropertyMapping( "shortId" );
      IPropertyMapping employeeIdMapping = userMappings.getPropertyMapping( "employeeId" );
      IPropertyMapping teamIdMapping = userMappings.getPropertyMapping( "teamKey.teamId" );
      IPropertyMapping emailAddressMapping = userMappings.getPropertyMapping( "emailDetails.emailAddress" );
      IPropertyMapping emailAccountNameMapping = userMappings.getPropertyMapping( "emailDetails.emailAccountName" );

      try
      {
        IQueryTranslator translator = session.getQueryTranslator();
  
        // Placeholders map as follows: {0} user columns, {1} user table, {2} the user's team id
        // column, {3} and {6} the team id, {4} team table, {5} team-user table, {7} team-user team
        // id, {8} manager id, {9} team-user user id, {10} relation id; {8} is present only when
        // checkManager adds its condition.
        query = MessageFormat.format( query,
                                      columns,
                                      userMappings.getTableName(),
                                      getColumnName( translator, userMappings, "teamKey.teamId" ),
                                      getColumnName( translator, teamMappings, "teamId" ),
                                      teamMappings.getTableName(),
                                      teamUserMappings.getTableName(), 
                                      getColumnName( translator, teamMappings, "teamId" ),                                      
                                      getColumnName( translator, teamUserMappings, "teamKey.teamId" ),
                                      getColumnName( translator, teamMappings, "managerKey.userId" ),
                                      getColumnName( translator, teamUserMappings, "userKey.userId" ),
                                      getColumnName( translator, teamUserMappings, "relationId" ) );
        
        // Create a prepared statement
        PreparedStatement stmt =
          ((WrappedDBConnection) session.getConnection()).prepareStatement( query, true );
        
        // The UserId value is bound against the team manager (with checkManager) and against the
        // team-user user id. A null filter value throws here, inside the try, and comes out as a
        // DatabaseException.
        String managerId = criteria.getFilter( "UserId" ).getValue().toString();
        // As with UserId, the filter value is converted with toString, so a non-string value is
        // bound as its text form.
        String relationId = criteria.getFilter( "RelationId" ).getValue().toString();
        
        // Bind query variables
        int counter = 0;
        // JDBC parameter indexes start at 1, so the counter is incremented before each bind. The
        // order must match the "?" marks: manager (with checkManager), user, relation.
        if( checkManager )
        {
          // With checkManager the marks are 1 manager, 2 user, 3 relation; without it they are 1
          // user, 2 relation.
          counter++;
          translator.bindVariable( stmt, counter, managerId, DataType.STRING );
        }
        counter++;
        translator.bindVariable( stmt, counter, managerId, DataType.STRING );
        counter++;
        translator.bindVariable( stmt, counter, relationId, DataType.STRING );

        // Each matching user appears once even when found through both the manager and the member
        // condition, because the outer query filters users with IN.
        ResultSet rs = stmt.executeQuery();
  
        // Add entities to array list
        // given the previous query
        while( rs.next() )
        {
          // Each value is cast to String, so a mapping whose column type yields another type
          // throws ClassCastException, which the catch block below wraps.
          String locationId = (String) translator.retrieveVariable( rs, locationIdMapping, locationIdMapping.getColumnType() );
          String userId = (String) translator.retrieveVariable( rs, userIdMapping, userIdMapping.getColumnType() );
          String surname = (String) translator.retrieveVariable( rs, surnameMapping, surnameMapping.getColumnType() );
          String forename = (String) translator.retrieveVariable( rs, forenameMapping, forenameMapping.getColumnType() );
          String shortId = (String) translator.retrieveVariable( rs, shortIdMapping, shortIdMapping.getColumnType() );
          String employeeId = (String) translator.retrieveVariable( rs, employeeIdMapping, employeeIdMapping.getColumnType() );
          String teamId = (String) translator.retrieveVariable( rs, teamIdMapping, teamIdMapping.getColumnType() );
          String emailAddress = (String) translator.retrieveVariable( rs, emailAddressMapping, emailAddressMapping.getColumnType() );
          String emailAccountName = (String) translator.retrieveVariable( rs, emailAccountNameMapping, emailAccountNameMapping.getColumnType() );
      
          // Each element is keyed by a UserKey built from the row's userId, so callers can
          // identify users without reading the value array.
          @SuppressWarnings( "unchecked" )
          IKeyedListElement element = (IKeyedListElement) new ListElement( list, new Object[] {
              locationId, userId, surname, forename, shortId, employeeId, teamId, emailAddress, emailAccountName 
          }, new UserKey( userId ) );
          ((IPagedList< IKeyedListElement >)list).add( element );
        }
      }
      catch( Exception e )
      {
        // Wraps any failure, including SQL errors, the connection cast and value casts, with the
        // cause attached.
        throw new DatabaseException( "FailedToList",
                                "Failed to invoke list method.", e );
      }
      finally
      {
        try
        {
          transaction.commit();
        }
        catch( DatabaseException e )
        {
          // Commit failures are ignored
        }
      }
      // Returns an empty list when no user matches the relation.
      return list;
  
    }
    
    // Reached only when the RelationId filter is absent.
    throw new DatabaseException( "FailedToList",
                                 "Missing required 'RelationID' filter" );
  
  }
  
  /**
   * Lists users in teams using a subquery filter on the user list.
   * @param criteria
   *          The list criteria
   * @param checkManager
   *          Whether we look at manager relation key or not
   * @return  the list of users
   * @throws DatabaseException
   *           the method failed
   */
  public List< IKeyedListElement > listUsersByTeamUser2( IListCriteria criteria, boolean checkManager) throws DatabaseException
  {
    // Same checks and order as the bound-variable version, with the same exception messages.
    if( ( criteria == null ) )
    {
      throw new DatabaseException( "FailedToList",
                                   "Missing criteria" );
    }
    if( ( criteria.getFilter( "UserId" ) == null) )
    {
      throw new DatabaseException( "FailedToList",
                                   "Missing required 'UserID' filter" );
    }
    if( (criteria != null) && (criteria.getFilter( "RelationId" ) != null) )
    {
      // Missing mappings are reported as NullPointerExceptions
      IEntityMapping teamMappings = MappingManager.getInstance().getMapping( Team.ENTITY_QNAME );
      if( teamMappings == null )
      {
        throw new NullPointerException( "No mappings found for team entity: " + Team.ENTITY_QNAME );
      }

      IEntityMapping teamUserMappings = MappingManager.getInstance().getMapping( TeamUser.ENTITY_QNAME );
      if( teamUserMappings == null )
      {
        throw new NullPointerException( "No mappings found for team-user entity: " + TeamUser.ENTITY_QNAME );
      }
      
      IEntityMapping userMappings = MappingManager.getInstance().getMapping( User.ENTITY_QNAME );
      if( userMappings == null)
      {
        throw new NullPointerException( "No mappings found for user entity: " + User.ENTITY_QNAME );
      }
          
      IDataAccessSession session = DataAccessContext.getCurrentSession();
      IDataAccessTransaction transaction = session.beginTransaction();
  
      try
      {
        IQueryTranslator translator = session.getQueryTranslator();
  
        // List criteria for TeamUser-like executions
        IListMetaData lmd = getListMetaData( LIST_ALL_BY_TEAM_USER_METHOD );
        
        String subquery = null;
        
        // Read before the subquery is built, because the values are written into the SQL text as
        // quoted literals, not bound.
        String userId = criteria.getFilter( "UserId" ).getValue().toString();
        String relationId = criteria.getFilter( "RelationId" ).getValue().toString();
        if (checkManager){
          // {6} appears twice, so the same user id is tested as the team manager and as the
          // team-user member; table names pass through escapeReservedWords.
          subquery = 
            "SELECT t.{0} FROM {1} AS t INNER JOIN {2} AS tu ON t.{3} = tu.{4} \n" + 
            " WHERE t.{5} = {6} OR (tu.{7} = {6} AND tu.{8} = {9})";
          
          subquery = MessageFormat.format( subquery,
                                        getColumnName( translator, teamMappings, "teamId" ),
                                        translator.escapeReservedWords( teamMappings.getTableName() ),
                                        translator.escapeReservedWords( teamUserMappings.getTableName() ), 
                                        getColumnName( translator, teamMappings, "teamId" ),
                                        getColumnName( translator, teamUserMappings, "teamKey.teamId" ),
                                        getColumnName( translator, teamMappings, "managerKey.userId" ),
                                        translator.quoteText( userId ),
                                        getColumnName( translator, teamUserMappings, "userKey.userId" ),
                                        getColumnName( translator, teamUserMappings, "relationId" ),
                                        translator.quoteText( relationId ) );
          
        }
        else {
          // Without checkManager only the member relation is tested: both the user id and the
          // relation id must match in the team-user table.
          subquery = 
            "SELECT t.{0} FROM {1} AS t INNER JOIN {2} AS tu ON t.{3} = tu.{4} \n" + 
            " WHERE tu.{5} = {6} AND tu.{7} = {8}";
          
          subquery = MessageFormat.format( subquery,
                                        getColumnName( translator, teamMappings, "teamId" ),
                                        translator.escapeReservedWords( teamMappings.getTableName() ),
                                        translator.escapeReservedWords( teamUserMappings.getTableName() ), 
                                        getColumnName( translator, teamMappings, "teamId" ),
                                        getColumnName( translator, teamUserMappings, "teamKey.teamId" ),
                                        getColumnName( translator, teamUserMappings, "userKey.userId" ),
                                        translator.quoteText( userId ),
                                        getColumnName( translator, teamUserMappings, "relationId" ),
                                        translator.quoteText( relationId ) );
          

        }
        
        // The DAO lists User entities with the user list columns, then adds the team join and
        // subquery filter before criteria are applied in list.
        DatabaseListDAO dao = new DatabaseListDAO( session );
        dao.setEntityQName( User.ENTITY_QNAME );
        dao.setDataColumns( UserDBServer.LIST_ALL_COLUMNS );
        dao.setListMetaData( lmd );
        
        SubqueryFilter teamSubquery = new SubqueryFilter( JOIN_ID_TEAM_USER, "teamKey.teamId", subquery );
        teamSubquery.setForceApplicable( true );
        
        // Inner join from the user's teamKey.teamId to the team-user teamId, registered under the
        // id the subquery filter also uses.
        IEntityJoin joinTeams = new EntityJoin( JOIN_ID_TEAM_USER,
            TeamUser.ENTITY_QNAME, new String[]{"teamKey.teamId"},
            new String[]{"teamId"}, JoinType.INNER_JOIN );
        dao.addJoin( joinTeams );
        dao.getFilters().add( teamSubquery );
        
        // The finally block still commits the transaction before this value reaches the caller.
        return dao.list( criteria );
        
      }
      catch( Exception e )
      {
        throw new DatabaseException( "FailedToList",
                                "Failed to invoke list method.", e );
      }
      finally
      {
        try
        {
          transaction.commit();
        }
        catch( DatabaseException e )
        {
          // Commit failures are ignored
        }
      }
      
    }
    
    // Reached only when the RelationId filter is absent.
    throw new DatabaseException( "FailedToList",
                                 "Missing required 'RelationID' filter" );
  
  }
  
}
