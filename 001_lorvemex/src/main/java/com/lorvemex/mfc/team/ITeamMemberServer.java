package com.lorvemex.mfc.team;

import com.lorvemex.core.servers.IServer;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserKey;

/**
 * Interface to the server retrieving information about a team's members,
 * i.e. which users are associated with a team.
 */
public interface ITeamMemberServer extends IServer<IUserKey, IUser>
{
  // NO operations supported
}
