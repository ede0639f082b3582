package com.lorvemex.core.templates;

/**
 * How an entity that uses a template treats one of the template's fields. A field that a template's field options
 * do not name is treated as {@link #DEFAULT}.
 */
public enum TemplateFieldType
{
    /**
     * The template's value is the default: it applies while the entity holds no value of its own.
     */
    DEFAULT,

    /**
     * The template's value always applies: the entity's own value is dropped when the template is attached, and
     * setting a value on the entity is refused.
     */
    FIXED
}
