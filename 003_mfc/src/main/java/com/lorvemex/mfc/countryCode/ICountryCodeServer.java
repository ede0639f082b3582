package com.lorvemex.mfc.countryCode;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * The interface with provides data access to read, insert, update and delete
 * country code objects. This interface extends the server class IServer.
 * Specialisation is provided for one extra method, which lists the country
 * calling codes.
 * 
 * The following methods are inherited:
 * <ul>
 * <li> IServer#insert(E) insert(E)
 * <li> IServer#update(E) update(E)
 * <li> IServer#remove(IEntityKey) remove(IEntityKey)
 * <li> IServer#retrieveMulti(List) retrieveMulti(List<IEntityKey>)
 * <li> IServer#single(IEntityKey) single(IEntityKey)
 * <li> IServer#persist() persist()
 * </ul>
 */

public interface ICountryCodeServer
     extends IServer<ICountryCodeKey, ICountryCode>
{
   /**
    * Used in the {@link IListCriteria#setProperty listCriteria.setProperty}
    * method for selecting entities based on country. Search is thru
    * StringChunks as
    * follows: With a search value of "ABC", find any entities where the codes
    * contain "ABC" or "ABC " anywhere in them. So "ABC" will match any of
    * "ABC", "BC ABC DEF", "abc and def" "ABC DEF"
    *<br><br>
    */
   public static final String FILTER_COUNTRY_ID = "CountryId";

   /**
    * Used in the {@link IListCriteria#setProperty listCriteria.setProperty}
    * method for selecting entities based on description. Search is thru
    * StringChunks as
    * follows: With a search value of "ABC", find any entities where the
    * descriptions contain "ABC" or "ABC " anywhere in them. So "ABC" will match any of
    * "ABC", "BC ABC DEF", "abc and def" "ABC DEF"
    *<br><br>
    */
   public static final String FILTER_DESCRIPTION = "Description";
   
    /**
     * Returns a list of country calling codes, matching the search criteria specified. This method supports
     * returning multiple items for the same country, for countries that have multiple
     * calling codes.
     *
     * @param listCriteria criteria to be applied to the list
     * 
     * @return all elements matching the list criteria.
     *@exception DatabaseException
     *<br><br>
     */
    List<IKeyedListElement> listCallingCodes(IListCriteria listCriteria)
        throws DatabaseException;


}
