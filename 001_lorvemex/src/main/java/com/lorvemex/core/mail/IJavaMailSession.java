package com.lorvemex.core.mail;

/**
 * A connection to a mail server, made for a mailbox's principal.
 */
public interface IJavaMailSession
{
    /**
     * Connect to the server, logging in as the principal.
     *
     * @param principal
     *            Who logs in, or null to connect without logging in.
     * @throws MailException
     *             If the connection cannot be made or the login is refused.
     */
    public void open(LocalMailboxPrincipal principal) throws MailException;

    /**
     * @return Whether the session is connected.
     */
    public boolean isOpened();

    /**
     * Disconnect from the server.
     *
     * @throws MailException
     *             If the connection cannot be closed.
     */
    public void close() throws MailException;
}
