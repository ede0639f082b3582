/*
 * Exports a period's entities for the export source set beforehand. process opens a data access
 * session and transaction so the source can read its rows, then streams each row's entity XML into
 * Batch files that are opened only when needed. It counts the bytes written so it can close a file
 * by entity count or by size. The finally block commits, closes the session, then closes any file
 * still open.
 */
package com.lorvemex.core.data.exporter;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.xml.namespace.QName;

/**
 * Writes the rows of its export source (the entity XML of each row's "XML" column) into XML files of a folder:
 * &lt;Entity&gt;_&lt;yyyyMMddHHmmssSSS&gt;[_n].&lt;type&gt;, each a &lt;Batch&gt; of at most the given number of
 * entities, closed early when it reaches the maximum file size.
 */
public class XMLExportProcessor implements IExportProcessor
{
    private static final Logger logger = Logger.getLogger(XMLExportProcessor.class);

    /** The name of the list method that the source is asked for. */
    private static final String LIST_METHOD = "export";

    /**
     * Must be set through setExportSource before process, which reads every row from it.
     */
    private IExportSource exportSource = null;

    /**
     * Null means no size limit; getMaxFileSizeMb turns it into bytes.
     */
    private Integer maxFileSizeMb = null;

    @Override
    public String getProcessorType()
    {
        return null;
    }

    /**
     * {@inheritDoc} exportIdOnly is not used.
     */
    @Override
    public int process(String dirToExportTo, String exportType, QName entityQName, Date startDate, Date endDate,
                    IListCriteria dynamicCriteria, int entitiesPerFile, boolean exportIdOnly) throws DataExportException
    {
        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;
        OutputStream out = null;
        // For local part "item" the base name is "Item_" followed by the current timestamp.
        String baseName = entityQName.getLocalPart().substring(0, 1).toUpperCase() + entityQName.getLocalPart()
                        .substring(1) + "_" + DateUtils.formatYYYYMMDDhhmmssSSS(DateUtils.getNow());
        int count = 0;
        int fileCount = 0;
        long fileSize = 0;
        try
        {
            // The result is not checked; if the folder cannot be made, opening the file fails and
            // the export throws.
            new File(dirToExportTo).mkdirs();
            session = DataAccessContext.openSession();
            transaction = session.beginTransaction();
            for (IKeyedListElement<?> row : exportSource.getDataList(LIST_METHOD, dynamicCriteria, entityQName,
                            exportType, startDate, endDate))
            {
                String xml = (String) row.getData().get("XML");
                // Rows with null or empty XML are skipped and not counted.
                if (StringUtils.isEmpty(xml))
                {
                    continue;
                }
                // A file is opened only for an entity that has XML, so no empty Batch is ever
                // written.
                if (out == null)
                {
                    File file;
                    do
                    {
                        // fileCount is raised before each name is tried, giving Item_T.xml, then
                        // Item_T_2.xml, Item_T_3.xml; names that already exist are passed over
                        // rather than overwritten.
                        file = new File(dirToExportTo, baseName + (++fileCount > 1 ? "_" + fileCount : "") + "."
                                        + exportType.toLowerCase());
                    }
                    while (file.exists());
                    out = new FileOutputStream(file);
                    // fileSize restarts with the header's byte count.
                    fileSize = write(out, "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n<Batch>\r\n");
                }
                // Each entity's own XML declaration is left out, as the entities stand inside the Batch.
                int declarationEnd = xml.indexOf("?>");
                if (xml.startsWith("<?xml") && declarationEnd != -1)
                {
                    xml = xml.substring(declarationEnd + 2);
                }
                fileSize += write(out, xml + "\r\n");
                count++;
                // count runs across all files, so with 5 per file, 12 entities give files of 5, 5
                // and 2. A file closed early for size makes the next one shorter, since the next
                // close still comes at a multiple of 5. The size check runs after writing, so a
                // file can pass the limit by one entity and its closing tag.
                if (count % entitiesPerFile == 0 || fileSize >= getMaxFileSizeMb())
                {
                    write(out, "</Batch>\r\n");
                    out.close();
                    out = null;
                }
            }
            // The last, partly filled file gets its closing tag here and is closed in finally.
            if (out != null)
            {
                write(out, "</Batch>\r\n");
            }
        }
        catch (Exception e)
        {
            throw new DataExportException("Failed to export the entities " + entityQName, e);
        }
        finally
        {
            // Commit and close run whether the export succeeded or failed.
            DatabaseUtils.safeCommit(transaction);
            DatabaseUtils.safeClose(session);
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                // A close failure is only logged, so it does not stop the count from being
                // returned.
                logger.log(1000, "Failed to close an export file of " + entityQName, e);
            }
        }
        logger.log(800, "Exported " + count + " entities " + entityQName + " to " + dirToExportTo);
        return count;
    }

    private static long write(OutputStream out, String text) throws IOException
    {
        // The UTF-8 byte length is returned, so the size limit is measured in bytes, not
        // characters.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes);
        return bytes.length;
    }

    @Override
    public void setExportSource(IExportSource exportSource)
    {
        this.exportSource = exportSource;
    }

    @Override
    public void setIterationsForListenerUpdate(int iterations)
    {
        // not used: this processor has no listeners
    }

    @Override
    public void setMaxFileSizeMb(Integer maxFileSizeMb)
    {
        this.maxFileSizeMb = maxFileSizeMb;
    }

    @Override
    public long getMaxFileSizeMb()
    {
        // 10 megabytes gives 10,485,760 bytes; the long multiplication avoids int overflow.
        return maxFileSizeMb != null ? maxFileSizeMb.longValue() * 1024 * 1024 : Long.MAX_VALUE;
    }
}
