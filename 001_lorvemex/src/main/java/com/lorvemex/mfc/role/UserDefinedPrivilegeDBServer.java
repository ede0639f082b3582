/*
 * Lists user-defined privileges from the database as keyed elements, each carrying only its
 * privilegeId and description. The call opens a transaction on the current data-access session and
 * builds an in-memory paged list with the "listAll" metadata and the Privilege entity name. It
 * then runs the caller's criteria and commits in a finally block, whether or not the listing
 * throws.
 */
package com.lorvemex.mfc.role;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.List;

public class UserDefinedPrivilegeDBServer extends BaseDBServer<IPrivilegeKey, IPrivilege> implements IUserDefinedPrivilegeServer
{
    public static final String LIST_ALL_METHOD = "listAll";

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException
    {
        IDataAccessSession session = DataAccessContext.getCurrentSession();
        IDataAccessTransaction transaction = session.beginTransaction();
        try
        {
            IInMemoryPagedListDAO list = (IInMemoryPagedListDAO) session.createListDAO();
            list.setListMetaData(getListMetaData(LIST_ALL_METHOD));
            // Rows hold only these two columns, not the stored privilege entity.
            list.setDataColumns(new String[] { "privilegeId", "description" });
            list.setEntityQName(Privilege.ENTITY_QNAME);
            return list.list(criteria);
        } finally
        {
            transaction.commit();
        }
    }
}
