package com.lorvemex.mfc.group;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.IExportCriteria;
import com.lorvemex.core.servers.IExportServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Date;

/**
 * A sub-interface to declare the additional need for an export server that
 * takes a region parameter in to an export.
 *
 */
public interface IRegionTargetedExportServer extends IExportServer {

	/**
	 * Export query to pick up items in a date range for a given region.
	 * 
	 * @param listCriteria
	 * @param regionId
	 * @param fromDate
	 * @param toDate
	 * @param localEntityKey
	 * @return the exported elements
	 * @throws DatabaseException
	 */
	public Iterable<IKeyedListElement<?>> exportForRegion(IListCriteria listCriteria, String regionId, Date fromDate, Date toDate, IEntityKey localEntityKey) throws DatabaseException;

	/**
	 * Export query to pick up items for a given region.
	 * 
	 * @param filterCriteria
	 * @param exportCriteria
	 * @return the exported elements
	 * @throws DatabaseException
	 */
	Iterable<IKeyedListElement<?>> exportForRegion(
			IListCriteria filterCriteria, IExportCriteria<IGroupKey> exportCriteria) throws DatabaseException;
}
