package com.lorvemex.core.mail;

import java.util.List;

/**
 * Receives the messages of one folder of a mailbox over an open mail session.
 */
public interface IMailReceiver
{
    /**
     * List the folder's messages that have not been received yet, and fetch them.
     *
     * @param maxCount
     *            The most messages to fetch.
     * @param maxAttachmentSize
     *            The largest attachment, in bytes, to fetch; larger attachments are left out.
     * @return The messages fetched, oldest first.
     * @throws MailException
     *             If the messages cannot be listed or fetched.
     */
    public List<IEmailMessageEnvelope> listAndFetch(int maxCount, int maxAttachmentSize) throws MailException;

    /**
     * Close the folder.
     *
     * @throws MailException
     *             If the folder cannot be closed.
     */
    public void close() throws MailException;
}
