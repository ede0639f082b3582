/*
 * Holds export criteria as a mutable bean: each setter stores its argument as given, with no
 * checks, and each getter returns that same stored value.
 */
package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntityKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Export criteria. New criteria have no export type, no time bounds and no target.
 *
 * @param <T>
 *            The key type of the target.
 */
public class ExportCriteria<T extends IEntityKey> implements IExportCriteria<T>, Serializable
{
    /**
     * Fixed so that serialized criteria stay readable while the field set is unchanged; an
     * incompatible field change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private ExportType exportType = null;

    private Date earliestUpdate = null;

    private Date latestUpdate = null;

    /**
     * Serializing these criteria also needs the key object held here to be serializable, or
     * writing them fails with NotSerializableException.
     */
    private T targetScope = null;

    @Override
    public ExportType getExportType()
    {
        return exportType;
    }

    @Override
    public void setExportType(ExportType exportType)
    {
        this.exportType = exportType;
    }

    @Override
    public Date getEarliestUpdate()
    {
        return earliestUpdate;
    }

    @Override
    public void setEarliestUpdate(Date earliestUpdate)
    {
        this.earliestUpdate = earliestUpdate;
    }

    @Override
    public Date getLatestUpdate()
    {
        return latestUpdate;
    }

    @Override
    public void setLatestUpdate(Date latestUpdate)
    {
        this.latestUpdate = latestUpdate;
    }

    @Override
    public T getTargetScope()
    {
        return targetScope;
    }

    @Override
    public void setTargetScope(T targetScope)
    {
        this.targetScope = targetScope;
    }
}
