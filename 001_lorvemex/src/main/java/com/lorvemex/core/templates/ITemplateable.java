package com.lorvemex.core.templates;

/**
 * An entity that can take its unset values from a template.
 *
 * @param <T>
 *            The type of the template.
 */
public interface ITemplateable<T>
{
    /**
     * @return The template this entity uses, or null.
     */
    public T getTemplate();

    /**
     * Attach a template to this entity, or detach it with null.
     *
     * @param template
     *            The template.
     * @throws TemplateException
     *             If the template is not flagged as a template, or this entity is a template itself.
     */
    public void setTemplate(T template) throws TemplateException;
}
