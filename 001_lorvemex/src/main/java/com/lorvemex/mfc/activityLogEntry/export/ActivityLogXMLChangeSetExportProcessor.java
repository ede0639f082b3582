/*
 * Exports entity changes recorded in the activity log table to XML batch files. It selects log
 * rows whose transaction kind is removal, amendment or creation for the given entity type and its
 * extension types, optionally narrowed by change-set id or entry-date range, and orders them by
 * entry date. Each row's stored XML, plain or zipped in a blob column, is deserialized into a log
 * entry and turned into either a delete request or the entity's new XML, then appended inside a
 * Batch element. Files roll over on an entity count or a byte-size limit, and registered progress
 * listeners are polled to continue and told the counts. Both process overloads funnel into
 * internalProcess, and setMaxFileSizeMb must be called before processing for the size limit to
 * apply.
 */
package com.lorvemex.mfc.activityLogEntry.export;

import com.lorvemex.core.data.EntityDeleteRequest;
import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.exporter.DataExportException;
import com.lorvemex.core.data.exporter.IChangeExportProcessor;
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
import com.lorvemex.core.database.query.OrderByColumn;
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
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.ZipUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntry;
import com.lorvemex.mfc.transaction.IEntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.IEntityCreationTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalByKeyTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalTransaction;

import java.io.File;
import java.io.FileNotFoundException;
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
 * Database Activity Logging Change Set XML Export Processor
 */
public class ActivityLogXMLChangeSetExportProcessor implements IChangeExportProcessor {
	private static final Logger logger = Logger.getLogger(ActivityLogXMLChangeSetExportProcessor.class);
	
	/** JobProgressListeners */
	protected List<IProgressListener> listeners = new ArrayList<IProgressListener>();

	/**
	 * Megabyte limit as set by the caller; null means no size limit, and getMaxFileSizeMb converts
	 * it to bytes.
	 */
	private Integer maxFileSizeMb = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getProcessorType() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int process(String dirToExportTo, String exportType, QName entityQName, String changeSetId, int entitiesPerFile) throws DataExportException {
		// Change-set overload: no date range is passed, so only the transaction kind, entity name
		// and change-set filters apply.
		return internalProcess(dirToExportTo, exportType, entityQName, changeSetId, null, null, entitiesPerFile);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int process(String dirToExportTo, String exportType, QName entityQName, Date startDate, Date endDate, IListCriteria dynamicCriteria, int entitiesPerFile, boolean exportIdOnly) throws DataExportException {
		// Date-range overload: dynamicCriteria and exportIdOnly are not passed on, and a null
		// changeSetId means no change-set filter is added.
		return internalProcess(dirToExportTo, exportType, entityQName, null, startDate, endDate, entitiesPerFile);
	}

	/**
	 * Returns the number of entities written across all files. Any failure is wrapped in
	 * DataExportException after listeners receive a total of 0, and the finally block closes the
	 * result set and statement, commits, closes the session only if this call opened it, and
	 * closes any file still open.
	 */
	protected int internalProcess(String dirToExportTo, String exportType, QName entityQName, String changeSetId, Date startDate, Date endDate, int entitiesPerFile) throws DataExportException {
		//setup session variables
		IDataAccessSession session = null;
		IDataAccessTransaction trans = null;
		// Records whether this call opened the session, so the finally block closes only a session
		// it owns and leaves a caller's session open.
		boolean newSession = false;

		//setup output stream
		OutputStream os = null;
		// Path of the file currently being written; the size rollover check reads this file's
		// length from disk.
		String exportName = null;
		
		//setup the counters
		int uniqueCount = 0;
		// Passed to createFileOutputStream as currentTotal; a value above 1 adds a numeric part to
		// the file name.
		int fileCount = 0;
		
		//setup local control variables
		PreparedStatement st = null;
		ResultSet rs = null;
		
		try{
			//check export folder exists and setup for usage first
			File f = new File(dirToExportTo);
			if(!f.exists()){
				// Creates missing parent directories too; its result is not checked, so an
				// unusable directory shows up later as a FileNotFoundException from
				// createFileOutputStream.
				f.mkdirs();
			}
			if(!dirToExportTo.endsWith(File.separator)){
				dirToExportTo+=File.separator;
			}
			
			//setup database manageables
			IEntityMapping mapping = MappingManager.getInstance().getMapping(ActivityLogEntry.ENTITY_QNAME);
			// Every mapped column is selected, in mapping order, so the whole row is available to
			// retrieveVariable below.
			List<String> columnNames = new ArrayList<String>();
			
			IPropertyMapping timestampColumn = null;
			IPropertyMapping transactionTypeColumn = null;
			IPropertyMapping changeSetIdColumn = null;
			IPropertyMapping entityNameColumn = null;
			IPropertyMapping uncompressedXmlColumn = null;
			IPropertyMapping compressedXmlColumn = null;
			
			//load the mapping
			for(IPropertyMapping propMapping : mapping.getPropertyMappings()){
				//add column to list
				columnNames.add(propMapping.getColumnName());
				
				//retrieve specific columns we order/filter by etc...
				if(propMapping.getPropertyName().equals("entryDate")){
					// Columns are matched by property name rather than column name, so the
					// physical column names can differ between mappings.
					timestampColumn = propMapping;	
				}else if(propMapping.getPropertyName().equals("transaction.transactionKind")){
					transactionTypeColumn = propMapping;
				}else if(propMapping.getPropertyName().equals("entryEntityName")){
					entityNameColumn = propMapping;
				}else if(propMapping.getPropertyName().equals("activitySetId")){
					changeSetIdColumn = propMapping;
				}else{
					//pick up the compressed and uncompressed XML columns
					if(propMapping.getIsObjectXML()){
						
						// An object-XML column of type BLOB flagged as compressed becomes the
						// compressed source; any other object-XML column becomes the uncompressed
						// source, and if several qualify the last one seen wins.
						if ((propMapping.getColumnType().equals(DataType.BLOB) && ( propMapping instanceof ICompressedPropertyMapping && ((ICompressedPropertyMapping)propMapping).getIsCompressedProperty()))){
							compressedXmlColumn = propMapping;
						}else{
							uncompressedXmlColumn = propMapping;
						}

					}
				}
			}
			
			//set the export date
			Date dateExported = new Date();
			
			//open a session if needed
			if (DataAccessContext.isSessionOpen()) {
				//get the current open session
				session = DataAccessContext.getCurrentSession();
			} else {
				session = DataAccessContext.openSession();
				// Marks the session as owned here so the finally block closes it.
				newSession = true;
			}
			
			//add the base class itself and the extension classes to be flushed as well
			List<QName> extensions = EntityFactory.getInstance().getEntityQNamesForBase(entityQName);
			Object[] entityNames = new Object[extensions.size()];
			for(int index =0; index <extensions.size(); index++){
				entityNames[index]=extensions.get(index).getLocalPart();
			}
			
			//begin the required transaction
			trans = session.beginTransaction();
			
			//get the query translator
			IQueryTranslator translator = session.getQueryTranslator();
			
			//get the query
			ISelectQuery q   = new SelectQuery(session.getQueryTranslator(), LockType.READ_LOCK);
			q.addColumns(columnNames.toArray(new String[]{}));
			q.setTableName(mapping.getTableName());
			// One EQUALS filter over the transaction-kind column with three values, which are
			// bound below as three parameters in this same order.
			q.addFilter(new ConfiguredFilterClause(new String[]{transactionTypeColumn.getColumnName()}, 
					new Object[]{"entityRemovalTransaction","entityAmendmentTransaction","entityCreationTransaction"},
					false,
					new ComparisonOperators[]{ComparisonOperators.EQUALS}, new DataType[]{transactionTypeColumn.getColumnType()},
					false));
			// One value per entity name; the bind loop further down walks the same array, so the
			// placeholder count and the bind count match.
			q.addFilter(new ConfiguredFilterClause(new String[]{entityNameColumn.getColumnName()}, 
			 	entityNames,
				 false,
				 new ComparisonOperators[]{ComparisonOperators.EQUALS}, new DataType[]{entityNameColumn.getColumnType()},
				 false));
			
			//change set filter
			if(changeSetId!=null){
				q.addFilter(new ConfiguredFilterClause(new String[]{changeSetIdColumn.getColumnName()}, 
					 new Object[]{changeSetId},
					 false,
					 new ComparisonOperators[]{ComparisonOperators.EQUALS}, new DataType[]{changeSetIdColumn.getColumnType()},
					 false));
			}
			
			//apply time date filters
			if(timestampColumn != null){
				// Start is inclusive (greater than or equal) and end is exclusive (less than),
				// giving a half-open range, so consecutive exports with touching ranges do not
				// repeat a row.
				if(startDate!=null){
					q.addFilter(new ConfiguredFilterClause(new String[]{timestampColumn.getColumnName()}, 
							new Object[]{startDate.getTime()},
							 false,
							 new ComparisonOperators[]{ComparisonOperators.GREATER_THAN_OR_EQUALS}, new DataType[]{timestampColumn.getColumnType()},
							 false));
				}
				if(endDate!=null){
					q.addFilter(new ConfiguredFilterClause(new String[]{timestampColumn.getColumnName()}, 
							new Object[]{endDate.getTime()},
							 false,
							 new ComparisonOperators[]{ComparisonOperators.LESS_THAN}, new DataType[]{timestampColumn.getColumnType()},
							 false));
				}
			}
			//setup the order for export
			q.setOrderByColumns(new OrderByColumn[]{new OrderByColumn(timestampColumn.getColumnName(), SortDirection.ASCENDING)});
				
			//prepare the statement
			if (Boolean.valueOf(PropertyRegistry.getCoreConfigs()
					.getProperty("ActivityLogXMLChangeSetExportProcessor.DisableResultSetScroll", "false"))) {
				// When the core config property is "true" a plain prepared statement is used;
				// otherwise a scroll-sensitive, read-only result set is requested.
				st = ((IDBConnection) session.getConnection()).prepareStatement(q.getSQL(), true);
			} else {
				st = ((IDBConnection) session.getConnection())
						.prepareStatement(q.getSQL(), true, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
			
			//bind all the variables and define the parameter index to use
			int parameterIndex =1;
			
			//transaction type binds
			translator.bindVariable(st, parameterIndex++, "entityRemovalTransaction", transactionTypeColumn.getColumnType());
			translator.bindVariable(st, parameterIndex++, "entityAmendmentTransaction", transactionTypeColumn.getColumnType());
			translator.bindVariable(st, parameterIndex++, "entityCreationTransaction", transactionTypeColumn.getColumnType());
			
			//entity name binds
			for(Object entityName : entityNames){
				translator.bindVariable(st, parameterIndex++, entityName, entityNameColumn.getColumnType());
			}
			
			//apply time date filters
			if(timestampColumn != null){
				if(startDate!=null){
					translator.bindVariable(st, parameterIndex++, startDate, timestampColumn.getColumnType());
				}
				if(endDate!=null){
					translator.bindVariable(st, parameterIndex++, endDate, timestampColumn.getColumnType());
				}
			}

			//apply changeSetId
			if(changeSetId!=null){
				translator.bindVariable(st, parameterIndex++, changeSetId, changeSetIdColumn.getColumnType());
			}
			
			//execute the query
			rs = st.executeQuery();
			
			// uniqueBatchCount counts entities written and is reported to listeners;
			// fileEntryCount counts entities in the current file and restarts at 0 with each new
			// file.
			int uniqueBatchCount = 0;
			int fileEntryCount = 0;
			
			// rs.next() runs before the listener check, so a row is fetched before a stop request
			// is seen; any single listener returning false ends the loop.
			while (rs.next() && continueJobProgress()) {
				//create a new file if this is the first record being written
				if(os==null){
					StringBuilder fullName = new StringBuilder();
					os = createFileOutputStream(dirToExportTo, fullName, entityQName, dateExported, fileCount, exportType);
					exportName = fullName.toString();
					fileEntryCount = 0;
					
					// write the XML header and the batch start element
					os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n".getBytes("UTF-8"));
					os.write("<Batch>\r\n".getBytes("UTF-8"));
				}
				
				String xml = null;

				// The uncompressed column is read first and the compressed blob is used only when
				// that yields empty text. If either column is mapped and both yield nothing, the
				// row aborts the whole export; if neither is mapped, xml stays null and the row is
				// skipped.
				if(uncompressedXmlColumn != null || compressedXmlColumn != null){
					//decompress here if required
					if(uncompressedXmlColumn != null){
						xml = (String)translator.retrieveVariable(rs, uncompressedXmlColumn, uncompressedXmlColumn.getColumnType());
					}
					if(StringUtils.isEmpty(xml) && compressedXmlColumn != null){
						Object data = translator.retrieveVariable(rs, compressedXmlColumn, compressedXmlColumn.getColumnType());
						if(data instanceof byte[]){
							byte[] dataBytes = (byte[]) data;
							if(dataBytes.length>0){
								try {
									//decompress the data
									byte[] decompressedXML = ZipUtil.decompress(dataBytes);
									// Decompressed bytes are decoded as UTF-8, matching the
									// encoding used for the output file.
									xml = new String(decompressedXML,0,decompressedXML.length, "UTF-8");
								} catch (IOException e) {
									throw new DatabaseException("InvalidData", "Error decompressing the XML in the " + mapping.getTableName() + " table", e);
								}
							}
						}
					}
					if(StringUtils.isEmpty(xml)){
						throw new DatabaseException("InvalidXml", "The XML column in the " + mapping.getTableName() + " table is empty");
					}
				}
				
				//setup the xml to be sent
				String xmlToSend = null;
				
				if (StringUtils.notEmpty(xml)){
					//deserialise the activity log entry
					IActivityLogEntry entry = (IActivityLogEntry) XMLDeserializerUtil.getInstance().createFromXML(xml);
			
					// Checks run in this order and the first matching transaction type wins. Both
					// removal kinds become a delete request carrying the key and the entry date as
					// time of delete; amendment exports the new entity XML and creation exports
					// the created entity XML. Any other kind leaves xmlToSend null, and the row is
					// skipped.
					if (entry.getTransaction() instanceof IEntityRemovalTransaction) {
						//get entity out
						String entityXml = ((IEntityRemovalTransaction) entry.getTransaction()).getEntityXML();
						
						IKeyedEntity removeEntity = (IKeyedEntity) XMLDeserializerUtil.getInstance().createFromXML(entityXml);
						IEntityKey key = removeEntity.getKey();

						IEntityDeleteRequest deleteRequest = new EntityDeleteRequest(key);
						deleteRequest.setTimeOfDelete(entry.getEntryDate());
						xmlToSend = XMLSerializerUtil.getInstance().getXML(deleteRequest);
					} else if (entry.getTransaction() instanceof IEntityRemovalByKeyTransaction) {
						//get entity key out
						String entityKeyXml = ((IEntityRemovalByKeyTransaction) entry.getTransaction()).getEntityXML();
						
						IEntityKey deleteEntityKey = (IEntityKey) XMLDeserializerUtil.getInstance().createFromXML(
								entityKeyXml);
		
						IEntityDeleteRequest deleteRequest = new EntityDeleteRequest(deleteEntityKey);
						deleteRequest.setTimeOfDelete(entry.getEntryDate());
						xmlToSend = XMLSerializerUtil.getInstance().getXML(deleteRequest);
					} else if (entry.getTransaction() instanceof IEntityAmendmentTransaction) {
						//get amended XML
						xmlToSend = ((IEntityAmendmentTransaction) entry.getTransaction()).getNewEntityXML();
					} else if (entry.getTransaction() instanceof IEntityCreationTransaction) {
						//get created XML
						xmlToSend = ((IEntityCreationTransaction) entry.getTransaction()).getEntityXML();						
					}
				}
				
				//if we are writing something
				if(StringUtils.notEmpty(xmlToSend)){
					
					//clear out any header information
					int index = xmlToSend.indexOf("?>");
					// Strips a leading XML declaration so entities can sit inside Batch. For
					// example, with the text <?xml version="1.0"?><Order/>, "?>" is found at index
					// 19 and substring(21) leaves <Order/>. The length check keeps a string that
					// is only a declaration unchanged.
					if(xmlToSend.startsWith("<?xml") && index != -1 && index < xmlToSend.length()-2){
						//trim it out
						xmlToSend = xmlToSend.substring(index+2);
					}

					uniqueBatchCount++;
					
					// Sizes are measured in encoded bytes, including the trailing CRLF, so they
					// match what the file gains on disk.
					byte[] entityBytes = (xmlToSend + "\r\n").getBytes("UTF-8");
					byte[] batchEnd = "</Batch>\r\n".getBytes("UTF-8");
					//start a new file when this entry would take a non-empty file past the maximum size
					if(fileEntryCount > 0 && new File(exportName).length() + entityBytes.length + batchEnd.length > getMaxFileSizeMb()){
						os.write(batchEnd);
						os.close();
						StringBuilder fullName = new StringBuilder();
						os = createFileOutputStream(dirToExportTo, fullName, entityQName, dateExported, fileCount, exportType);
						exportName = fullName.toString();
						os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n".getBytes("UTF-8"));
						os.write("<Batch>\r\n".getBytes("UTF-8"));
						fileEntryCount = 0;
					}
					
					//write the data
					os.write(entityBytes);
					fileEntryCount++;
					
					uniqueCount++;
					
					//if the file holds the maximum number of entities, close it and prepare for a new one
					if(uniqueCount % entitiesPerFile == 0){
						os.write("</Batch>\r\n".getBytes("UTF-8"));
						os.close();
						os = null;
					}
				}
	
				// update the job progress
				fireUpdateJobProgressCurrentCount(uniqueBatchCount);
			}

			// Closes the Batch element of the last, partly filled file; the stream itself is
			// closed in the finally block.
			if (os != null) {
				// end the export
				os.write("</Batch>\r\n".getBytes("UTF-8"));
			}

			// The reported total equals the number of entities written.
			fireUpdateJobProgressTotalCount(uniqueBatchCount);
		}catch (Exception e) {
			// set the count of batch uploads in the job to 0 so the failure is visible
			fireUpdateJobProgressTotalCount(0);
			throw new DataExportException(
					"Failed to load entities within the export.", e);
		}
		finally{
			DatabaseUtils.safeCloseResultSet(rs);
			DatabaseUtils.safeCloseStatement(st);
			
			// attempt commit at the end.
			try {
				// The commit runs even after a failure; a commit error is only logged, so it never
				// hides the original exception.
				if (trans != null)
					trans.commit();
			} catch (DatabaseException e) {
				logger.log(1000, "Failed to commit transaction after export.", e);
			}

			if (newSession) {
				DatabaseUtils.safeClose(session);
			}

			try {
				// Closes a file left open by a failure or by a normal finish; a close error is
				// logged with the file path.
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				logger.log(1000, "Failed to close export file: " + exportName, e);
			}
		}
		
		return uniqueCount;
	}

	/**
	 * Used internally to setup the file output stream for the export file being written
	 * @return FileOutputStream
	 * @throws FileNotFoundException
	 */
	private FileOutputStream createFileOutputStream(String dirToExportTo, StringBuilder fullName, QName entityQname, Date dateExported, int currentTotal, String exportType) throws FileNotFoundException{

		// Builds the file name from the entity local part with its first letter upper-cased, an
		// underscore and the export timestamp, an underscore and currentTotal when it is above 1,
		// then a dot and the lower-cased exportType. For local part order and type XML this gives
		// Order_<timestamp>.xml. The final path is handed back through fullName, and an empty
		// local part makes substring(0,1) throw.
		FileOutputStream fos = null;
		
		// create a filename
		StringBuilder standardName = new StringBuilder(256);
		standardName.append(entityQname.getLocalPart().substring(0,1).toUpperCase());
		standardName.append(entityQname.getLocalPart().substring(1));
		standardName.append("_").append(DateUtils.formatYYYYMMDDhhmmssSSS(dateExported));
		if(currentTotal > 1){
			standardName.append("_").append(String.valueOf(currentTotal));
		}
		
		fullName.append(dirToExportTo).append(File.separator);
		fullName.append(standardName).append(".").append(exportType.toLowerCase());
		
		//if file exists, add a numeric suffix... use central storage for filename
		File fileCheck = new File(fullName.toString());
		int uniqueNumber = 1;
		// While the name is taken, _1, _2 and so on are tried before the extension, such as
		// Order_<timestamp>_1.xml, until a free name is found.
		while(fileCheck.exists()){
			//truncate buffer
			fullName.setLength(0);
			
			//reconstitute name
			fullName.append(dirToExportTo).append(File.separator);
			fullName.append(standardName);
			fullName.append("_" + uniqueNumber++);
			fullName.append(".").append(exportType.toLowerCase());
			
			//reset check file with new location
			fileCheck = new File(fullName.toString());
		}
		
		// Opening the stream creates the file at the free path.
		fos = new FileOutputStream(fileCheck);
		
		return fos;
	}

	@Override
	public void setExportSource(IExportSource exportSource) {
		// Not used
	}
	
	/**
	 * @return the listeners
	 */
	public List<IProgressListener> getListeners() {
		// Returns the live list, so changes made by the caller change who is notified and polled.
		return listeners;
	}

	/**
	 * Add a listener
	 * @param jobProgressListener
	 */
	public void addListener(IProgressListener jobProgressListener) {
		listeners.add(jobProgressListener);
	}

	/**
	 * Remove a listener
	 * @param jobProgressListener
	 */
	public void removeListener(IProgressListener jobProgressListener) {
		listeners.remove(jobProgressListener);
	}

	/**
	 * Whether all listeners want the job to continue
	 * @return false if any listener asks to stop
	 */
	private boolean continueJobProgress(){
		// With no listeners registered the job always continues.
		for(IProgressListener jobListener :listeners){
			if(!jobListener.continueSendingProgress()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Notify listeners of the JobTotalCount
	 * @param indexBatchUploadCount
	 */
	private void fireUpdateJobProgressTotalCount(long indexBatchUploadCount){
		// Listeners are notified in the order they were added.
		for(IProgressListener jobListener :listeners){
			jobListener.updateJobProgressTotalCount(indexBatchUploadCount);
		}
	}
	
	/**
	 * Notify listeners of the JobCurrentCount
	 * @param indexBatchUploadCountCurrentCount
	 */
	private void fireUpdateJobProgressCurrentCount(long indexBatchUploadCountCurrentCount){
		for(IProgressListener jobListener :listeners){
			jobListener.updateJobProgressCurrentCount(indexBatchUploadCountCurrentCount);
		}
	}

	@Override
	public void setIterationsForListenerUpdate(int iterationUpdate) {
		//not used
	}

	@Override
	public void setMaxFileSizeMb(Integer maxMb) {
		// Stored in megabytes as given; conversion to bytes happens in getMaxFileSizeMb.
		this.maxFileSizeMb = maxMb;
	}

	@Override
	public long getMaxFileSizeMb() {
		// Despite the name, it returns a byte limit: 5 gives 5 × 1024 × 1024 = 5242880. Null
		// yields Long.MAX_VALUE, so the size rollover check never fires.
		return maxFileSizeMb != null ? maxFileSizeMb.longValue()*1024*1024 : Long.MAX_VALUE;
	}
}
