package com.lorvemex.core.mail;

import com.sun.mail.util.MailConnectException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.mail.AuthenticationFailedException;
import javax.mail.FolderClosedException;
import javax.mail.StoreClosedException;

/**
 * Turns the failures of JavaMail into mail exceptions, and tells their kinds apart.
 */
public final class MailExceptionUtils
{
    private MailExceptionUtils()
    {
    }

    /**
     * Whether a mail failure is the server refusing the account name or password.
     *
     * @param e
     *            The failure.
     * @return true if the login was refused.
     */
    public static boolean isAuthenticationFailure(MailException e)
    {
        return e.getErrorCode() == POP3Code.CUSTOM_4535_AUTHENTICATION_FAILED.code();
    }

    /**
     * Turn a failure of JavaMail into a mail exception: a refused login, a network failure (the server cannot be
     * reached, or the connection broke) or any other failure.
     *
     * @param action
     *            What was being done, for the description.
     * @param e
     *            The failure.
     * @return The mail exception.
     */
    public static MailException toMailException(String action, Exception e)
    {
        for (Throwable cause = e; cause != null; cause = cause.getCause())
        {
            if (cause instanceof AuthenticationFailedException)
            {
                return new MailException(POP3Code.CUSTOM_4535_AUTHENTICATION_FAILED,
                                POP3Code.CUSTOM_4535_AUTHENTICATION_FAILED.description(), e);
            }
            if (cause instanceof MailConnectException || cause instanceof SocketException
                            || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException
                            || cause instanceof StoreClosedException || cause instanceof FolderClosedException)
            {
                return new MailNetworkException(POP3Code.CUSTOM_4421_SERVER_NOT_AVAILABLE.description(), e);
            }
        }
        return new MailException(POP3Code.CUSTOM_4451_MAIL_ERROR, action + ": " + e.getMessage(), e);
    }
}
