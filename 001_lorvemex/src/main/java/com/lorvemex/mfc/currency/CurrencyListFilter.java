package com.lorvemex.mfc.currency;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IListMetaData;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the main class for managing the CurrencyListFilter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CurrencyListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "CurrencyListFilter", namespace = "http://www.lorvemex.com/retail")
public class CurrencyListFilter extends EntityListFilter 
{
    /**
     * The id for the filter.
     */
    public static final String FILTER_ID = "CurrencyListFilter";

    /**
     * Used when serialising and unserialising this object for transmission across the network
     * and for saving persistent representations.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Used for logging operation fail etc.
     */
    private static Logger log = Logger.getLogger(CurrencyListFilter.class.getName());

	/**
	 * {@inheritDoc}
	 */
	protected List<?> loadList(List<IListFilter> filters, Locale locale) throws ListFilterException
	{
		// Stays null until listAll returns, so a returned list always comes from a completed
		// query.
		List<IKeyedListElement> list = null;
		IDataAccessSession session = null;
		IDataAccessTransaction transaction = null;
		try
		{
			session = DataAccessContext.openSession();
			// The server calls run inside this transaction, and the finally block commits it on
			// both the success and failure paths.
			transaction = session.beginTransaction();
			IServer<?, ?> currencyServer = EntityServerProxy.getServer(Currency.ENTITY_QNAME);
			IListCriteria criteria = new ListCriteria();
			/*
			 * IListMetaData specifies constraining elements.
			 */
			IListMetaData metaData = currencyServer.getListMetaData("listAll");					
			// The incoming filters are passed through getAppropriateFilters with the listAll
			// metadata before being set on the criteria.
			criteria.setFilters(getAppropriateFilters(metaData, filters));
			/*
			 * listAll returns a list of these objects for pick lists.
			 */
			list = currencyServer.listAll(criteria);
		}
		catch (UnknownServerException e)
		{
			// Both failures are logged with their cause and rethrown as a ListFilterException with
			// a generic message that does not carry the cause.
			log.log(1000, "Failed to load currency list filter.", e);
			throw new ListFilterException("Failed to load filter list.");
		}
		catch (DatabaseException e)
		{
			log.log(1000, "Failed to load currency list filter.", e);
			throw new ListFilterException("Failed to load filter list.");
		}
		finally
		{
			// Any exception from commit or close is swallowed, so it never replaces the exception
			// from the try block or the returned list.
			try
			{
				try
				{
					if (transaction != null)
					{
						transaction.commit();
					}
				}
				finally
				{
					session.close();
				}
			}
			catch (Exception ce)
			{
				//Error closing session, do nothing.
			}
		}
		return list;
	}
	
    /**
     * Return a default device entity filtered key.
     *
     * @return Object The default device entity filter key.
     */
    public Object getValueUseAsDeviceDefault()
    {
        // An empty CurrencyKey serves as the device default value.
        return new CurrencyKey();
    }
}
