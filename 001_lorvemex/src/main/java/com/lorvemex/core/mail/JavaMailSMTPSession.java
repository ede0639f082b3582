package com.lorvemex.core.mail;

import javax.mail.Transport;

/**
 * A JavaMail connection to an SMTP server, that messages are sent through.
 */
public class JavaMailSMTPSession extends JavaMailSession
{
    /**
     * @param host
     *            The server's host.
     * @param port
     *            The server's port.
     * @param encryption
     *            How the connection is encrypted.
     * @param allowFallback
     *            Whether an unencrypted connection may be made when the encrypted one fails.
     */
    public JavaMailSMTPSession(String host, int port, EncryptionType encryption, boolean allowFallback)
    {
        super("smtp", host, port, encryption, allowFallback);
    }

    /**
     * @return The connected transport, or null if the session is not open.
     */
    Transport getTransport()
    {
        return (Transport) getService();
    }
}
