package com.lorvemex.core.data.exporter;

import com.lorvemex.core.servers.IListCriteria;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Writes the entities of an export into files of a folder.
 */
public interface IExportProcessor
{
    /**
     * Get the type of the processor.
     *
     * @return The type, or null if the processor does not name one.
     */
    public String getProcessorType();

    /**
     * Export the entities of a period.
     *
     * @param dirToExportTo
     *            The folder that the files are written to; it is made if missing.
     * @param exportType
     *            The export type, also the extension of the files (for example "xml").
     * @param entityQName
     *            The name of the exported entity.
     * @param startDate
     *            The start of the period (inclusive), or null for no start.
     * @param endDate
     *            The end of the period, or null for no end.
     * @param dynamicCriteria
     *            The criteria of the entities, or null for all of them.
     * @param entitiesPerFile
     *            The number of entities that a file holds at most.
     * @param exportIdOnly
     *            A processor's own option; processors that have none ignore it.
     * @return The number of entities exported.
     * @throws DataExportException
     *             If the export fails.
     */
    public int process(String dirToExportTo, String exportType, QName entityQName, Date startDate, Date endDate,
                    IListCriteria dynamicCriteria, int entitiesPerFile, boolean exportIdOnly) throws DataExportException;

    /**
     * Set the source of the rows that the processor exports; processors that read their data themselves ignore it.
     *
     * @param exportSource
     *            The source.
     */
    public void setExportSource(IExportSource exportSource);

    /**
     * Set after how many entities the processor's progress listeners hear of the progress.
     *
     * @param iterations
     *            The number of entities.
     */
    public void setIterationsForListenerUpdate(int iterations);

    /**
     * Set the size that an export file should not outgrow.
     *
     * @param maxFileSizeMb
     *            The size in megabytes, or null for no limit.
     */
    public void setMaxFileSizeMb(Integer maxFileSizeMb);

    /**
     * Get the size that an export file should not outgrow.
     *
     * @return The size in bytes, Long.MAX_VALUE for no limit.
     */
    public long getMaxFileSizeMb();
}
