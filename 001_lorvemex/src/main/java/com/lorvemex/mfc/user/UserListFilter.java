/*
 * Builds the user filter's list in its own data access session and transaction. It asks the user
 * server for listAll, with the criteria narrowed to the filters that suit listAll's metadata. The
 * result is then rebuilt with an extra description column of the form "surname, forename". Server
 * lookup and database errors are logged and turned into ListFilterException. The transaction is
 * committed and the session closed on every path, and errors from doing so are ignored.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.DataList;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.ListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.EntityListFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.packages.IPackageKey;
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
 * A filter listing the users available, with a description column built from
 * each user's name.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = UserListFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = UserListFilter.FILTER_ID, namespace = "http://www.lorvemex.com/retail")
public class UserListFilter extends EntityListFilter
{

    /**
     * Filter identifier
     */
    public static final String FILTER_ID = "UserListFilter";

    private static final long serialVersionUID = 1L;
    private static Logger log = Logger.getLogger( UserListFilter.class.getName() );

    /**
     * Constructor
     */
    public UserListFilter()
    {
        super();
    }

    /**
     * Get the list data using the appropriate server
     *
     * @param filters the filter criteria required for the list
     * @param locale the current locale
     * @return the list of data
     */
    protected List<?> loadList(List<IListFilter> filters, Locale locale) throws ListFilterException
    {
        List<IKeyedListElement> list = null;

        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;

        try
        {
            session = DataAccessContext.openSession();
            transaction = session.beginTransaction();
            
            // The server is resolved by entity QName through the proxy; an unresolved QName raises
            // UnknownServerException.
            IUserServer userServer = (IUserServer)EntityServerProxy.getServer( User.ENTITY_QNAME );
            IListCriteria criteria = new ListCriteria();
            IListMetaData metaData = userServer.getListMetaData( "listAll" );
            // The supplied filters go through getAppropriateFilters together with listAll's
            // metadata before they are set on the criteria.
            criteria.setFilters( getAppropriateFilters( metaData, filters ) );

            list = userServer.listAll( criteria );
            list = addDescriptionColumn( list );
        }
        catch (UnknownServerException e)
        {
            log.log( 1000, "Failed to load user list filter.", e );
            throw new ListFilterException( "Failed to load filter list." );
        }
        catch (DatabaseException e)
        {
            log.log( 1000, "Failed to load user list filter.", e );
            throw new ListFilterException( "Failed to load filter list." );
        }
        finally
        {
            try
            {
                // The nested try makes the session close even when commit throws. The outer catch
                // swallows either failure, so it cannot replace the list or an exception already
                // on its way out.
                try
                {
                    if ( transaction != null ) transaction.commit();
                }
                finally
                {
                    session.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        return list;
    }

    /**
     * Returns a new DataList with the original columns plus "description" at the end. A list that
     * is not an IDataList is returned as it is, with no extra column.
     */
    private List<IKeyedListElement> addDescriptionColumn(List<IKeyedListElement> list)
    {
        if ( list instanceof IDataList )
        {
            String[] origColumnNames = ((IDataList)list).getColumnNames();

            String[] columnNames = new String[origColumnNames.length + 1];
            int i;
            for (i = 0; i < origColumnNames.length; i++)
            {
                columnNames[i] = origColumnNames[i];
            }
            // When the copy loop ends, i equals the original length, which is the index of the
            // added slot.
            columnNames[i] = "description";

            IDataList<IKeyedListElement> retVal = new DataList( columnNames );
            for (IKeyedListElement<IPackageKey> listElem : (List<IKeyedListElement>)list)
            {
                // The name parts are read from the element data by key, whether or not those keys
                // are among the list's columns.
                String forename = (String)listElem.getData().get( "userName.forename" );
                String surname = (String)listElem.getData().get( "userName.surname" );

                Object[] values = new Object[columnNames.length];
                int count;
                for (count = 0; count < origColumnNames.length; count++)
                {
                    String columnName = columnNames[count];
                    // Values are copied by column name in the original column order, so each
                    // original column keeps its index in the new row.
                    values[count] = listElem.getData().get( columnName );
                }
                // Example: surname "Smith" with an empty forename gives "Smith, -", and with
                // forename "Ann" it gives "Smith, Ann".
                if ( forename == null || forename.length() == 0 ) forename = "-";
                values[count] = surname + ", " + forename;

                // The new element is tied to the new list and keeps the original element's key.
                IKeyedListElement newListElement = new ListElement( retVal, values, (IEntityKey)listElem.getKey() );
                retVal.add( newListElement );
            }
            return retVal;
        }
        else
            return list;
    }
}
