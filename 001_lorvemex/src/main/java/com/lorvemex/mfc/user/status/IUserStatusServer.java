package com.lorvemex.mfc.user.status;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * Server interface for User Status.
 */
public interface IUserStatusServer extends IServer<IUserStatusKey, IUserStatus> {

    /**
     * Obtains a list of all of the user status in the entity collection, with definable criteria storing just
     * the key and server time stamp.
     * 
     * @param listCriteria The criteria used when requesting the list.
     * 
     * @return The list of keyed list elements that make up the item list result set.
     */
    List<IKeyedListElement> listByLocation(IListCriteria listCriteria) throws DatabaseException;

}
