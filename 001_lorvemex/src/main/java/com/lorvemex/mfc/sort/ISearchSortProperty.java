package com.lorvemex.mfc.sort;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.servers.IOrderByProperty;

/**
 * Interface implemented by all ISearchSortProperty entities
 */
public interface ISearchSortProperty extends IEntity
{
	/**
	 * @return  the property to order by
	 */
	IOrderByProperty getOrderByProperty();

	/**
	 * @return  the sort description 
	 */
	String getSortDescription();

	/**
	 * @return  the collection of properties that break ties for this object
	 */
	Iterable<IOrderByProperty> getTieBreakers();

}
