package com.lorvemex.core.mail.store;

import com.lorvemex.core.servers.BaseDBServer;

/**
 * The database server of the messages received into users' mailboxes.
 */
public class EmailInboundMessageDBServer extends BaseDBServer<EmailInboundMessageKey, IEmailInboundMessage>
    implements IEmailInboundMessageServer
{
}
