package com.lorvemex.core.servers;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;

import java.util.Date;

/**
 * A server that exports the entities it serves.
 */
public interface IExportServer
{
    /**
     * Export the entities that pass the criteria and were last updated within a time range.
     *
     * @param criteria
     *            The criteria, or null for all entities.
     * @param exportType
     *            The name of the export type, for example "XML".
     * @param startDate
     *            The earliest last-update time, or null for no lower bound.
     * @param endDate
     *            The latest last-update time, or null for no upper bound.
     * @return The exported rows.
     * @throws DatabaseException
     *             If the entities cannot be read.
     */
    public Iterable<IKeyedListElement<?>> export(IListCriteria criteria, String exportType, Date startDate,
                    Date endDate) throws DatabaseException;

    /**
     * Export the entities that pass the criteria and the export criteria.
     *
     * @param <T>
     *            The key type of the export's target.
     * @param criteria
     *            The criteria, or null for all entities.
     * @param exportCriteria
     *            The export type, time range and target.
     * @return The exported rows.
     * @throws DatabaseException
     *             If the entities cannot be read.
     */
    public <T extends IEntityKey> Iterable<IKeyedListElement<?>> export(IListCriteria criteria,
                    IExportCriteria<T> exportCriteria) throws DatabaseException;
}
