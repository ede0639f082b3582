package com.lorvemex.core.localisation;

import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Gives the resource bundles of the application by their class names, read for the application's default locale.
 */
public final class ResourceBundleManager
{
    private ResourceBundleManager()
    {
    }

    /**
     * Get a resource bundle for the application's default locale.
     *
     * @param baseName
     *            The base name of the bundle: the class name of its base bundle.
     * @return The bundle.
     * @throws java.util.MissingResourceException
     *             If there is no bundle of the name.
     */
    public static IResourceBundle getBundle(String baseName)
    {
        return new Bundle(ResourceBundle.getBundle(baseName, LocaleUtils.getDefaultLocale()));
    }

    /**
     * A Java resource bundle seen as an {@link IResourceBundle}.
     */
    private static class Bundle implements IResourceBundle
    {
        private final ResourceBundle bundle;

        private Bundle(ResourceBundle bundle)
        {
            this.bundle = bundle;
        }

        @Override
        public Iterator<String> getBaseKeysIterator()
        {
            // A translation's keys are those of the base bundle, which is its last parent.
            return bundle.keySet().iterator();
        }

        @Override
        public String getStringResource(String key)
        {
            return bundle.getString(key);
        }
    }
}
