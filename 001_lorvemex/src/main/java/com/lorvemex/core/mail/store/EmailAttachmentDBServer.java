package com.lorvemex.core.mail.store;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the attachments of received messages.
 */
public class EmailAttachmentDBServer extends BaseDBServer<EmailAttachmentKey, IEmailAttachment>
    implements IEmailAttachmentServer
{
}
