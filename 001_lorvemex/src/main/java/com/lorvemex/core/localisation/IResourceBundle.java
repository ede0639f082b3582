package com.lorvemex.core.localisation;

import java.util.Iterator;

/**
 * A resource bundle of strings, read for one locale.
 */
public interface IResourceBundle
{
    /**
     * Get the keys of the strings of the bundle.
     *
     * @return The keys of the base bundle, which every translation of it shares.
     */
    public Iterator<String> getBaseKeysIterator();

    /**
     * Get a string of the bundle.
     *
     * @param key
     *            The key of the string.
     * @return The string.
     * @throws java.util.MissingResourceException
     *             If the bundle holds no string of the key.
     */
    public String getStringResource(String key);
}
