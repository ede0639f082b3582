package com.lorvemex.core.mail;

import java.io.Serializable;
import java.security.Principal;

/**
 * Who logs in to a mail server for a local mailbox: the name of the mailbox (the user it belongs to), and the account
 * name and password that the server knows.
 */
public class LocalMailboxPrincipal implements Principal, Serializable
{
    private static final long serialVersionUID = 1L;

    private final String mailboxName;
    private final String name;
    private final String password;

    /**
     * @param mailboxName
     *            The name of the local mailbox.
     * @param name
     *            The account name to log in with.
     * @param password
     *            The password to log in with.
     */
    public LocalMailboxPrincipal(String mailboxName, String name, String password)
    {
        this.mailboxName = mailboxName;
        this.name = name;
        this.password = password;
    }

    /**
     * @return The name of the local mailbox.
     */
    public String getMailboxName()
    {
        return mailboxName;
    }

    /**
     * @return The account name to log in with.
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * @return The password to log in with.
     */
    public String getPassword()
    {
        return password;
    }
}
