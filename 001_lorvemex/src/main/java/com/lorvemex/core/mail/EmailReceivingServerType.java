package com.lorvemex.core.mail;

/**
 * The kind of server that a user's email is received from.
 */
public enum EmailReceivingServerType
{
    /** A POP3 server: the messages of the inbox are downloaded. */
    POP3,
    /** An IMAP4 server: the messages of the named folders are downloaded. */
    IMAP4
}
