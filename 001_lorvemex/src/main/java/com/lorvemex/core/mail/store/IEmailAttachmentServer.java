package com.lorvemex.core.mail.store;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the attachments of received messages.
 */
public interface IEmailAttachmentServer extends IServer<EmailAttachmentKey, IEmailAttachment>
{
}
