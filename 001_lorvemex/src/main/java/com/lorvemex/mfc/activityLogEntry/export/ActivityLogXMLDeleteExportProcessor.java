/*
 * Turns activity log entries that record entity removals into XML delete requests and writes them
 * in batch files for export. The process method reads the log table's column mappings, selects
 * removal entries for the requested entity type and date range, and decodes each entry's stored
 * XML, uncompressing it when needed. It emits a delete request only when the removed entity no
 * longer exists in the database. Requests are appended inside a Batch element, and a new numbered
 * file is started after each maxEntities requests or when the size limit is reached. The database
 * session is reused when one is already open, and is otherwise opened here and closed at the end.
 */
package com.lorvemex.mfc.activityLogEntry.export;

import com.lorvemex.core.data.EntityDeleteRequest;
import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.exporter.DataExportException;
import com.lorvemex.core.data.exporter.IExportProcessor;
import com.lorvemex.core.data.exporter.IExportSource;
import com.lorvemex.core.data.exporter.listeners.IProgressListener;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.ConfiguredFilterClause;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.persistence.MappingManager;
import com.lorvemex.core.persistence.mapping.ICompressedPropertyMapping;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.persistence.mapping.IPropertyMapping;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.ZipUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntry;
import com.lorvemex.mfc.transaction.IEntityRemovalByKeyTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.namespace.QName;

/**
 *
 * Export Activity Log removal transactions
 *
 */
public class ActivityLogXMLDeleteExportProcessor implements IExportProcessor{

    /**
     * Used only in the finally block of process, to log commit and file-close failures without
     * rethrowing them.
     */
    private static final Logger logger                          = Logger.getLogger(ActivityLogXMLDeleteExportProcessor.class);
    
    /**
     * Limit in megabytes; null means no size limit, as resolved by getMaxFileSizeMb.
     */
    private Integer             maxFileSizeMb                   = null;
    
    
    /**
     * Reports no processor type and always returns null.
     */
    public String getProcessorType() {
        return null;
    }
    
    
    /**
     * Returns the number of delete requests written across all files. exportType becomes the file
     * extension, and maxEntities is the number of requests per file. Any failure surfaces as
     * DataExportException.
     */
    public int process(String exportDirectory, String exportType, QName entityQName, Date startDate, Date endDate, IListCriteria criteria, int maxEntities, boolean removeLastUpdated) throws DataExportException {

        IDataAccessSession                  session         = null;
        IDataAccessTransaction              transaction     = null;
        // Set only when this method opens the session, so the finally block closes a session it
        // owns and leaves a caller's session open.
        boolean newSession                                  = false;
        OutputStream                        outputStream    = null;
        String                              fullName        = null;
        int                                 entityCount     = 0;
        int                                 fileCount       = 0;
        
        // Declared outside the try block so the finally block can close them whatever step fails.
        PreparedStatement   stmt            = null;
        ResultSet           rs              = null;
        
        try{
            // making sure export directory exists
            File    exportDir   = new File(exportDirectory);
            if (!exportDir.exists()){
                // Also creates missing parent directories; if creation fails, opening the
                // FileOutputStream below throws and the export aborts.
                exportDir.mkdirs();
            }
            
            // making sure directory ends with Slash
            if (!exportDirectory.endsWith(File.separator)){
                // Ensures that appending a file name yields a path inside the directory.
                exportDirectory = exportDirectory + File.separator;
            }
            
            // getting table details
            IEntityMapping              entityMapping                       = MappingManager.getInstance().getMapping(ActivityLogEntry.ENTITY_QNAME);
            // Every mapped column is selected, in mapping order, so the translator can read any
            // property from the result set by its mapping.
            List<String>                columnNames                         = new ArrayList<String>();
            IPropertyMapping            timestampPropertyMapping            = null;
            IPropertyMapping            entryTypePropertyMapping            = null;
            IPropertyMapping            entryEntityNamePropertyMapping       = null;
            IPropertyMapping            uncompressedXmlPropertyMapping      = null;
            IPropertyMapping            compressedXmlPropertyMapping        = null;
            
            // Property names are matched exactly. Any other XML-object column is classed as
            // compressed only if it is a BLOB whose mapping is flagged compressed. If several
            // columns match one role, the last one wins.
            for (IPropertyMapping mapping: entityMapping.getPropertyMappings()){
                columnNames.add(mapping.getColumnName());
                if (mapping.getPropertyName().equals("entryDate")){
                    timestampPropertyMapping = mapping;
                } else if (mapping.getPropertyName().equals("transaction.transactionKind")){
                    entryTypePropertyMapping = mapping;
                } else if (mapping.getPropertyName().equals("entryEntityName")){
                    entryEntityNamePropertyMapping = mapping;
                } else if (mapping.getIsObjectXML()){
                    if (mapping.getColumnType().equals(DataType.BLOB) && mapping instanceof ICompressedPropertyMapping && ((ICompressedPropertyMapping)mapping).getIsCompressedProperty()){
                        compressedXmlPropertyMapping = mapping;
                    } else {
                        uncompressedXmlPropertyMapping = mapping;
                    }
                }
            }
            
            // use a single date time for data to export
            Date                        exportDate      = DateUtils.getNow();

            // Open / Get current session
            if (DataAccessContext.isSessionOpen()){
                // A session that is already open belongs to the caller and is reused without being
                // closed here.
                session = DataAccessContext.getCurrentSession();
            } else {
                session = DataAccessContext.openSession();
                newSession = true;
            }
            
            // get class names to export
            List<QName> names = EntityFactory.getInstance().getEntityQNamesForBase(entityQName);
            // Local parts of every entity type returned for the base QName, so subtypes are
            // exported too; the same array is used as filter values and as bind values, in the
            // same order.
            Object[] entityNames = new Object[names.size()];
            for(int i=0;i<names.size();i++)
            {
                entityNames[i] = names.get(i).getLocalPart();
            }
            
            // --------------------------------
            // Now run the required transactions
            // --------------------------------
            transaction = session.beginTransaction();
            
            // The same translator builds the SQL, binds the parameters and decodes column values,
            // so types stay consistent across those steps.
            IQueryTranslator                translator              = session.getQueryTranslator();
            
            // A read-locked select, since rows are only read here and never changed.
            ISelectQuery                    query                   = new SelectQuery(session.getQueryTranslator(), LockType.READ_LOCK);
            query.addColumns(columnNames.toArray(new String[0]));
            query.setTableName(entityMapping.getTableName());
            // Filters must be added in the same order as the parameters bound below: the two
            // transaction kinds, then the entity names, then the start date, then the end date.
            query.addFilter(new ConfiguredFilterClause(new String[]{entryTypePropertyMapping.getColumnName()} , new Object[] {"entityRemovalTransaction", "entityRemovalByKeyTransaction"}, false, new ComparisonOperators[]{ComparisonOperators.EQUALS}, new DataType[]{entryTypePropertyMapping.getColumnType()}, false));
            query.addFilter(new ConfiguredFilterClause(new String[]{entryEntityNamePropertyMapping.getColumnName()} , entityNames, false, new ComparisonOperators[]{ComparisonOperators.EQUALS}, new DataType[]{entryEntityNamePropertyMapping.getColumnType()}, false));
            
            // Date bounds apply only when the entry date is mapped. The start is inclusive and the
            // end exclusive, so a start of midnight Monday and an end of midnight Tuesday covers
            // exactly Monday.
            if (timestampPropertyMapping != null){
                if (startDate != null){
                    query.addFilter(new ConfiguredFilterClause(new String[]{timestampPropertyMapping.getColumnName()} , new Object[] {startDate.getTime()}, false, new ComparisonOperators[]{ComparisonOperators.GREATER_THAN_OR_EQUALS}, new DataType[]{timestampPropertyMapping.getColumnType()}, false));
                }
                if (endDate != null){
                    query.addFilter(new ConfiguredFilterClause(new String[]{timestampPropertyMapping.getColumnName()} , new Object[] {endDate.getTime()}, false, new ComparisonOperators[]{ComparisonOperators.LESS_THAN}, new DataType[]{timestampPropertyMapping.getColumnType()}, false));
                }
            }
            // The property defaults to "false". When it is set to true, the statement uses the
            // default cursor type instead of a scroll-sensitive, read-only one.
            if (Boolean.valueOf(PropertyRegistry.getCoreConfigs().getProperty("ActivityLogXMLDeleteExportProcessor.DisableResultSetScroll", "false"))){
                stmt = ((IDBConnection)session.getConnection()).prepareStatement(query.getSQL(), true);
            } else {
                stmt = ((IDBConnection)session.getConnection()).prepareStatement(query.getSQL(), true, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }

            // JDBC parameter positions start at 1.
            int index = 1;
            translator.bindVariable(stmt, index++, "entityRemovalTransaction", entryTypePropertyMapping.getColumnType());
            translator.bindVariable(stmt, index++, "entityRemovalByKeyTransaction", entryTypePropertyMapping.getColumnType());
            for (Object name : entityNames) {
                translator.bindVariable(stmt, index++, name, entryEntityNamePropertyMapping.getColumnType());
            }
            
            // Repeats the same conditions as the filters above so the number of bound values
            // equals the number of placeholders.
            if (timestampPropertyMapping != null){
                if (startDate != null){
                    translator.bindVariable(stmt, index++, startDate, timestampPropertyMapping.getColumnType());
                }
                if (endDate != null){
                    translator.bindVariable(stmt, index++, endDate, timestampPropertyMapping.getColumnType());
                }
            }
            
            rs = stmt.executeQuery();
            String              fileName       = null;
            String              xml             = null;
            while(rs.next()){
                // The file is opened lazily, so a query that returns no rows creates no file.
                if (outputStream == null){
                    // Capitalizes the entity's local part; for example "order" gives
                    // "Order_deletes_" followed by the formatted export time. An empty local part
                    // would make substring throw.
                    fileName = entityQName.getLocalPart().substring(0, 1).toUpperCase() + entityQName.getLocalPart().substring(1) + "_deletes_" + DateUtils.formatYYYYMMDDhhmmss(exportDate);
                    // fileCount rises only when a file is opened, so the first file has no suffix
                    // and later ones end in "_2", "_3" and so on. All of them share one
                    // exportDate.
                    if (++fileCount > 1){
                        fileName = fileName + "_" + String.valueOf(fileCount);
                    }
                    fullName  = exportDirectory + File.separator + fileName + "." + exportType;
                    outputStream = new FileOutputStream(fullName);
                    // Each file gets its own XML declaration and Batch opening tag.
                    outputStream.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n").getBytes("UTF-8"));
                    outputStream.write(("<Batch>\r\n").getBytes("UTF-8"));
                }
                // Reset on every row so an earlier row's XML is never reused.
                xml = null;
                // When no XML column is mapped, xml stays null and the row yields no delete
                // request.
                if (uncompressedXmlPropertyMapping != null || compressedXmlPropertyMapping != null){
                    if (uncompressedXmlPropertyMapping != null){
                        xml = (String)translator.retrieveVariable(rs, uncompressedXmlPropertyMapping, uncompressedXmlPropertyMapping.getColumnType());
                    }
                    // The compressed column is read only as a fallback, when the plain column is
                    // unmapped or empty.
                    if (StringUtils.isEmpty(xml) && compressedXmlPropertyMapping != null){
                        Object xmlBytes = translator.retrieveVariable(rs, compressedXmlPropertyMapping, compressedXmlPropertyMapping.getColumnType());
                        if (xmlBytes instanceof byte[]){
                            byte[] bytes = (byte[]) xmlBytes;
                            // A zero-length array leaves xml empty, which triggers the InvalidXml
                            // error below.
                            if (bytes.length > 0){
                                try{
                                    byte[] result = ZipUtil.decompress(bytes);
                                    xml = new String(result, 0, result.length, "UTF-8");
                                } catch (IOException e){
                                    // Caught by the outer handler and rethrown as
                                    // DataExportException, which ends the whole export.
                                    throw new DatabaseException("InvalidData", "Error decompressing the XML in the " + entityMapping.getTableName() + " table", e);
                                }
                            }
                        }
                    }
                    // When an XML column is mapped, a single row with empty XML aborts the export;
                    // requests already written stay on disk.
                    if (StringUtils.isEmpty(xml)){
                        throw new DatabaseException("InvalidXml", "The XML column in the " + entityMapping.getTableName() + " table is empty");
                    }
                }
                
                String      deleteXml   = null;
                if (StringUtils.notEmpty(xml)){
                    IActivityLogEntry activityLogEntry = (IActivityLogEntry)XMLDeserializerUtil.getInstance().createFromXML(xml);
                    // Only the two removal transaction types yield a request; any other
                    // transaction produces nothing for this row.
                    if (activityLogEntry.getTransaction() instanceof IEntityRemovalTransaction){
                        String entityXML = ((IEntityRemovalTransaction)activityLogEntry.getTransaction()).getEntityXML();
                        // The full entity is deserialized only to obtain its key.
                        IKeyedEntity entity = (IKeyedEntity)XMLDeserializerUtil.getInstance().createFromXML(entityXML);
                        IEntityKey  entityKey = entity.getKey();

                        // An entity that exists again, for example one recreated after removal,
                        // gets no delete request.
                        if (!session.checkExists(entityKey)){
                            IEntityDeleteRequest  deleteRequest = new EntityDeleteRequest(entityKey);
                            // The delete time is taken from the log entry, not from the export
                            // time.
                            deleteRequest.setTimeOfDelete(activityLogEntry.getEntryDate());
                            deleteXml = XMLSerializerUtil.getInstance().getXML(deleteRequest);
                        }

                    } else if (activityLogEntry.getTransaction() instanceof IEntityRemovalByKeyTransaction){
                        String entityKeyXML = ((IEntityRemovalByKeyTransaction)activityLogEntry.getTransaction()).getEntityXML();
                        // The by-key transaction's XML is the key itself, so no entity is built.
                        IEntityKey  entityKey = (IEntityKey)XMLDeserializerUtil.getInstance().createFromXML(entityKeyXML);
                        if (!session.checkExists(entityKey)){
                            IEntityDeleteRequest  deleteRequest = new EntityDeleteRequest(entityKey);
                            deleteRequest.setTimeOfDelete(activityLogEntry.getEntryDate());
                            deleteXml = XMLSerializerUtil.getInstance().getXML(deleteRequest);
                        }
                    }
                }
                if (StringUtils.notEmpty(deleteXml)){
                    // Strips the XML declaration so each request can sit inside the Batch element.
                    // For example "<?xml version=\"1.0\"?><Req/>" becomes "<Req/>". A string that
                    // holds nothing after "?>" is left unchanged.
                    int endXmlTag = deleteXml.indexOf("?>");
                    if (deleteXml.startsWith("<?xml") && endXmlTag != -1 && endXmlTag < deleteXml.length()-2){
                        deleteXml = deleteXml.substring(endXmlTag+2);
                    }
                }
                if (StringUtils.notEmpty(deleteXml)){
                    // The stream is non-null here because it is opened at the start of each
                    // iteration that lacks one.
                    outputStream.write((deleteXml + "\r\n").getBytes("UTF-8"));
                    entityCount++;
                    // entityCount counts only delete requests actually written, not rows read.
                    // With maxEntities 500 the file is closed after the 500th and 1000th request,
                    // or sooner once it has reached the maximum file size.
                    // A maxEntities of zero throws ArithmeticException here. After a close, the
                    // next row opens a new file even if it yields no request, so a file can end up
                    // holding an empty Batch.
                    if ((entityCount % maxEntities == 0) || new File(fullName).length() >= getMaxFileSizeMb()){
                        // reached max so close and start new file
                        outputStream.write(("</Batch>\r\n").getBytes("UTF-8"));
                        // The size check reads the file length from disk after the write, so a
                        // file can exceed the limit by one request plus the closing tag.
                        outputStream.close();
                        // Clearing the reference makes the next row open a new file with the next
                        // fileCount.
                        outputStream = null;
                    }
                }
            }
            
            // Completes the last open file; the stream itself is closed in the finally block.
            if(outputStream != null){
                outputStream.write(("</Batch>\r\n").getBytes("UTF-8"));
            }
        
        }catch(Exception e){
            // Wraps every failure, including the DatabaseException thrown for bad XML, and keeps
            // the cause.
            throw new DataExportException("Failed to export delete requests - " + e.getMessage(), e);
        } finally{
            // Result set and statement are closed before the commit.
            DatabaseUtils.safeCloseResultSet(rs);
            DatabaseUtils.safeCloseStatement(stmt);
            try{
                // The commit also runs after a failure; a commit error is only logged, so it never
                // hides the original exception.
                if (transaction != null){
                    transaction.commit();
                }
            } catch(DatabaseException e){
                logger.log(1000, "Failed to commit transaction after export.", e);
            }
            
            if (newSession){
                try{
                    // Errors while closing a session opened here are ignored.
                    session.close();
                }catch (Exception e){
                }
            }

            try {
                // Closes a file left open by a completed or failed export; a close error is logged
                // and not rethrown.
                if (outputStream != null){
                    outputStream.close();
                }
            }catch (IOException e){
                logger.log(1000, "Failed to close export file: " + fullName, e);
            }
        }
        
        // Counts written requests, not rows read, so rows for entities that still exist are
        // excluded.
        return entityCount;
    }
    
    
    /**
     * Listeners are not supported; any call throws.
     */
    public List<IProgressListener> getListeners() {
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts and discards the value, since process reads no export source.
     */
    public void setExportSource(IExportSource exportSource) {
    }

    /**
     * Accepts and discards the value; process notifies no listeners.
     */
    public void setIterationsForListenerUpdate(int iterations) {
    }

    /**
     * The value is in megabytes; passing null removes the limit.
     */
    public void setMaxFileSizeMb(Integer maxFileSizeMb) {
        this.maxFileSizeMb = maxFileSizeMb;
    }

    public long getMaxFileSizeMb() {
        // Converts to bytes using long arithmetic, so large values do not overflow int; for
        // example 5 gives 5,242,880. With null it returns Long.MAX_VALUE, so the size check in
        // process is never met.
        return maxFileSizeMb != null ? maxFileSizeMb * 1024L * 1024L : Long.MAX_VALUE;
    }
}
