package com.lorvemex.core.data.exporter;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Gives an export processor the rows to export: each row carries the XML of an entity in its "XML" column.
 */
public interface IExportSource
{
    /**
     * Get the rows of the entities to export. A data access session must be open on the current thread while the
     * rows are read.
     *
     * @param listMethod
     *            The name of the export's list method.
     * @param criteria
     *            The criteria, or null for all entities.
     * @param entityQName
     *            The name of the exported entity.
     * @param exportTypeString
     *            The name of the export type, for example "XML".
     * @param startDate
     *            The earliest last update, or null for no lower bound.
     * @param endDate
     *            The latest last update, or null for no upper bound.
     * @return The rows.
     * @throws DatabaseException
     *             If the rows cannot be read.
     * @throws UnknownEntityException
     *             If the entity is not known.
     * @throws UnknownServerException
     *             If the entity has no server.
     */
    public Iterable<IKeyedListElement<?>> getDataList(String listMethod, IListCriteria criteria, QName entityQName,
                    String exportTypeString, Date startDate, Date endDate)
                    throws DatabaseException, UnknownEntityException, UnknownServerException;
}
