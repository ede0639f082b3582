/*
 * Moves user templates from version 1.1 to 1.2 by loading each one through the template server and
 * saving it back unchanged, a page of 50 at a time. For each page, every element keyed by an
 * IUserTemplateKey is loaded under an update lock and saved, and then the row offset moves past
 * that page. A failed server lookup is rethrown as DatabaseException.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.Version;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPageableList;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;

/**
 * Loads and re-saves all user templates at post upgrade, a page at a time.
 * 
 *  
 */
public class UserTemplateDBUpgrade1_1To1_2 extends BaseDBUpgrade
{

    /**
     * Run the upgrade against the fully mapped entity
     * 
     * @param connection database connection 
     * @param entityMapping mapping for user templates
     */
    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException
    {
        try
        {
            IUserTemplateServer userTemplateServer = (IUserTemplateServer)EntityServerProxy
                .getServer( UserTemplate.ENTITY_QNAME );

            IListCriteria listCriteria = new ListCriteria();
            // Listing starts at row offset 0 with 50 rows per page.
            listCriteria.setPageInfo( new PageInfo( 0, 50 ) );

            IPageableList<IKeyedListElement> userTemplates;

            // The body runs at least once and repeats while the reported current page is below the
            // reported total page count.
            do
            {
                userTemplates = (IPageableList<IKeyedListElement>) userTemplateServer.listAll( listCriteria );

                for (IKeyedListElement elem : userTemplates)
                {
                    // Elements with any other key type are skipped.
                    if ( elem.getKey() instanceof IUserTemplateKey )
                    {
                        IUserTemplateKey userTemplateKey = (IUserTemplateKey) elem.getKey();

                        // load
                        IUserTemplate userTemplate = (IUserTemplate) userTemplateServer.load( userTemplateKey,
                                                                                              LockType.UPDATE_LOCK );

                        // save
                        userTemplateServer.save( userTemplate );
                    }
                }

                // Next offset is the current offset plus the rows per page, so successive pages
                // start at rows 0, 50, 100 and so on.
                listCriteria.getPageInfo()
                    .setRowOffset( userTemplates.getCurrentRowOffset() + userTemplates.getRowsPerPage() );
            }
            while ( userTemplates.getCurrentPage() < userTemplates.getTotalPages() );
        }
        catch (UnknownServerException e)
        {
            throw new DatabaseException( e );
        }
    }

    /**
     * @see com.lorvemex.core.database.IDBUpgrade#getPreUpgradeVersion()
     */
    public IVersion getPreUpgradeVersion()
    {
        // Version the data must be at for this upgrade to apply.
        return Version.getInstance( "1.1" );
    }

    /**
     * @see com.lorvemex.core.database.IDBUpgrade#getPostUpgradeVersion()
     */
    public IVersion getPostUpgradeVersion()
    {
        // Version the data is at once this upgrade has run.
        return Version.getInstance( "1.2" );
    }

}
