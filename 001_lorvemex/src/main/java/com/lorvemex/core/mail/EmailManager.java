package com.lorvemex.core.mail;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.mail.store.EmailOutboundMessage;
import com.lorvemex.core.mail.store.EmailSentMessage;
import com.lorvemex.core.mail.store.IEmailOutboundMessageKey;
import com.lorvemex.core.mail.store.IEmailSentMessage;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Sends the stored outbound messages, and makes the sessions that mail is received over.
 */
public class EmailManager
{
    private static final Logger logger = Logger.getLogger(EmailManager.class);

    /**
     * Send a stored outbound message, and move it to the sent messages.
     *
     * @param key
     *            The key of the outbound message.
     * @param sender
     *            The sender to send it with.
     * @param session
     *            The open SMTP session to send it through.
     * @return The sent message.
     * @throws MailException
     *             If the message cannot be sent.
     * @throws DatabaseException
     *             If the message cannot be loaded, or the sent message cannot be stored.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public IEmailSentMessage sendEmail(IEmailOutboundMessageKey key, IMailSender sender,
                    JavaMailSMTPSession session) throws MailException, DatabaseException
    {
        IServer outboundServer = getServer(EmailOutboundMessage.ENTITY_QNAME);
        IServer sentServer = getServer(EmailSentMessage.ENTITY_QNAME);
        EmailOutboundMessage message = (EmailOutboundMessage) outboundServer.load(key, LockType.READ_LOCK);
        Date sent = sender.send(message, session);
        logger.log(800, "Sent the email message " + key.getMessageId() + " to " + message.getTo());

        EmailSentMessage sentMessage = new EmailSentMessage(message, sent);
        IDataAccessSession dataSession = DataAccessContext.openSession();
        try
        {
            IDataAccessTransaction transaction = dataSession.beginTransaction();
            try
            {
                sentServer.save(sentMessage);
                outboundServer.delete(key);
            }
            catch (DatabaseException | RuntimeException e)
            {
                transaction.rollback();
                throw e;
            }
            transaction.commit();
        }
        finally
        {
            dataSession.close();
        }
        return sentMessage;
    }

    /**
     * Make a session of a POP3 or IMAP server, to receive mail over once it is opened.
     *
     * @param type
     *            The kind of server.
     * @param host
     *            The server's host.
     * @param port
     *            The server's port.
     * @param encryption
     *            How the connection is encrypted.
     * @param allowFallback
     *            Whether an unencrypted connection may be made when the encrypted one fails.
     * @return The session, not yet open.
     */
    public static IJavaMailSession createMailReceiveSession(EmailReceivingServerType type, String host, int port,
                    EncryptionType encryption, boolean allowFallback)
    {
        return new JavaMailSession(type == EmailReceivingServerType.IMAP4 ? "imap" : "pop3", host, port, encryption,
                        allowFallback);
    }

    @SuppressWarnings("rawtypes")
    private static IServer getServer(QName entityQName) throws DatabaseException
    {
        try
        {
            return EntityServerProxy.getServer(entityQName);
        }
        catch (UnknownServerException e)
        {
            throw new DatabaseException("UnknownServer", "No server of " + entityQName, e);
        }
    }
}
