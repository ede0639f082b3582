package com.lorvemex.core.mail;

import java.util.Date;
import java.util.List;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends email messages as plain text (UTF-8) through an open SMTP session.
 */
public class MailSender implements IMailSender
{
    private MailSender()
    {
    }

    /**
     * Get a sender for an SMTP server.
     *
     * @param host
     *            The server's host.
     * @param port
     *            The server's port.
     * @param encryption
     *            How the connection is encrypted.
     * @param allowFallback
     *            Whether an unencrypted connection may be made when the encrypted one fails.
     * @return The sender.
     */
    public static IMailSender getInstance(String host, int port, EncryptionType encryption, boolean allowFallback)
    {
        return new MailSender();
    }

    @Override
    public Date send(IEmailMessage message, JavaMailSMTPSession session) throws MailException
    {
        try
        {
            if (session == null)
            {
                throw new MessagingException("No SMTP session is open");
            }
            MimeMessage mime = new MimeMessage(session.getSession());
            mime.setFrom(new InternetAddress(message.getFrom()));
            mime.setRecipients(Message.RecipientType.TO, join(message.getTo()));
            mime.setRecipients(Message.RecipientType.CC, join(message.getCc()));
            mime.setSubject(message.getSubject(), "UTF-8");
            mime.setText(message.getBody() == null ? "" : message.getBody(), "UTF-8");
            mime.setSentDate(new Date());
            mime.saveChanges();
            session.getTransport().sendMessage(mime, mime.getAllRecipients());
            return mime.getSentDate();
        }
        catch (MessagingException e)
        {
            throw MailExceptionUtils.toMailException("Failed to send the message '" + message.getSubject() + "'", e);
        }
    }

    private static InternetAddress[] join(List<String> addresses) throws MessagingException
    {
        return InternetAddress.parse(String.join(",", addresses));
    }
}
