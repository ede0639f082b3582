package com.lorvemex.core.data.importer.listeners;

import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.importer.DataImportException;
import com.lorvemex.core.entities.IKeyedEntity;

/**
 * Takes part in an import: sees each entity before it is saved, and each delete that was performed.
 */
public interface IImportProcessorListener
{
    /**
     * Prepare an entity before it is saved.
     *
     * @param keyedEntity
     *            The imported entity.
     * @return The entity to save.
     * @throws DataImportException
     *             If the entity must not be imported.
     */
    public IKeyedEntity<?> preProcessImport(IKeyedEntity<?> keyedEntity) throws DataImportException;

    /**
     * A delete request has been performed.
     *
     * @param deleteRequest
     *            The request.
     * @param entity
     *            The entity that was deleted.
     */
    public void deleteSucceeded(IEntityDeleteRequest deleteRequest, IKeyedEntity<?> entity);
}
