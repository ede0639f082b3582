package com.lorvemex.core.mail.store;

import com.lorvemex.core.servers.IServer;

/**
 * The server of the messages received into users' mailboxes.
 */
public interface IEmailInboundMessageServer extends IServer<EmailInboundMessageKey, IEmailInboundMessage>
{
}
