/*
 * Supplies the selectable list of location templates for a list filter. getList opens a session,
 * looks up the template server by the template QName, keeps the caller's filters that fit the
 * server's listAll metadata, and returns the server's listAll result. Server lookup and database
 * failures are rethrown as ListFilterException with the original as cause.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.SelectionListFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Select from a list of location templates. No extra filtering is required
 * beyond what is provided by the framework
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationTemplateListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "LocationTemplateListFilter", namespace = "http://www.lorvemex.com/retail")
public class LocationTemplateListFilter extends SelectionListFilter {

	public static final String FILTER_ID = "LocationTemplateListFilter";
	/** The serial version UID. */
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(LocationTemplateListFilter.class.getName());


	public List<?> getList(List<IListFilter> filters, Locale locale) throws ListFilterException {
		List<IKeyedListElement> list = null;
		IDataAccessSession session = null ;
		try {
			// Opening the session here makes it the current one that the server's listAll reads
			// from.
			session = DataAccessContext.openSession();      
			ILocationTemplateServer locationTemplateServer = (ILocationTemplateServer)EntityServerProxy.getServer(LocationTemplate.ENTITY_QNAME);
			IListCriteria criteria = new ListCriteria();
			IListMetaData metaData = locationTemplateServer.getListMetaData("listAll");
			// Only filters the metadata accepts are kept; no extra filter is added, unlike the
			// location list filter.
			criteria.setFilters(getAppropriateFilters(metaData, filters));
			
			list = locationTemplateServer.listAll(criteria);
		} catch (UnknownServerException ues) {
			throw (ListFilterException)new ListFilterException("Failed to load filter list.").initCause(ues);
		}catch (DatabaseException de) {
			throw (ListFilterException)new ListFilterException("Failed to load filter list.").initCause(de);
		} finally {
			// Every failure while closing is swallowed, including a session that never opened, so
			// the caller sees only the original exception.
			try{session.close();}catch(Exception ex){};
		}
		return list;
	}
}
