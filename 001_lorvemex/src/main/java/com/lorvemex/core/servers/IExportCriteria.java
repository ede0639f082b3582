package com.lorvemex.core.servers;

import com.lorvemex.core.entities.IEntityKey;

import java.util.Date;

/**
 * What an export is asked for: the export type, the range of last-update times of the exported entities, and the
 * target (such as a location or a region) that the export is for.
 *
 * @param <T>
 *            The key type of the target.
 */
public interface IExportCriteria<T extends IEntityKey>
{
    /**
     * Get the export type.
     *
     * @return The export type.
     */
    public ExportType getExportType();

    /**
     * Set the export type.
     *
     * @param exportType
     *            The export type.
     */
    public void setExportType(ExportType exportType);

    /**
     * Get the earliest last-update time of the exported entities.
     *
     * @return The earliest time, or null for no lower bound.
     */
    public Date getEarliestUpdate();

    /**
     * Set the earliest last-update time of the exported entities.
     *
     * @param earliestUpdate
     *            The earliest time, or null for no lower bound.
     */
    public void setEarliestUpdate(Date earliestUpdate);

    /**
     * Get the latest last-update time of the exported entities.
     *
     * @return The latest time, or null for no upper bound.
     */
    public Date getLatestUpdate();

    /**
     * Set the latest last-update time of the exported entities.
     *
     * @param latestUpdate
     *            The latest time, or null for no upper bound.
     */
    public void setLatestUpdate(Date latestUpdate);

    /**
     * Get the key of the target of the export.
     *
     * @return The target key, or null for an export that is not targeted.
     */
    public T getTargetScope();

    /**
     * Set the key of the target of the export.
     *
     * @param targetScope
     *            The target key, or null for an export that is not targeted.
     */
    public void setTargetScope(T targetScope);
}
