package com.lorvemex.coreUI.validators;

import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.objectCache.CacheException;
import com.lorvemex.objectCache.CacheMode;
import com.lorvemex.objectCache.IObjectCache;
import com.lorvemex.objectCache.ObjectCache;

import java.util.Locale;

/**
 * The validators made from field validator definitions, by definition id, locale and currency, kept
 * for five minutes.
 */
public final class ValidatorCache
{
    private static final Logger logger = Logger.getLogger(ValidatorCache.class);

    private static final IObjectCache<IFieldFormatValidator> CACHE =
        ObjectCache.getInstance(IFieldFormatValidator.class, "FieldFormatValidators", 300000L, 500, CacheMode.UNSAFE);

    private ValidatorCache()
    {
    }

    /**
     * @param fieldValidatorId
     *            The id of the definition.
     * @param locale
     *            The locale the validator was made for.
     * @param currencyId
     *            The currency the validator was made for.
     * @return The cached validator, or null.
     */
    public static IFieldFormatValidator getCacheValidator(String fieldValidatorId, Locale locale, String currencyId)
    {
        try
        {
            return CACHE.getCacheObject(key(fieldValidatorId, locale, currencyId));
        }
        catch (CacheException e)
        {
            logger.log(800, "Failed to read validator '" + fieldValidatorId + "' from the cache", e);
            return null;
        }
    }

    /**
     * @param fieldValidatorId
     *            The id of the definition.
     * @param locale
     *            The locale the validator was made for.
     * @param currencyId
     *            The currency the validator was made for.
     * @param validator
     *            The validator.
     */
    public static void putCacheValidator(String fieldValidatorId, Locale locale, String currencyId,
        IFieldFormatValidator validator)
    {
        try
        {
            CACHE.putCacheObject(key(fieldValidatorId, locale, currencyId), validator);
        }
        catch (CacheException e)
        {
            logger.log(800, "Failed to cache validator '" + fieldValidatorId + "'", e);
        }
    }

    private static String key(String fieldValidatorId, Locale locale, String currencyId)
    {
        return fieldValidatorId + "|" + locale + "|" + currencyId;
    }
}
