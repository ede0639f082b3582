package com.lorvemex.mfc.team;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Interface to the server controller for the team-user business objects.
 */
public interface ITeamUserServer extends IServer<ITeamUserKey, ITeamUser >
{
  /**
   * Lists all team-user relations for all users  with user details
   * @param criteria
   *         the list criteria
   * @return a list of {@link IKeyedListElement} instances
   *        of {@link ITeamUser} instances
   * @throws DatabaseException
   *           the operation failed
   */
  List< IKeyedListElement > listAllWithUserDetails( IListCriteria criteria ) throws DatabaseException;

}
