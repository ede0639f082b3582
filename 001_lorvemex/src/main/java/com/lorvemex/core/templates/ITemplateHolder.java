package com.lorvemex.core.templates;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A stored template: a keyed entity that wraps the template entity.
 *
 * @param <K>
 *            The type of the template's key.
 * @param <T>
 *            The type of the wrapped template entity.
 */
public interface ITemplateHolder<K extends ITemplateKey, T> extends IKeyedEntity<K>
{
    /**
     * @return The wrapped template entity.
     */
    public T getTemplate();
}
