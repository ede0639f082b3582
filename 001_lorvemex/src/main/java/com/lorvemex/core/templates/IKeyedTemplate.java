package com.lorvemex.core.templates;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A template that is stored under its own identifier.
 */
public interface IKeyedTemplate extends ITemplate
{
    /**
     * @return The identifier of the template.
     */
    public String getTemplateId();

    /**
     * @param templateId
     *            The identifier of the template.
     * @throws PropertyValidationException
     *             If the identifier is not valid.
     */
    public void setTemplateId(String templateId) throws PropertyValidationException;
}
