package com.lorvemex.core.templates;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * An entity that uses a stored template, and keeps the template's key so that the template can be loaded again.
 *
 * @param <K>
 *            The type of the template's key.
 * @param <T>
 *            The type of the stored template.
 */
public interface IKeyedTemplateable<K extends ITemplateKey, T extends IKeyedEntity<K>> extends ITemplateable<T>
{
    /**
     * @return The key of the template this entity uses, or null.
     */
    public K getTemplateKey();

    /**
     * @param templateKey
     *            The key of the template this entity uses.
     */
    public void setTemplateKey(K templateKey);
}
