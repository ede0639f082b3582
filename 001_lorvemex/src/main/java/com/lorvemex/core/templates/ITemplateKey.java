package com.lorvemex.core.templates;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a stored template.
 */
public interface ITemplateKey extends IEntityKey
{
    /**
     * @return The identifier of the template.
     */
    public String getTemplateId();
}
