package com.lorvemex.core.template;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.ITemplateHolder;
import com.lorvemex.core.templates.ITemplateable;
import com.lorvemex.core.templates.TemplateFieldType;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Reads and writes the templated properties of entities. A property is the entity's field of the same name. An
 * entity's own value wins while it is set; an unset value (null, an empty key, an empty collection or map) is taken
 * from the entity's template, and failing that from the default the caller gives. A template's field options can
 * mark a field {@link TemplateFieldType#FIXED}: then only the template's value applies.
 */
public final class TemplateableEntityFunctions
{
    private TemplateableEntityFunctions()
    {
    }

    /**
     * Set a templated property of an entity.
     *
     * @param entity
     *            The entity.
     * @param property
     *            The name of the entity's field.
     * @param value
     *            The new value.
     * @throws PropertyValidationException
     *             If the entity's template fixes the property.
     */
    public static void setPropertyValue(ITemplateable<?> entity, String property, Object value)
                    throws PropertyValidationException
    {
        if (getFieldType(getTemplateEntity(entity), property) == TemplateFieldType.FIXED)
        {
            throw new PropertyValidationException(property, value, "FixedByTemplate", "INVALID");
        }
        writeField(entity, getField(entity, property), value);
    }

    /**
     * Get the value of a templated property of an entity.
     *
     * @param entity
     *            The entity.
     * @param property
     *            The name of the entity's field.
     * @param value
     *            The entity's own value of the property.
     * @param defaultValue
     *            The value given when neither the entity nor its template sets the property.
     * @return The entity's value if set, else the template's value if set, else the default value.
     */
    public static Object getPropertyValue(ITemplateable<?> entity, String property, Object value,
                    Object defaultValue)
    {
        if (isSet(value))
        {
            return value;
        }
        Object template = getTemplateEntity(entity);
        if (template != null)
        {
            Object templateValue = readField(template, getField(template, property));
            if (isSet(templateValue))
            {
                return templateValue;
            }
        }
        return defaultValue;
    }

    /**
     * Fit the fields of an entity to the field options of the template just attached to it: the entity's own values
     * of the fields that the template fixes are dropped, so that the template's values apply.
     *
     * @param entity
     *            The entity.
     * @param template
     *            The template entity, or null when the template was detached.
     */
    public static void massageTemplateFields(ITemplateable<?> entity, ITemplate template)
    {
        Map<String, TemplateFieldType> options = (template == null) ? null : template.getFieldOptions();
        if (options == null)
        {
            return;
        }
        for (Map.Entry<String, TemplateFieldType> option : options.entrySet())
        {
            Field field = findField(entity.getClass(), option.getKey());
            if (option.getValue() == TemplateFieldType.FIXED && field != null)
            {
                writeField(entity, field, null);
            }
        }
    }

    // The template entity of an entity: stored templates (holders) are unwrapped.
    private static Object getTemplateEntity(ITemplateable<?> entity)
    {
        Object template = entity.getTemplate();
        if (template instanceof ITemplateHolder)
        {
            template = ((ITemplateHolder<?, ?>) template).getTemplate();
        }
        return template;
    }

    private static TemplateFieldType getFieldType(Object template, String property)
    {
        if (template instanceof ITemplate)
        {
            Map<String, TemplateFieldType> options = ((ITemplate) template).getFieldOptions();
            if (options != null)
            {
                return options.get(property);
            }
        }
        return null;
    }

    private static boolean isSet(Object value)
    {
        if (value instanceof IEntityKey)
        {
            return !((IEntityKey) value).isEmpty();
        }
        if (value instanceof Collection)
        {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map)
        {
            return !((Map<?, ?>) value).isEmpty();
        }
        return value != null;
    }

    private static Field getField(Object target, String property)
    {
        Field field = findField(target.getClass(), property);
        if (field == null)
        {
            throw new IllegalArgumentException("No property '" + property + "' in " + target.getClass().getName());
        }
        return field;
    }

    private static Field findField(Class<?> type, String property)
    {
        for (Class<?> current = type; current != null; current = current.getSuperclass())
        {
            try
            {
                Field field = current.getDeclaredField(property);
                field.setAccessible(true);
                return field;
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object readField(Object target, Field field)
    {
        try
        {
            return field.get(target);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Cannot read property '" + field.getName() + "'", e);
        }
    }

    private static void writeField(Object target, Field field, Object value)
    {
        try
        {
            field.set(target, value);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException("Cannot write property '" + field.getName() + "'", e);
        }
    }
}
