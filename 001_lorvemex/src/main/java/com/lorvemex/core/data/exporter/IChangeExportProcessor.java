package com.lorvemex.core.data.exporter;

import javax.xml.namespace.QName;

/**
 * An export processor that also exports the changes of one change set.
 */
public interface IChangeExportProcessor extends IExportProcessor
{
    /**
     * Export the changes of one change set.
     *
     * @param dirToExportTo
     *            The folder that the files are written to; it is made if missing.
     * @param exportType
     *            The export type, also the extension of the files.
     * @param entityQName
     *            The name of the exported entity.
     * @param changeSetId
     *            The id of the change set.
     * @param entitiesPerFile
     *            The number of entities that a file holds at most.
     * @return The number of entities exported.
     * @throws DataExportException
     *             If the export fails.
     */
    public int process(String dirToExportTo, String exportType, QName entityQName, String changeSetId,
                    int entitiesPerFile) throws DataExportException;
}
