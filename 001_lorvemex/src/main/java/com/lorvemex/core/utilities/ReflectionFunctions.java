package com.lorvemex.core.utilities;

import com.lorvemex.core.entities.PropertyValidationException;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers: finding and calling public methods by name, copying bean properties and testing fields.
 */
public final class ReflectionFunctions
{
    private ReflectionFunctions()
    {
    }

    /**
     * Find a public method of an object that can take the given arguments. A null argument fits any parameter that
     * is not primitive, and a wrapper fits its primitive type.
     *
     * @param target
     *            The object.
     * @param methodName
     *            The method name.
     * @param args
     *            The arguments.
     * @return The method, or null if the object has none that fits.
     */
    public static Method findMethod(Object target, String methodName, Object[] args)
    {
        for (Method method : target.getClass().getMethods())
        {
            if (fits(method, methodName, args.length))
            {
                Class<?>[] types = method.getParameterTypes();
                boolean match = true;
                for (int i = 0; i < types.length && match; i++)
                {
                    Class<?> type = MethodType.methodType(types[i]).wrap().returnType();
                    match = args[i] == null ? !types[i].isPrimitive() : type.isInstance(args[i]);
                }
                if (match)
                {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Find a public method of an object whose parameters accept the given types.
     *
     * @param target
     *            The object.
     * @param methodName
     *            The method name.
     * @param parameterTypes
     *            The types of the arguments that will be passed.
     * @return The method, or null if the object has none that fits.
     */
    public static Method findMethod(Object target, String methodName, Class<?>[] parameterTypes)
    {
        for (Method method : target.getClass().getMethods())
        {
            if (fits(method, methodName, parameterTypes.length))
            {
                Class<?>[] types = method.getParameterTypes();
                boolean match = true;
                for (int i = 0; i < types.length && match; i++)
                {
                    match = types[i].isAssignableFrom(parameterTypes[i]);
                }
                if (match)
                {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Call a public method of an object by name.
     *
     * @param target
     *            The object.
     * @param methodName
     *            The method name.
     * @param args
     *            The arguments.
     * @return What the method returns.
     * @throws ReflectionException
     *             If the object has no such method, or the call fails.
     */
    public static Object invokeMethod(Object target, String methodName, Object[] args) throws ReflectionException
    {
        Method method = findMethod(target, methodName, args);
        if (method == null)
        {
            throw new ReflectionException("No method " + methodName + " of " + args.length + " arguments in "
                            + target.getClass().getName(), null);
        }
        try
        {
            return method.invoke(target, args);
        }
        catch (IllegalAccessException e)
        {
            throw new ReflectionException("Cannot call " + method, e);
        }
        catch (InvocationTargetException e)
        {
            throw new ReflectionException("Call of " + method + " failed", e.getCause());
        }
    }

    /**
     * Copy the properties of one object onto another: for each public getter of the source (getX or isX) the
     * target's public setter setX that accepts the value is called with it. Properties that the target cannot set
     * are left out.
     *
     * @param source
     *            The object to copy from.
     * @param target
     *            The object to copy to.
     * @throws ReflectionException
     *             If a getter or setter fails.
     * @throws PropertyValidationException
     *             If a setter refuses a value.
     */
    public static void cloneObject(Object source, Object target) throws ReflectionException
    {
        for (Method getter : source.getClass().getMethods())
        {
            String name = getter.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || getter.getParameterCount() != 0
                            || getter.getReturnType() == void.class || getter.getDeclaringClass() == Object.class)
            {
                continue;
            }
            Method setter = findMethod(target, "set" + name.substring(prefix), new Class<?>[] { getter.getReturnType() });
            if (setter != null)
            {
                Method current = getter;
                try
                {
                    Object value = getter.invoke(source);
                    current = setter;
                    setter.invoke(target, value);
                }
                catch (IllegalAccessException e)
                {
                    throw new ReflectionException("Cannot call " + current, e);
                }
                catch (InvocationTargetException e)
                {
                    if (e.getCause() instanceof PropertyValidationException)
                    {
                        throw (PropertyValidationException) e.getCause();
                    }
                    throw new ReflectionException("Call of " + current + " failed", e.getCause());
                }
            }
        }
    }

    /**
     * Whether every field of an object that can hold null does: the declared instance fields of its class and
     * superclasses that are not primitive.
     *
     * @param object
     *            The object.
     * @return true if all those fields are null.
     */
    public static boolean areAllFieldsNull(Object object)
    {
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass())
        {
            for (Field field : type.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getType().isPrimitive())
                {
                    continue;
                }
                field.setAccessible(true);
                try
                {
                    if (field.get(object) != null)
                    {
                        return false;
                    }
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException("Cannot read " + field, e);
                }
            }
        }
        return true;
    }

    private static boolean fits(Method method, String methodName, int argumentCount)
    {
        return method.getName().equals(methodName) && method.getParameterCount() == argumentCount;
    }
}
