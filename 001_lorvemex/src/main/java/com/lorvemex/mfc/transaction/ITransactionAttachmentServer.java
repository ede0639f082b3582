/*
 * Server contract for transaction attachments that adds a listing narrowed to one application and
 * one transaction.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IServer;

import java.util.List;

public interface ITransactionAttachmentServer  extends IServer<ITransactionAttachmentKey, ITransactionAttachment>{

    /**
     * TransactionAttachmentDBServer uses these names for the TextValueFilter entries it builds in
     * listAll.
     */
    public static final String FILTER_APPLICATION_ID = "ApplicationId";
    public static final String FILTER_TRANSACTION_ID = "TransactionId";
    
    List<IKeyedListElement> listAll(String applicationId, String transactionId) throws DatabaseException;

}
