/*
 * Answers list queries over page definition details through the current data-access session. Each
 * list method opens a transaction and builds an in-memory paged list DAO. It then sets the list
 * metadata for its method name, the columns and the PageDefinitionDetail QName, runs the caller's
 * criteria and commits in a finally block. listAllReceipts adds an inner join to page definitions
 * on url. listForGroupBy selects only the caller's group-by columns.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.EntityJoin;
import com.lorvemex.core.database.list.IEntityJoin;
import com.lorvemex.core.database.list.IInMemoryPagedListDAO;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.JoinType;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IGroupByColumn;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServerContentInfoSupport;
import com.lorvemex.coreUI.pageDefinition.PageDefinition;

import java.util.List;

/**
 * DB class to access PageDefinitionDetail data.
 */
public class PageDefinitionDetailDBServer extends BaseDBServer<IPageDefinitionDetailKey, IPageDefinitionDetail>
    implements IPageDefinitionDetailServer, IServerContentInfoSupport
{
    /**
     * Method name for list all method.
     */
    public static final String LIST_ALL_METHOD = "listAll";

    /**
     * All the columns that can be selected as part of listAll
     */
    private static final String[] LIST_ALL_COLUMNS =
    {
        "definitionId",
        "type",
        "name",
        "url"
    };

    /** Method name for listForGroupBy. */
    public static final String LIST_FOR_GROUP_BY_METHOD = "listForGroupBy";
    
    /** Method name for list all pageDefinition receipts method. */
    public static final String LIST_ALL_RECEIPTS_METHOD = "listAllReceipts";

    /** Columns to be returned as part of listAllReceipts. */
    private static final String[] LIST_ALL_RECEIPTS_COLUMNS = LIST_ALL_COLUMNS;
        
    /**
     * Selects definitionId, type, name and url. Unlike the other two methods it does not call
     * setUseSpecifiedDataColumnsOnly, so the DAO's default decides whether other columns come
     * back.
     */
    public List<IKeyedListElement> listAll(IListCriteria listCriteria)
            throws DatabaseException
    {
        // Starting at null means the finally block commits only when beginTransaction has returned
        // a transaction.
        IDataAccessTransaction txn = null;
        try
        {
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            txn = session.beginTransaction();
            @SuppressWarnings("unchecked")
            IInMemoryPagedListDAO listDAO = (IInMemoryPagedListDAO)session.createListDAO();

            // Metadata is looked up by the method-name constant, so renaming a constant changes
            // which metadata is used.
            listDAO.setListMetaData(this.getListMetaData(LIST_ALL_METHOD));
            listDAO.setDataColumns(LIST_ALL_COLUMNS);
            listDAO.setEntityQName(PageDefinitionDetail.ENTITY_QNAME);
            
            List<IKeyedListElement> result = listDAO.list(listCriteria);
            return result;
        }
        finally
        {
            if(txn != null)
            {
                // Being in finally, the commit runs whether list returns or throws.
                txn.commit();
            }
        }
    }
    
    public List<IKeyedListElement> listAllReceipts(IListCriteria listCriteria)
        throws DatabaseException
    {
        IDataAccessTransaction txn = null;
        try
        {
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            txn = session.beginTransaction();
            @SuppressWarnings("unchecked")
            IInMemoryPagedListDAO listDAO = (IInMemoryPagedListDAO)session.createListDAO();
            
            listDAO.setListMetaData(this.getListMetaData(LIST_ALL_RECEIPTS_METHOD));
            // The same column array as listAll is used, so editing LIST_ALL_COLUMNS changes both
            // methods.
            listDAO.setDataColumns(LIST_ALL_RECEIPTS_COLUMNS);
            listDAO.setEntityQName(PageDefinitionDetail.ENTITY_QNAME);
            
            // Inner join with pageDefinition on the url
            IEntityJoin pageDefinitionJoin = new EntityJoin("definition",
                PageDefinition.ENTITY_QNAME,
                new String[] { "url" },
                new String[] { "pageDefinitionUrl" },
                JoinType.INNER_JOIN);
            pageDefinitionJoin.setForcedApplicable(true);
            
            // As an inner join, it drops any detail whose url matches no page definition's
            // pageDefinitionUrl.
            listDAO.addJoin(pageDefinitionJoin);
            
            // Only return the columns selected above
            listDAO.setUseSpecifiedDataColumnsOnly(true);

            List<IKeyedListElement> result = listDAO.list(listCriteria);
            return result;
        }
        finally
        {
            if(txn != null)
            {
                txn.commit();
            }
        }        
    }
    
    public List<IKeyedListElement> listForGroupBy(IListCriteria listCriteria)
            throws DatabaseException
    {
        // An empty group-by list is rejected before any transaction opens; a null list would throw
        // NullPointerException here.
        if (listCriteria.getGroupByColumns().isEmpty())
        {
            throw new DatabaseException("EmptyParameter",
                    "The specified parameter is empty.");
        }

        IDataAccessTransaction txn = null;
        try
        {
            IDataAccessSession session = DataAccessContext.getCurrentSession();
            txn = session.beginTransaction();
            @SuppressWarnings("unchecked")
            IInMemoryPagedListDAO listDAO = (IInMemoryPagedListDAO)session.createListDAO();

            listDAO.setListMetaData(this.getListMetaData(LIST_FOR_GROUP_BY_METHOD));
            // The group-by column names become the selected columns, in order; for example,
            // group-by columns type and subtype give {"type", "subtype"}.
            String[] groupByColumns = extractGroupByColumnList(listCriteria.getGroupByColumns());
            listDAO.setDataColumns(groupByColumns);
            listDAO.setEntityQName(PageDefinitionDetail.ENTITY_QNAME);
            // Restricting output to these columns keeps each row to the grouped values.
            listDAO.setUseSpecifiedDataColumnsOnly(true);

            List<IKeyedListElement> result = listDAO.list(listCriteria);
            return result;
        }
        finally
        {
            if (txn != null)
            {
                txn.commit();
            }
        }
    }

    /**
     * Iterates around the specified list and returns array of columnNames.
     */
    private String[] extractGroupByColumnList(List<IGroupByColumn> groupByColumns)
    {
        // The array is sized to the list and filled in iteration order, so an empty list gives an
        // empty array.
        String[] columnList = new String[groupByColumns.size()];
        int count = 0;

        for (IGroupByColumn column : groupByColumns)
        {
            columnList[count] = column.getColumnName();
            count++;
        }

        return columnList;
    }
}
