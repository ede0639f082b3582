package com.lorvemex.core.cryptography;

import org.mindrot.jbcrypt.BCrypt;

/**
 * Password digests. A digest is a bcrypt hash: the text "$2a$", the cost, the salt and the hash, 60 characters in
 * all. The salt is kept in the digest, so a password is checked by digesting it again with the stored digest as the
 * salt.
 */
public final class CryptographyUtils
{
    /**
     * The error code of a digest that is not a bcrypt hash.
     */
    public static final String ERROR_CODE_INVALID_DIGEST = "ERROR_CODE_INVALID_DIGEST";

    private CryptographyUtils()
    {
    }

    /**
     * Digest a password with a new random salt.
     *
     * @param password
     *            The password.
     * @return The digest.
     * @throws CryptographyException
     *             If the password cannot be digested.
     */
    public static String createPasswordDigest(String password) throws CryptographyException
    {
        try
        {
            return BCrypt.hashpw(password, BCrypt.gensalt());
        }
        catch (IllegalArgumentException | NullPointerException e)
        {
            throw new CryptographyException("The password cannot be digested", e);
        }
    }

    /**
     * Digest a password with the salt of an existing digest. The result equals that digest when the password is the
     * one it was made from. With no digest (a user without a password, an empty entry of a password history) a new
     * salt is used, so the result equals no digest.
     *
     * @param password
     *            The password.
     * @param digest
     *            The digest whose salt is used, or null or empty.
     * @return The digest.
     * @throws CryptographyException
     *             If the digest is not a bcrypt hash.
     */
    public static String createPasswordDigest(String password, String digest) throws CryptographyException
    {
        if (digest == null || digest.isEmpty())
        {
            return createPasswordDigest(password);
        }
        try
        {
            return BCrypt.hashpw(password, digest);
        }
        catch (IllegalArgumentException | StringIndexOutOfBoundsException e)
        {
            throw new CryptographyException(e, ERROR_CODE_INVALID_DIGEST, "The digest is not a bcrypt hash");
        }
    }

    /**
     * Check a password against a stored digest.
     *
     * @param digest
     *            The stored digest.
     * @param password
     *            The password given.
     * @return True if the password is the one the digest was made from.
     * @throws CryptographyException
     *             If the digest is not a bcrypt hash.
     */
    public static boolean authenticatePassword(String digest, String password) throws CryptographyException
    {
        return createPasswordDigest(password, digest).equals(digest);
    }
}
