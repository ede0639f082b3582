package com.lorvemex.core.mail;

import java.util.Date;

/**
 * Sends email messages.
 */
public interface IMailSender
{
    /**
     * Send a message.
     *
     * @param message
     *            The message.
     * @param session
     *            The open SMTP session to send it through, or null.
     * @return When the message was sent.
     * @throws MailException
     *             If the message cannot be sent.
     */
    public Date send(IEmailMessage message, JavaMailSMTPSession session) throws MailException;
}
