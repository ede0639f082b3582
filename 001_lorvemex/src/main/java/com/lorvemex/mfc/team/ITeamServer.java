package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Interface to the server controller for the team business object.
 */
public interface ITeamServer extends IServer<ITeamKey, ITeam>
{
  /**
   * Lists all users in either a user-search or one specified by the ListCriteria.
   * @param criteria
   *          List criteria, required filters: UserId, RelationId 
   * @return list of {@link IKeyedListElement} instances
   * @throws DatabaseException
   *           An error occurred returning the list of values. 
   */
  List< IKeyedListElement > listUsersByTeamUser( IListCriteria criteria ) throws DatabaseException;
  
  /**
   * List all users in either a user-search or one specified by the ListCriteria.
   * In addition the 'checkManager' parameter will check the relation of the given user 
   * and in case it finds that user is manager, it will return the list of all user in those teams.
   * This is for special cases of users like managers that can access their teams' resources. 
   * 
   * @param criteria 
   *          List needed to perform queries 
   * @param checkManager
   *          Determines whether listing by manager relation or member relation
   *                  true  -  meaning the user can access the list by their manager relation
   *                  false -  by their member relation
   * @return list of {@link IKeyedListElement} instances
   * @throws DatabaseException
   *           An error occurred returning the list of values.
   */
  List< IKeyedListElement > listUsersByTeamUser( IListCriteria criteria, boolean checkManager ) throws DatabaseException;

}
