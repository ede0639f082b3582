package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.LoggingProperties;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parses log events from an application log file.
 *
 */ 
@Inputs({
	// The offset is both an input and an output, so a caller can pass back the returned value and
	// read only lines added since the last call.
	@Input(name="lorvemex.administration.applicationLog.fileOffset", type=Long.class),
	@Input(name="lorvemex.alert.applicationLog.FilterClassName", type=String.class),
	@Input(name="lorvemex.alert.applicationLog.FilterLogLevel", type=String.class),
	@Input(name="lorvemex.alert.applicationLog.FilterMessage", type=String.class),
	@Input(name="lorvemex.alert.applicationLog.FilterThresholdTime", type=Date.class),
	@Input(name="lorvemex.administration.applicationLog.LogPathName", type=String.class)
})
@Outputs({
	@Output(name="lorvemex.administration.applicationLog.EventsList", type=List.class),
	@Output(name="lorvemex.administration.applicationLog.fileOffset", type=Long.class)
})
@Outcomes({
	"Success"
})
public class ParseApplicationLogEventsAction implements IUIAction {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ParseApplicationLogEventsAction.class.getName());
	
	/**
	 * The maximum number of events to display.
	 */
	public static final int MAX_EVENTS					  = 1000;
	public static final String FILTER_CLASSNAME_DATA_NAME = "lorvemex.alert.applicationLog.FilterClassName";
	public static final IApplicationProcessDataType FILTER_CLASSNAME_DATA 
	= new ApplicationProcessDataType(FILTER_CLASSNAME_DATA_NAME, String.class.getName());
	
	public static final String FILTER_LOGLEVEL_DATA_NAME = "lorvemex.alert.applicationLog.FilterLogLevel";
	public static final IApplicationProcessDataType FILTER_LOGLEVEL_DATA 
	= new ApplicationProcessDataType(FILTER_LOGLEVEL_DATA_NAME, String.class.getName());
	
	public static final String FILTER_MESSAGE_DATA_NAME = "lorvemex.alert.applicationLog.FilterMessage";
	public static final IApplicationProcessDataType FILTER_MESSAGE_DATA 
	= new ApplicationProcessDataType(FILTER_MESSAGE_DATA_NAME, String.class.getName());
	
	public static final String EVENTS_LIST_DATA_NAME = "lorvemex.administration.applicationLog.EventsList";
	public static final IApplicationProcessDataType EVENTS_LIST_DATA 
	= new ApplicationProcessDataType(EVENTS_LIST_DATA_NAME, List.class.getName());
	
	public static final String LOG_PATH_NAME_DATA_NAME = "lorvemex.administration.applicationLog.LogPathName";
	public static final IApplicationProcessDataType LOG_PATH_NAME_DATA 
	= new ApplicationProcessDataType(LOG_PATH_NAME_DATA_NAME, String.class.getName());
	
	public static final String PRIMARY_LOG_PATH_NAME_DATA_NAME = "lorvemex.administration.applicationLog.PrimaryLogPathName";
	public static final IApplicationProcessDataType PRIMARY_LOG_PATH_NAME_DATA 
	= new ApplicationProcessDataType(PRIMARY_LOG_PATH_NAME_DATA_NAME, String.class.getName());
	
	public static final String LOG_FILE_COUNT_DATA_NAME = "lorvemex.administration.applicationLog.LogFileCount";
	public static final IApplicationProcessDataType LOG_FILE_COUNT_DATA 
	= new ApplicationProcessDataType(LOG_FILE_COUNT_DATA_NAME, Integer.class.getName());
	
	public static final String LOG_FILEOFFSET_DATA_NAME = "lorvemex.administration.applicationLog.fileOffset";
	public static final IApplicationProcessDataType LOG_FILEOFFSET_DATA 
	= new ApplicationProcessDataType(LOG_FILEOFFSET_DATA_NAME, Long.class.getName());
	
	
	public static final String FILTER_THRESHOLD_TIME_DATA_NAME = "lorvemex.alert.applicationLog.FilterThresholdTime";
	public static final IApplicationProcessDataType FILTER_THRESHOLD_TIME_DATA 
	= new ApplicationProcessDataType(FILTER_THRESHOLD_TIME_DATA_NAME, Date.class.getName());
	
	private Long fileOffset;
	


	/**
	 * @see com.lorvemex.core.application.process.IProcessAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException,
			ApplicationProcessException {
		if (inputData!=null && outputData!=null) {	
			// An absent offset means reading from the start of the file. The value goes into the
			// field because loadEventsList replaces it with the end position after a full read.
			fileOffset = (Long)(inputData.containsNotNullData(LOG_FILEOFFSET_DATA)               ? inputData.getData(LOG_FILEOFFSET_DATA)              : 0L);
			String filterClassName               = (String)(inputData.containsNotNullData(FILTER_CLASSNAME_DATA) ? inputData.getData(FILTER_CLASSNAME_DATA)             : "");
			String filterLogLevel                = (String)(inputData.containsNotNullData(FILTER_LOGLEVEL_DATA)  ? inputData.getData(FILTER_LOGLEVEL_DATA)              : "");
			// Like the other filters, this checks that the item exists and is non-null.
			String filterMessage                 = (String)(inputData.containsNotNullData(FILTER_MESSAGE_DATA)   ? inputData.getData(FILTER_MESSAGE_DATA)              : "");
			Date filterThresholdTime             = (Date)(inputData.containsNotNullData(FILTER_THRESHOLD_TIME_DATA) ? inputData.getData(FILTER_THRESHOLD_TIME_DATA): null);
			String logPathName                   = getLogPathName(inputData);
			
			// This must run before the offset is written out on the next line, since loading moves
			// the fileOffset field to where reading stopped.
			outputData.setData(EVENTS_LIST_DATA, loadEventsList(fileOffset, filterClassName, filterLogLevel, filterMessage, logPathName, filterThresholdTime));		
			outputData.setData(LOG_FILEOFFSET_DATA, fileOffset);
		} else {
			throw new NullPointerException("Input and output data cannot be null.");
		}	
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
	
	
	/**
	 * Returns the logPathName.
	 * The logPathName will be based on the variables in the process,  
     * defaulting to the current log file of the logging properties
	 *
	 * @param inputData	The process data used to determine which log path the user wants to load
	 * @return				A String value containing the logPathName 
	 */
	protected String getLogPathName(IApplicationProcessData inputData) {
		// The default path is the configured log directory joined to the configured filename with
		// the platform separator.
		String currentLogPathName = LoggingProperties.getInstance().getLogDirectory() + System.getProperty("file.separator") + LoggingProperties.getInstance().getFilename();
		return (String)(UIActionFunctions.getOptionalDataItem(inputData, LOG_PATH_NAME_DATA, currentLogPathName));
	}
	
	
	/**
	 * Loads the logPathName
	 * This will attempt to parse the contents of the logPathName into individual log events.
	 * Log events are seperated by timestamp
	 * They have the severity, date, thread and location of the log line.
	 * Returns the list of matching events, newest first.
	 *
	 * @param dummyFileOffset		the file offset to start reading from
	 * @param filterClassName	name of the java class to filter events with, or "" for all classes
	 * @param filterLogLevel		the log level to filter events with, or "" for all log levels
	 * @param filterMessage		a section of the message to filter events with, or "" for all messages
	 * @param logPathName			path name of the applicationLog file to load
	 * @param filterThresholdTime the start time to filter by, or null for no time filter
	 * @return							List of events from the logPathName matching the filter criterion
	 * @throws UIProcessException
	 */
	
	private List<LogEvent> loadEventsList(Long dummyFileOffset, 
									       String filterClassName, 
									       String filterLogLevel, 
									       String filterMessage, 
									       String logPathName,
									       Date filterThresholdTime) throws UIProcessException {
		List<LogEvent> list = new ArrayList<LogEvent>();
		// Open the log
		RandomAccessFile raf = null;
		String line = null;
		StringBuffer stackTrace = null;
		String message = null;
		LogEvent logFields = new LogEvent("", "", "", "");
		try {
			// Add entries to list as long as they match the filter criteria
			int totalEventCount = 0;
			
			// First count the total number of events to display
			File file = new File(logPathName);
			if (file.exists()) {
				raf = new RandomAccessFile(file, "r");
				// If file is smaller than suggested offset, check from start of file (handles log archiving)
				dummyFileOffset = (file.length() < dummyFileOffset) ? 0 : dummyFileOffset;
				// Seek to offset from previous attempt
				raf.seek(dummyFileOffset);
				// RandomAccessFile.readLine turns each byte into one char, so multi-byte
				// characters in the log do not decode as text.
				while ((line = raf.readLine()) != null) {
					// Check if line is new log entry
					if ((line.length() > 0) && (Character.isDigit(line.charAt(0)))) {		    
						try {
							// Gather information for log entry
							// Date included in message, so won't bother processing
							// Position 3 is severity
							int sepPos = line.indexOf(" - ");
					        // The part before " - " splits on spaces into date, time, thread,
					        // level and location, at indices 0 to 4. A line without " - " gives -1
					        // here, and the substring throw is swallowed below.
					        String[] firstLineFields = StringUtils.splitString(line.substring(0, sepPos), " ");
							String severity = translateSeverity(firstLineFields[3]);
							LogEvent event = new LogEvent(firstLineFields[0] + " " + firstLineFields[1], severity, firstLineFields[2] + ' ' + firstLineFields[4]);
							event.setMessage(line.substring(sepPos+3));
							// Only this first pass sets totalEventCount, which the second pass
							// uses to keep the last MAX_EVENTS matches.
							if ((filterClassName.equals("") || filterClassName.equals(event.getClassname())) &&
									(filterLogLevel.equals("") || filterLogLevel.equals(event.getSeverity())) &&
									(filterMessage.equals("") || event.getMessage().contains(filterMessage)) &&
									(filterThresholdTime == null || validateThresholdTime(event.getDate(), filterThresholdTime))) {
								totalEventCount++;
							}
						} catch (Exception e) {
							// Ignore exception
						}
					}
				}
				raf.close();
			}
			// Then actually read the entries to display
			int eventCount = 0;
			// The file is reopened and re-checked because the first pass closed it, and the offset
			// is clamped again against the current length.
			file = new File(logPathName);
			if (file.exists()) {
				raf = new RandomAccessFile(file, "r");
				// If file is smaller than suggested offset, check from start of file (handles log archiving)
				dummyFileOffset = (file.length() < dummyFileOffset) ? 0 : dummyFileOffset;
				// Seek to offset from previous attempt
				raf.seek(dummyFileOffset);
				// While there are still entries in file
				while ((line = raf.readLine()) != null) {
					// Check if line is new log entry
					if ((line.length() > 0) && Character.isDigit(line.charAt(0))) {
						// Is new log entry; reset the state of the previous entry
						message = null;
						stackTrace = null;
						// Cleared before parsing so that a line that fails to parse stays null and
						// skips the filter below.
						logFields = null;
						try {
							// Read in information for new log entry
							// Position 3 is severity
							int sepPos = line.indexOf(" - ");
							// The 3 skips the " - " separator itself.
							message = line.substring(sepPos+3);
					        String[] firstLineFields = StringUtils.splitString(line.substring(0, sepPos), " ");
					        // Joined back into one string so validateThresholdTime can parse it as
					        // "yyyy-MM-dd HH:mm:ss.SSS".
					        String date = firstLineFields[0] + " " + firstLineFields[1];
							String thread = firstLineFields[2];
							String severity = translateSeverity(firstLineFields[3]);
							String where = firstLineFields[4];
							logFields = new LogEvent(date, severity, thread + ' ' + where);
							if (message != null) {
								logFields.setMessage(message.toString());
							}
							if (stackTrace != null) {
								logFields.setStackTrace(stackTrace.toString());
							}
						} catch (Exception e) {
							// Failed to parse log line
							logger.log(1000, "Failed to parse log line " + line, e);
							// Ignore exception
						}
						
						// only add events that are within filter criteria
						if ((logFields != null) && 
								(filterClassName.equals("") || (filterClassName.equals(logFields.getClassname()))) &&
							    (filterLogLevel.equals("") || (filterLogLevel.equals(logFields.getSeverity()))) &&
							    (filterMessage.equals("") || (logFields.getMessage().contains(filterMessage))) &&
							    (filterThresholdTime == null || validateThresholdTime(logFields.getDate(), filterThresholdTime))){
							eventCount++;
							// If over limit, just catalogue but don't add to list 
							if (eventCount > (totalEventCount - MAX_EVENTS)) {
								list.add(0, logFields);
							}
						}
						
					} else {
						// Continuation of current log entry (stack trace)
						if (stackTrace == null) {
							// The first continuation line is stored as read, without trimming or
							// escaping. Later lines are trimmed, escaped and joined with "<br/>"
							// and CRLF.
							stackTrace = new StringBuffer(line);
						} else {
							stackTrace.append("<br/>\r\n");
							stackTrace.append(replaceSpecialCharacters(line.trim()));
						}
						if (logFields != null) {
							logFields.setStackTrace(stackTrace.toString());
						}
					}
				}
				// Store fileOffset for next read
				fileOffset = raf.getFilePointer();
				// After this close, the finally block closes raf again, which has no effect on a
				// RandomAccessFile that is already closed.
				raf.close();
			}
		} catch (FileNotFoundException e) {
			// Missing log file: return the events found so far
		} catch (Exception e) {
			// Any other failure, including a parse failure outside the per-line catch, is logged
			// and rethrown, and no partial list is returned.
			logger.log(1000, "Failed to read log file " + logPathName, e);
			throw new UIProcessException(e);
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				//Ignore exception
			}
		}
		
		return list;
	}
	private boolean validateThresholdTime(String date,Date filterStartTime){
		Date logDate = DateUtils.parseDateForString(date, "yyyy-MM-dd HH:mm:ss.SSS");
		Date now = DateUtils.getNow();
		// A null start means a window covering the last two minutes up to now.
		if(filterStartTime == null){
			filterStartTime = DateUtils.addMinutes(now, -2);
		}
		// The log date must fall between the start and the current time, so an entry stamped later
		// than now is not kept.
		return DateUtils.isBetween(logDate, filterStartTime, now);
		
	}
	
	/**
	 * This method translates the severity of the log line as it is stored in the log file
	 * into one of the more friendly log levels used by our styling.
	 *
	 * @param level a String logLevel
	 * @return				A String value containing the friendly name of the logLevel
	 */
	private String translateSeverity(String level) {
		// Severe, Warning, Info (support both java.util.logging and log4j)
		if (level.equals("SEVERE") || level.equals("ERROR")){
			return "error";
		}
		if (level.equals("WARNING") || level.equals("WARN")){
			return "warning";
		}
		if (level.equals("INFO")){
			return "info";
		}
		// Fine, Finer etc  (support both java.util.logging and log4j)
		if (level.equals("FINE") || level.equals("TRACE")){
			return "trace";
		}
		if (level.equals("FINER") || level.equals("DEBUG") || level.equals("FINEST")){
			return "debug";
		}
		// Unknown levels map to null, so once a level filter is set, those events never match it.
		return null;
	}

	/**
	 * Ensures any reserved characters are properly escaped.
	 * Have to do this because the original stack trace lines don't include escape characters.
	 */
	private String replaceSpecialCharacters(String text) {
		// "&" is replaced first so that entities added by the later replacements are not escaped
		// again. For example, "<" becomes "&lt;" and not "&amp;lt;".
		text = StringUtils.findAndReplace(text, "&", "&amp;");
		text = StringUtils.findAndReplace(text, "<", "&lt;");
		text = StringUtils.findAndReplace(text, ">", "&gt;");
		text = StringUtils.findAndReplace(text, "\"", "&quot;");
		return text;
	}
	

}
