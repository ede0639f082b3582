package com.lorvemex.core.cryptography;

import java.security.SecureRandom;

/**
 * The formats a private key is handed out in, and the random passwords that protect it.
 */
public final class GenerateFormattedKeyPairCertificate
{
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * The formats of a private key.
     */
    public enum PrivateKeyType
    {
        /**
         * An RSA private key for SSH 2 clients: PEM text of a PKCS #8 key encrypted with a password
         * ("-----BEGIN ENCRYPTED PRIVATE KEY-----").
         */
        SSH2_PRIVATE_KEY
    }

    private GenerateFormattedKeyPairCertificate()
    {
    }

    /**
     * Make a random text of letters and digits.
     *
     * @param length
     *            The number of characters.
     * @return The text.
     */
    public static String getAlphaNumeric(int length)
    {
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++)
        {
            text.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return text.toString();
    }
}
