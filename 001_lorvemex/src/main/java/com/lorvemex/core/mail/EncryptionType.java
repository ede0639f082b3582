package com.lorvemex.core.mail;

/**
 * How the connection to a mail server is encrypted.
 */
public enum EncryptionType
{
    /** No encryption. */
    NONE,
    /** The connection is made over SSL/TLS from the start. */
    SSL,
    /** The connection is made in plain text and switched to TLS by STARTTLS. */
    TLS;

    /**
     * Get the encryption type that a setting names.
     *
     * @param value
     *            The name of the type, in any case.
     * @return The type, or null if the value names none.
     */
    public static EncryptionType parse(String value)
    {
        for (EncryptionType type : values())
        {
            if (type.name().equalsIgnoreCase(value.trim()))
            {
                return type;
            }
        }
        return null;
    }
}
