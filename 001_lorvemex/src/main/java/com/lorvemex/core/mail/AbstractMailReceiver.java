package com.lorvemex.core.mail;

import com.lorvemex.core.mail.store.EmailAttachment;
import com.lorvemex.core.mail.store.EmailInboundMessage;
import com.lorvemex.core.mail.store.IEmailAttachment;
import com.lorvemex.core.utilities.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Store;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Receives the messages of one folder of a mailbox: opens the folder read-only over the session's store, and turns
 * each message fetched into an envelope of an inbound message of the session's mailbox and its attachments. Messages
 * are left on the server.
 */
public abstract class AbstractMailReceiver implements IMailReceiver
{
    private static final Logger logger = Logger.getLogger(AbstractMailReceiver.class);

    /** The open folder. */
    protected final Folder folder;

    private final LocalMailboxPrincipal principal;

    /**
     * Open a folder of the session's store.
     *
     * @param session
     *            The open session of a POP3 or IMAP store.
     * @param folderName
     *            The name of the folder.
     * @throws MailException
     *             If the folder cannot be opened.
     */
    protected AbstractMailReceiver(IJavaMailSession session, String folderName) throws MailException
    {
        JavaMailSession mailSession = (JavaMailSession) session;
        principal = mailSession.getPrincipal();
        try
        {
            folder = ((Store) mailSession.getService()).getFolder(folderName);
            folder.open(Folder.READ_ONLY);
        }
        catch (MessagingException e)
        {
            throw MailExceptionUtils.toMailException("Failed to open the mail folder " + folderName, e);
        }
    }

    @Override
    public void close() throws MailException
    {
        if (folder.isOpen())
        {
            try
            {
                folder.close(false);
            }
            catch (MessagingException e)
            {
                throw MailExceptionUtils.toMailException("Failed to close the mail folder " + folder.getName(), e);
            }
        }
    }

    /**
     * Fetch a message: its addresses, subject, text, dates and the attachments no larger than the limit.
     *
     * @param message
     *            The message of the folder.
     * @param uid
     *            Its IMAP UID, or -1.
     * @param uidValidity
     *            The UID validity of the IMAP folder, or -1.
     * @param maxAttachmentSize
     *            The largest attachment to fetch, in bytes.
     * @return The envelope of the inbound message and its attachments.
     * @throws MailException
     *             If the message cannot be fetched.
     */
    protected IEmailMessageEnvelope fetch(Message message, long uid, long uidValidity, int maxAttachmentSize)
                    throws MailException
    {
        try
        {
            EmailInboundMessage inbound = new EmailInboundMessage(principal.getMailboxName(), folder.getFullName(),
                            ((MimeMessage) message).getMessageID(), message.getReceivedDate(), uid, uidValidity);
            Address[] from = message.getFrom();
            if (from != null && from.length > 0)
            {
                inbound.setFrom(toString(from[0]));
            }
            addAddresses(inbound.getTo(), message.getRecipients(Message.RecipientType.TO));
            addAddresses(inbound.getCc(), message.getRecipients(Message.RecipientType.CC));
            inbound.setSubject(message.getSubject());
            inbound.setSentDate(message.getSentDate());
            List<IEmailAttachment> attachments = new ArrayList<IEmailAttachment>();
            readPart(message, inbound, attachments, maxAttachmentSize);
            return new EmailMessageEnvelope(inbound, attachments);
        }
        catch (MessagingException | IOException e)
        {
            throw MailExceptionUtils.toMailException("Failed to fetch a message of the mail folder " + folder.getName(),
                            e);
        }
    }

    /**
     * Read a part of a message: the parts of a multipart, an attachment (a part with a file name or an attachment
     * disposition), or the text (the first text part).
     */
    private void readPart(Part part, EmailInboundMessage message, List<IEmailAttachment> attachments,
                    int maxAttachmentSize) throws MessagingException, IOException
    {
        if (part.isMimeType("multipart/*"))
        {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++)
            {
                readPart(multipart.getBodyPart(i), message, attachments, maxAttachmentSize);
            }
        }
        else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null)
        {
            byte[] content;
            try (InputStream in = part.getInputStream())
            {
                content = in.readAllBytes();
            }
            if (content.length <= maxAttachmentSize)
            {
                attachments.add(new EmailAttachment(part.getFileName(),
                                new ContentType(part.getContentType()).getBaseType().toLowerCase(Locale.ROOT), content));
            }
            else
            {
                logger.log(800, "Left out the attachment " + part.getFileName() + " of " + content.length
                                + " bytes, more than " + maxAttachmentSize);
            }
        }
        else if (part.isMimeType("text/*") && message.getBody() == null)
        {
            message.setBody(part.getContent().toString());
        }
    }

    private static void addAddresses(List<String> list, Address[] addresses)
    {
        if (addresses != null)
        {
            for (Address address : addresses)
            {
                list.add(toString(address));
            }
        }
    }

    private static String toString(Address address)
    {
        return address instanceof InternetAddress ? ((InternetAddress) address).toUnicodeString()
                        : address.toString();
    }
}
