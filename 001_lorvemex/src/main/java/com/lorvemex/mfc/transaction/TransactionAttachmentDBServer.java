/*
 * Database server for transaction attachments. listAll(applicationId, transactionId) builds a
 * ListCriteria holding two text filters and passes it to listAll(criteria). That method calls the
 * inherited list with the LIST_ALL_METHOD name and the three key columns.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * This is an server implementing all the business rules for a transaction attachment.
 *
 */
public class TransactionAttachmentDBServer extends BaseDBServer<ITransactionAttachmentKey, ITransactionAttachment> implements
        ITransactionAttachmentServer {

    private static final Logger logger = Logger.getLogger(TransactionAttachmentDBServer.class);

    public static final String LIST_ALL_METHOD = "listAll";
    /**
     * Columns that each listed row returns, in key order: application id, then transaction id,
     * then document attachment id.
     */
    private static final List<String> ALL_COLUMNS = Arrays.asList(ITransactionAttachmentKey.PROPERTY_APPLICATION_ID,
            ITransactionAttachmentKey.PROPERTY_TRANSACTION_ID,
            ITransactionAttachmentKey.PROPERTY_DOCUMENT_ATTACHMENT_ID);

    @Override
    public List<IKeyedListElement> listAll(IListCriteria criteria) throws DatabaseException {
        // The method name and the column list are handed to the inherited list together with the
        // caller's criteria.
        return list(LIST_ALL_METHOD, criteria, ALL_COLUMNS);
    }

    @Override
    public List<IKeyedListElement> listAll(final String applicationId, final String transactionId) throws DatabaseException {

        IListCriteria criteria = new ListCriteria();
        
        // Both filters are added on every call, whatever the arguments hold, null included.
        criteria.getFilters().add(new TextValueFilter(FILTER_APPLICATION_ID, applicationId));
        criteria.getFilters().add(new TextValueFilter(FILTER_TRANSACTION_ID, transactionId));

        return listAll(criteria);
    }

}
