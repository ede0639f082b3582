package com.lorvemex.core.mail.store;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.mail.IEmailMessage;

import java.util.Date;
import java.util.List;

/**
 * A message received into a user's mailbox, with where and when the mail server held it.
 */
public interface IEmailInboundMessage extends IEmailMessage, IKeyedEntity<EmailInboundMessageKey>
{
    /**
     * @return The descriptors of the message's stored attachments.
     */
    public List<IEmailAttachmentDescriptor> getAttachments();

    /**
     * @return The folder of the server that the message was received from.
     */
    public String getServerMailFolder();

    /**
     * @return The message id (the Message-ID header) of the message on the server.
     */
    public String getServerMessageId();

    /**
     * @return When the server received the message, or null if the server does not tell (POP3).
     */
    public Date getServerDateTimeReceived();

    /**
     * @return The IMAP UID of the message in its folder, or -1 if it was not received by IMAP.
     */
    public long getImapUID();

    /**
     * @return The UID validity of the IMAP folder when the message was received, or -1 if it was not received by
     *         IMAP.
     */
    public long getImapUIDValidity();
}
