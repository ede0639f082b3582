package com.lorvemex.core.validators;

import com.lorvemex.core.factories.IFieldFormatValidatorFactory;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Hands out the field format validator factory that the program registers, as a service provider
 * of IFieldFormatValidatorFactory (META-INF/services/com.lorvemex.core.factories.IFieldFormatValidatorFactory).
 */
public final class FieldFormatValidatorFactory
{
    private static IFieldFormatValidatorFactory instance = null;

    private FieldFormatValidatorFactory()
    {
    }

    /**
     * @return The registered factory.
     * @throws IllegalStateException
     *             If no factory is registered.
     */
    public static synchronized IFieldFormatValidatorFactory getInstance()
    {
        if (instance == null)
        {
            Iterator<IFieldFormatValidatorFactory> factories =
                ServiceLoader.load(IFieldFormatValidatorFactory.class).iterator();
            if (!factories.hasNext())
            {
                throw new IllegalStateException("No field format validator factory is registered");
            }
            instance = factories.next();
        }
        return instance;
    }
}
