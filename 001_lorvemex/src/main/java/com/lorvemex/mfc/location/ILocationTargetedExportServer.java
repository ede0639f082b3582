/*
 * Export server that narrows an export to one location. One overload takes a modification name, a
 * start and end date, and a location key. The other takes export criteria typed by location key.
 * Both return keyed list elements and may throw DatabaseException.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IExportServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Date;

public interface ILocationTargetedExportServer extends IExportServer
{

	public Iterable<IKeyedListElement<?>> exportForLocation(IListCriteria criteria, String modificationName,
			Date startDate, Date endDate, IEntityKey locationKey) throws DatabaseException;
	
	public Iterable<IKeyedListElement<?>> exportForLocation(IListCriteria criteria, 
			IExportCriteria<ILocationKey> locationExportCriteria )
			throws DatabaseException;

}
