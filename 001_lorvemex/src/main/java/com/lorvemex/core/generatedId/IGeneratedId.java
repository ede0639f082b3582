package com.lorvemex.core.generatedId;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A named counter that hands out ids 1, 2, 3, ...
 */
public interface IGeneratedId extends IKeyedEntity<IGeneratedIdKey>
{
    /**
     * @return The id handed out last.
     */
    public long getLastGeneratedId();
}
