package com.lorvemex.core.data.importer.listeners;

import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.importer.DataImportException;
import com.lorvemex.core.entities.IKeyedEntity;

/**
 * An import listener that does nothing: listeners extend it and override what they take part in.
 */
public class NullImportProcessListener implements IImportProcessorListener
{
    @Override
    public IKeyedEntity<?> preProcessImport(IKeyedEntity<?> keyedEntity) throws DataImportException
    {
        return keyedEntity;
    }

    @Override
    public void deleteSucceeded(IEntityDeleteRequest deleteRequest, IKeyedEntity<?> entity)
    {
    }
}
