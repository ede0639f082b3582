package com.lorvemex.core.templates;

import java.util.Map;

/**
 * An entity that can be flagged as a template, whose values other entities of its kind then take.
 */
public interface ITemplate
{
    /**
     * @return True if this entity is a template.
     */
    public boolean getIsTemplate();

    /**
     * Flag this entity as a template, or clear the flag.
     *
     * @param isTemplate
     *            True to make this entity a template.
     * @throws TemplateException
     *             If the entity uses a template itself and so cannot become one.
     */
    public void setIsTemplate(boolean isTemplate) throws TemplateException;

    /**
     * Get the field options of this template.
     *
     * @return The field name to field type map, or null when this entity is no template.
     */
    public Map<String, TemplateFieldType> getFieldOptions();

    /**
     * Set the name under which this template is known inside another template, for example "locationAddress".
     *
     * @param name
     *            The reference name.
     */
    public void setTemplateReferenceName(String name);
}
