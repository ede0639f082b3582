package com.lorvemex.core.persistence;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.namespace.QName;

/**
 * Reads and writes the property paths of the mappings ("userName.surname") on entities and keys. Reading goes
 * through the getter of each property when there is one (so templated values count) and else the field; writing
 * sets fields directly, creating the objects on the path when they are missing.
 */
public final class PropertyAccessor
{
    private PropertyAccessor()
    {
    }

    /**
     * Read a property path.
     *
     * @param bean
     *            The object.
     * @param path
     *            The dotted path; "." is the object itself.
     * @return The value, or null if the path holds none.
     */
    public static Object getValue(Object bean, String path)
    {
        if (".".equals(path))
        {
            return bean;
        }
        Object current = bean;
        for (String segment : path.split("\\."))
        {
            if (current == null)
            {
                return null;
            }
            current = getProperty(current, segment);
        }
        return current;
    }

    /**
     * Write a property path, converting the value to the type of the field.
     *
     * @param bean
     *            The object.
     * @param path
     *            The dotted path.
     * @param value
     *            The value.
     * @throws IllegalArgumentException
     *             If the path names no field, or the value does not fit it.
     */
    public static void setValue(Object bean, String path, Object value)
    {
        String[] segments = path.split("\\.");
        Object current = bean;
        for (int i = 0; i < segments.length - 1; i++)
        {
            Field field = findField(current.getClass(), segments[i]);
            if (field == null)
            {
                throw new IllegalArgumentException("No property " + segments[i] + " in " + current.getClass());
            }
            Object next = read(field, current);
            if (next == null)
            {
                next = instantiate(current, field);
                write(field, current, next);
            }
            current = next;
        }
        String last = segments[segments.length - 1];
        if (current instanceof Map)
        {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) current;
            map.put(last, value);
            return;
        }
        Field field = findField(current.getClass(), last);
        if (field == null)
        {
            throw new IllegalArgumentException("No property " + last + " in " + current.getClass());
        }
        write(field, current, convert(value, field.getType()));
    }

    /**
     * Get the type of a property path of a class: the return type of each getter, else the type of the field.
     *
     * @param type
     *            The class.
     * @param path
     *            The dotted path.
     * @return The type, or null if the path names no property.
     */
    public static Class<?> getType(Class<?> type, String path)
    {
        for (String segment : path.split("\\."))
        {
            String suffix = Character.toUpperCase(segment.charAt(0)) + segment.substring(1);
            Method getter = findGetter(type, "get" + suffix);
            getter = getter == null ? findGetter(type, "is" + suffix) : getter;
            Field field = getter == null ? findField(type, segment) : null;
            if (getter == null && field == null)
            {
                return null;
            }
            type = getter != null ? getter.getReturnType() : field.getType();
        }
        return type;
    }

    private static Object getProperty(Object bean, String name)
    {
        if (bean instanceof Map)
        {
            return ((Map<?, ?>) bean).get(name);
        }
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String prefix : new String[] { "get", "is" })
        {
            Method getter = findGetter(bean.getClass(), prefix + suffix);
            if (getter != null)
            {
                try
                {
                    return getter.invoke(bean);
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalStateException("Cannot read " + name + " of " + bean.getClass(), e);
                }
            }
        }
        Field field = findField(bean.getClass(), name);
        if (field == null)
        {
            throw new IllegalArgumentException("No property " + name + " in " + bean.getClass());
        }
        return read(field, bean);
    }

    private static Method findGetter(Class<?> type, String name)
    {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                if (method.getName().equals(name) && method.getParameterCount() == 0
                                && !Modifier.isStatic(method.getModifiers()) && method.getReturnType() != void.class)
                {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String name)
    {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers()))
                {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object bean)
    {
        try
        {
            return field.get(bean);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object bean, Object value)
    {
        try
        {
            if (value == null && field.getType().isPrimitive())
            {
                return;
            }
            field.set(bean, value);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // A field of an interface type takes the class of the value its getter makes (as a key makes its empty parts).
    private static Object instantiate(Object bean, Field field)
    {
        Class<?> type = field.getType();
        XmlElement element = field.getAnnotation(XmlElement.class);
        if (element != null && element.type() != XmlElement.DEFAULT.class)
        {
            type = element.type();
        }
        else if (type.isInterface())
        {
            Object made = getProperty(bean, field.getName());
            type = made != null ? made.getClass() : type;
        }
        try
        {
            return type.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("Cannot create the " + type + " of " + field, e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object convert(Object value, Class<?> type)
    {
        if (value == null || type.isInstance(value))
        {
            return value;
        }
        if (type == String.class)
        {
            return String.valueOf(value);
        }
        if (type.isEnum())
        {
            if (value instanceof Number)
            {
                return type.getEnumConstants()[((Number) value).intValue()];
            }
            return Enum.valueOf((Class<Enum>) type, String.valueOf(value));
        }
        if ((type == int.class || type == Integer.class) && value instanceof Number)
        {
            return ((Number) value).intValue();
        }
        if ((type == long.class || type == Long.class) && value instanceof Number)
        {
            return ((Number) value).longValue();
        }
        if ((type == boolean.class || type == Boolean.class))
        {
            return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(String.valueOf(value));
        }
        if ((type == int.class || type == Integer.class))
        {
            return Integer.valueOf(String.valueOf(value));
        }
        if ((type == long.class || type == Long.class))
        {
            return Long.valueOf(String.valueOf(value));
        }
        if (type == QName.class)
        {
            return QName.valueOf(String.valueOf(value));
        }
        if (Date.class.isAssignableFrom(type) && value instanceof Date)
        {
            try
            {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(long.class);
                constructor.setAccessible(true);
                return constructor.newInstance(((Date) value).getTime());
            }
            catch (ReflectiveOperationException e)
            {
                return value;
            }
        }
        throw new IllegalArgumentException("Cannot set a " + value.getClass().getName() + " into a " + type.getName());
    }
}
