package com.lorvemex.core.mail;

import com.lorvemex.core.utilities.Logger;

import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Service;
import javax.mail.Session;

/**
 * A JavaMail connection to a mail server by one protocol ("smtp", "pop3" or "imap"), encrypted as configured. When
 * fallback is allowed and an encrypted connection cannot be made for any reason but a refused login, the connection
 * is made again without encryption.
 */
public class JavaMailSession implements IJavaMailSession
{
    private static final Logger logger = Logger.getLogger(JavaMailSession.class);

    private final String protocol;
    private final String host;
    private final int port;
    private final EncryptionType encryption;
    private final boolean allowFallback;

    private Session session = null;
    private Service service = null;
    private LocalMailboxPrincipal principal = null;

    /**
     * @param protocol
     *            The JavaMail protocol: "smtp", "pop3" or "imap".
     * @param host
     *            The server's host.
     * @param port
     *            The server's port.
     * @param encryption
     *            How the connection is encrypted.
     * @param allowFallback
     *            Whether an unencrypted connection may be made when the encrypted one fails.
     */
    public JavaMailSession(String protocol, String host, int port, EncryptionType encryption, boolean allowFallback)
    {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.encryption = encryption;
        this.allowFallback = allowFallback;
    }

    @Override
    public void open(LocalMailboxPrincipal principal) throws MailException
    {
        this.principal = principal;
        try
        {
            connect(encryption);
        }
        catch (MailException e)
        {
            if (!allowFallback || encryption == EncryptionType.NONE || MailExceptionUtils.isAuthenticationFailure(e))
            {
                throw e;
            }
            logger.log(900, "No " + encryption + " connection to " + protocol + " server " + host + ":" + port
                            + " (" + e.getMessage() + "), falling back to an unencrypted one");
            connect(EncryptionType.NONE);
        }
    }

    private void connect(EncryptionType type) throws MailException
    {
        String prefix = "mail." + protocol + ".";
        Properties properties = new Properties();
        properties.setProperty(prefix + "auth", String.valueOf(principal != null));
        if (type == EncryptionType.SSL)
        {
            properties.setProperty(prefix + "ssl.enable", "true");
        }
        else if (type == EncryptionType.TLS)
        {
            properties.setProperty(prefix + "starttls.enable", "true");
            properties.setProperty(prefix + "starttls.required", "true");
        }
        try
        {
            session = Session.getInstance(properties);
            service = "smtp".equals(protocol) ? session.getTransport(protocol) : session.getStore(protocol);
            service.connect(host, port, principal == null ? null : principal.getName(),
                            principal == null ? null : principal.getPassword());
        }
        catch (MessagingException e)
        {
            service = null;
            throw MailExceptionUtils.toMailException("Failed to connect to " + protocol + " server " + host + ":" + port,
                            e);
        }
    }

    @Override
    public boolean isOpened()
    {
        return service != null && service.isConnected();
    }

    @Override
    public void close() throws MailException
    {
        if (service != null)
        {
            try
            {
                service.close();
            }
            catch (MessagingException e)
            {
                throw MailExceptionUtils.toMailException("Failed to close the connection to " + host, e);
            }
            finally
            {
                service = null;
            }
        }
    }

    /**
     * @return The JavaMail session of the connection.
     */
    Session getSession()
    {
        return session;
    }

    /**
     * @return The connected store or transport, or null if the session is not open.
     */
    Service getService()
    {
        return service;
    }

    /**
     * @return Who logged in, or null.
     */
    LocalMailboxPrincipal getPrincipal()
    {
        return principal;
    }
}
