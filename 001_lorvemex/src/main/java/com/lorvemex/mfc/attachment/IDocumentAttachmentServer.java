package com.lorvemex.mfc.attachment;

import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.IServer;

/**
 * Interface for the document attachment server.
 *
 */
public interface IDocumentAttachmentServer extends IServer<IDocumentAttachmentKey, IDocumentAttachment>, IPurgeableServer
{
    
    /**
     * Name of the dateTimeWritten property.
     */
    public static final String PROPERTY_DATE_TIME_WRITTEN_ID = "dateTimeWritten"; //$NON-NLS-1$
    
    /**
     * Name of the status property.
     */
    public static final String PROPERTY_STATUS_ID = "status"; //$NON-NLS-1$
    
    /**
     * Default filter name for date time written field.
     */
    public static final String FILTER_DATE_TIME_WRITTEN_ID = "DateTimeWritten"; //$NON-NLS-1$
    
    /**
     * Default filter name for document attachment ID field.
     */
    public static final String FILTER_DOCUMENT_ATTACHMENT_ID = "DocumentAttachmentId"; //$NON-NLS-1$

    /**
     * Default filter name for status field.
     */
    public static final String FILTER_STATUS_ID = "Status"; //$NON-NLS-1$
    
}
