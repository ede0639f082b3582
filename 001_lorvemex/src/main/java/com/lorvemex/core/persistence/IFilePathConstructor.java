package com.lorvemex.core.persistence;

/**
 * Makes the relative path of the file that holds the data named by a key.
 *
 * @param <K>
 *            The key type.
 */
public interface IFilePathConstructor<K>
{
    /**
     * Get the relative path of the file of a key.
     *
     * @param key
     *            The key.
     * @return The path, ending in the file's extension.
     */
    public String getFilePath(K key);
}
