package com.lorvemex.mfc.contactType;

import com.lorvemex.core.servers.IServer;

/**
 * The interface with provides data access to read, insert, update and delete
 * contactType objects. This interface extends
 * the server class IServer. Specialisation is provided only if there are other methods
 * needed that do not fit into the generic framework.
 *
 * The following methods are inherited:
 * <ul>
 * <li> {@link IServer#insert(IEntity) insert(E)}
 * <li> {@link IServer#update(IEntity) update(E)}
 * <li> {@link IServer#remove(IEntityKey) remove(IEntityKey)}
 * <li> {@link IServer#retrieveMulti(List) retrieveMulti(List<IEntityKey>)}
 * <li> {@link IServer#single(IEntityKey) single(IEntityKey)}
 * <li> {@link IServer#persist() persist()}
 * <li> {@link IServer#list(IListCriteria) list(IListCriteria)}
 * </ul>
 */

public interface IContactTypeServer
     extends IServer<IContactTypeKey, IContactType>
{

}
