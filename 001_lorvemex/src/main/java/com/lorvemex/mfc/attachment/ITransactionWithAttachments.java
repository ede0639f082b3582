package com.lorvemex.mfc.attachment;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.List;

/**
 * Implemented by transaction entities that have document attachments.
 *
 */
public interface ITransactionWithAttachments
{

    /**
     * Data identifier for a transaction with document attachments.
     */
    public static final String DATA_NAME = "lorvemex.core.TransactionWithAttachments"; //$NON-NLS-1$

    /**
     * The data type descriptor for a transaction with document attachments.
     */
    @SuppressWarnings("rawtypes")
    public static final IApplicationProcessDataType DATA_TYPE =
        new ApplicationProcessDataType(DATA_NAME, ITransactionWithAttachments.class.getName());
    
    /**
     * May return null or an empty list. The list action then reads from the database instead, and
     * the save action uses this list only when no explicit list is given.
     */
    public List<IDocumentAttachment> getDocumentAttachments();

    /**
     * Both actions take this list as is, without copying it.
     */
    public void setDocumentAttachments(List<IDocumentAttachment> fileAttachments);

}
