package com.lorvemex.core.key;

/**
 * A secret (symmetric) key, held encrypted with the public key of a key pair; the raw key is recovered with the
 * private key of that pair.
 */
public interface IEncryptedSecretKey
{
    /**
     * @return The raw key, or null while it has not been recovered.
     */
    public byte[] getRawKeyData();

    /**
     * @param rawKeyData
     *            The raw key.
     */
    public void setRawKeyData(byte[] rawKeyData);

    /**
     * @return The key, encrypted with the public key.
     */
    public byte[] getEncryptedKeyData();

    /**
     * @return The id of the key pair that encrypted the key.
     */
    public String getEncryptingKeyId();
}
