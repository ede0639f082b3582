package com.lorvemex.core.cryptography;

import com.lorvemex.core.utilities.XMLException;

/**
 * Thrown when data cannot be encrypted or decrypted, or a key cannot be made or found. The error code names the
 * problem, for example "ERROR_CODE_NO_KEYS_DEFINED" when no key pair is defined.
 */
public class CryptographyException extends XMLException
{
    private static final long serialVersionUID = 1L;

    /**
     * The error code of problems that no more specific code names.
     */
    public static final String ERROR_CODE_CRYPTOGRAPHY_FAILED = "ERROR_CODE_CRYPTOGRAPHY_FAILED";

    /**
     * The error code when no key pair is defined.
     */
    public static final String ERROR_CODE_NO_KEYS_DEFINED = "ERROR_CODE_NO_KEYS_DEFINED";

    /**
     * Create the exception with an error code.
     *
     * @param cause
     *            The exception that caused it, or null.
     * @param errorCode
     *            The error code.
     * @param message
     *            The description of the problem.
     */
    public CryptographyException(Throwable cause, String errorCode, String message)
    {
        super(cause, errorCode, message);
    }

    /**
     * Create the exception.
     *
     * @param message
     *            The description of the problem.
     * @param cause
     *            The exception that caused it.
     */
    public CryptographyException(String message, Throwable cause)
    {
        this(cause, ERROR_CODE_CRYPTOGRAPHY_FAILED, message);
    }

    /**
     * Create the exception for the exception that caused it.
     *
     * @param cause
     *            The exception that caused it.
     */
    public CryptographyException(Throwable cause)
    {
        this(cause, ERROR_CODE_CRYPTOGRAPHY_FAILED, String.valueOf(cause));
    }
}
