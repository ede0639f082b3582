package com.lorvemex.mfc.currency;

import com.lorvemex.core.servers.IServer;

/**
 * The interface with provides data access to read, insert, update and delete
 * currency objects. This interface extends the server class IServer.. 
 * 
 * The following methods are inherited:
 * <ul>
 * <li> IServer#insert(E) insert(E)
 * <li> IServer#update(E) update(E)
 * <li> IServer#remove(IEntityKey) remove(IEntityKey)
 * <li> IServer#retrieveMulti(List) retrieveMulti(List<IEntityKey>)
 * <li> IServer#list(IListCriteria) list(IListCriteria)
 * <li> IServer#single(IEntityKey) single(IEntityKey)
 * </ul>
 */

public interface ICurrencyServer
     extends IServer<ICurrencyKey, ICurrency>
{

}
