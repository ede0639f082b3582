package com.lorvemex.core.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * Receives the messages of the inbox of a POP3 mailbox, oldest first. The messages stay on the server.
 */
public class POP3MailReceiver extends AbstractMailReceiver
{
    /**
     * Open the inbox.
     *
     * @param session
     *            The open session of a POP3 store.
     * @throws MailException
     *             If the inbox cannot be opened.
     */
    public POP3MailReceiver(IJavaMailSession session) throws MailException
    {
        super(session, "INBOX");
    }

    @Override
    public List<IEmailMessageEnvelope> listAndFetch(int maxCount, int maxAttachmentSize) throws MailException
    {
        List<IEmailMessageEnvelope> envelopes = new ArrayList<IEmailMessageEnvelope>();
        try
        {
            Message[] messages = folder.getMessages();
            for (int i = 0; i < messages.length && envelopes.size() < maxCount; i++)
            {
                envelopes.add(fetch(messages[i], -1, -1, maxAttachmentSize));
            }
        }
        catch (MessagingException e)
        {
            throw MailExceptionUtils.toMailException("Failed to list the POP3 inbox", e);
        }
        return envelopes;
    }
}
