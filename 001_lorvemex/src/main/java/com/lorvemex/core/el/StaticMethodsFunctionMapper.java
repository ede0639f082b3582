package com.lorvemex.core.el;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.el.FunctionMapper;

/**
 * Base of the function mappers whose expression functions are the public static methods of the
 * mapper class itself, found by name whatever the prefix.
 */
public abstract class StaticMethodsFunctionMapper extends FunctionMapper
{
    @Override
    public Method resolveFunction(String prefix, String localName)
    {
        for (Method method : getClass().getMethods())
        {
            if (method.getName().equals(localName) && Modifier.isStatic(method.getModifiers()))
            {
                return method;
            }
        }
        return null;
    }
}
