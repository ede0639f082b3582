/*
 * Lists location templates from the database for the location template server. listAll uses the
 * session already bound to the current context rather than opening one, and runs the query inside
 * its own transaction. The list reads the template id, description and location type of each
 * stored template, shaped by the server's "listAll" metadata and the caller's criteria.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.List;

/**
 * Implements the list routine for the server.
 */
public class LocationTemplateDBServer extends BaseDBServer<ILocationTemplateKey, ILocationTemplate<?>>
        implements ILocationTemplateServer {

    public static final String LIST_ALL_METHOD = "listAll";

    private static final Logger logger = Logger.getLogger(LocationTemplateDBServer.class.getName());

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
        // Requires a session to be current already; callers such as the template list filter open
        // one before calling.
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        // Rolled back in finally unless committed, so the transaction ends even when listing throws.
        IDataAccessTransaction transaction = session.beginTransaction();
        boolean committed = false;
        try {
            IInMemoryPagedListDAO list = session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            // Description and location type are nested paths into the wrapped template, matching
            // the template field of the stored wrapper.
            list.setDataColumns(new String[]{"templateId", "template.description", "template.locationType"});
            list.setEntityQName(LocationTemplate.ENTITY_QNAME);
            List<IKeyedListElement> result = list.list(criteria);
            transaction.commit();
            // Set only after commit succeeds, so a failing commit also leads to a rollback
            // attempt.
            committed = true;
            return result;
        }
        finally {
            if (!committed) {
                try {
                    transaction.rollback();
                }
                catch (Exception ignored) {
                    // The original exception is the one passed to the caller.
                }
            }
        }
    }
}
