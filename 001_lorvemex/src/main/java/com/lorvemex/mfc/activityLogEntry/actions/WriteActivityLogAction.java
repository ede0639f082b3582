package com.lorvemex.mfc.activityLogEntry.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.CoreDataTypes;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.localisation.MessageResources;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.transaction.ITransaction;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.IXMLSerializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.actions.UIBuiltInAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.format.DataFormatter;
import com.lorvemex.coreUI.format.DataFormatterFunctionMapper;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.prompts.IPromptView;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntryType;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntry;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationDataTypes;
import com.lorvemex.mfc.transaction.EntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.EntityCreationTransaction;
import com.lorvemex.mfc.transaction.EntityRemovalTransaction;
import com.lorvemex.mfc.transaction.IEntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.IEntityCreationTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalTransaction;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.Date;
import java.util.Locale;

/**
 * Writes an entry to the activity log using a combination of the input data available. If there
 * is an appropriate message, then it will be used as the description. In addition, if a transaction
 * or entity or entity keys are available, then this will be appropriately handled and added to the
 * activity log entry.
 *
 */
@Inputs({
	@Input(name = "lorvemex.core.Transaction", type = ITransaction.class),
	@Input(name = "lorvemex.coreUI.LoggingLocale", type = Locale.class),
	@Input(name = "lorvemex.coreUI.MessageBasename", type = String.class, required = true),
	@Input(name = "lorvemex.coreUI.Message", type = String.class),
	@Input(name = "lorvemex.coreUI.MessageId", type = String.class, required = true),
	@Input(name = "lorvemex.mfc.Device", type = IDevice.class),
	@Input(name = "lorvemex.mfc.DeviceKey", type = IDeviceKey.class),
	@Input(name = "lorvemex.mfc.Location", type = ILocation.class),
	@Input(name = "lorvemex.mfc.LocationKey", type = ILocationKey.class),
	@Input(name = "lorvemex.coreUI.Key", type = IEntityKey.class),
	@Input(name = "lorvemex.coreUI.Entity", type = IEntity.class),
	@Input(name = "lorvemex.coreUI.User", type = ISignedOnUser.class),
	@Input(name = "lorvemex.mfc.UserKey", type = IUserKey.class),
	@Input(name = WriteActivityLogAction.ACTIVITY_SET_ID_DATA_NAME, type = String.class),
	@Input(name = WriteActivityLogAction.DESCRIPTION_DATA_NAME, type = String.class),
	@Input(name = WriteActivityLogAction.ENTRY_ENTITY_NAME_DATA_NAME, type = String.class),
	@Input(name = WriteActivityLogAction.ENTRY_TYPE_DATA_NAME, type = ActivityLogEntryType.class),
	@Input(name = WriteActivityLogAction.OLD_ENTITY_DATA_NAME, type = IEntity.class),
	@Input(name = WriteActivityLogAction.CORE_MAINTENANCE_ENTITY_DATA_NAME, type = IEntity.class),
	@Input(name = WriteActivityLogAction.CORE_MAINTENANCE_ENTITY_KEY_DATA_NAME, type = IEntityKey.class),
	@Input(name = WriteActivityLogAction.ENTRY_DATE_DATA_NAME, type = Date.class)
	})
@Outputs
({
})
@Outcomes(value= "Success")
public class WriteActivityLogAction extends UIBuiltInAction 
{
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(WriteActivityLogAction.class.getName());

	/**
	 * Name of the maintenance entity data in the process.
	 */
	public static final String CORE_MAINTENANCE_ENTITY_DATA_NAME = "lorvemex.maintenance.Entity";

	/**
	 * The type of the maintenance entity data in the process.
	 */
	public static final IApplicationProcessDataType CORE_MAINTENANCE_ENTITY_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.CORE_MAINTENANCE_ENTITY_DATA_NAME, 
															   IEntity.class.getName());

	/**
	 * Name of the maintenance entity key data in the process.
	 */
	public static final String CORE_MAINTENANCE_ENTITY_KEY_DATA_NAME = "lorvemex.maintenance.Key";

	/**
	 * The type of the maintenance entity key data in the process.
	 */
	public static final IApplicationProcessDataType CORE_MAINTENANCE_ENTITY_KEY_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.CORE_MAINTENANCE_ENTITY_KEY_DATA_NAME, 
														IEntityKey.class.getName());

	/**
	 * Name of the activity log entry set id in the process.
	 */
	public static final String ACTIVITY_SET_ID_DATA_NAME = "lorvemex.maintenance.activityLog.ActivitySetId";

	/**
	 * The type of the activity log entry set id in the process.
	 */
	public static final IApplicationProcessDataType ACTIVITY_SET_ID_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.ACTIVITY_SET_ID_DATA_NAME, 
										       			   String.class.getName());

	/**
	 * Name of the old entity data in the process.
	 */
	public static final String OLD_ENTITY_DATA_NAME = "lorvemex.coreUI.OldEntity";

	/**
	 * The type of the old entity data in the process.
	 */
	public static final IApplicationProcessDataType OLD_ENTITY_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.OLD_ENTITY_DATA_NAME, 
										       			   IEntity.class.getName());

	/**
	 * Name of the logging flag data in the process.
	 */
	public static final String LOGGING_DATA_NAME = "lorvemex.maintenance.activityLog.Logging";

	/**
	 * The type of the logging flag data in the process.
	 */
	public static final IApplicationProcessDataType LOGGING_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.LOGGING_DATA_NAME, 
										       			   Boolean.class.getName());

	/**
	 * Name of the entry type data in the process.
	 */
	public static final String ENTRY_TYPE_DATA_NAME = "lorvemex.maintenance.activityLog.EntryType";

	/**
	 * The type of the entry type data in the process.
	 */
	public static final IApplicationProcessDataType ENTRY_TYPE_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.ENTRY_TYPE_DATA_NAME, 
										       		   ActivityLogEntryType.class.getName());

	/**
	 * Name of the entry entity name data in the process.
	 */
	public static final String ENTRY_ENTITY_NAME_DATA_NAME = "lorvemex.maintenance.activityLog.EntryEntityName";

	/**
	 * The type of the entry entity name data in the process.
	 */
	public static final IApplicationProcessDataType ENTRY_ENTITY_NAME_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.ENTRY_ENTITY_NAME_DATA_NAME, 
				     		   				    		String.class.getName());

	/**
	 * Name of the entry date data in the process.
	 */
	public static final String ENTRY_DATE_DATA_NAME = "lorvemex.maintenance.activityLog.EntryDate";

	/**
	 * The type of the entry date data in the process.
	 */
	public static final IApplicationProcessDataType ENTRY_DATE_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.ENTRY_DATE_DATA_NAME, 
										       		   Date.class.getName());

	/**
	 * Name of the entry description data in the process.
	 */
	public static final String DESCRIPTION_DATA_NAME = "lorvemex.maintenance.activityLog.Description";

	/**
	 * The type of the entry description data in the process.
	 */
	public static final IApplicationProcessDataType DESCRIPTION_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.DESCRIPTION_DATA_NAME, 
										       		   String.class.getName());

	/**
	 * Name of the data indicating whether to log actions without user.
	 */
	public static final String DONT_LOG_NO_USER_DATA_NAME = "lorvemex.maintenance.activityLog.DontLogNoUser";

	/**
	 * The type of the data indicating whether to log actions without user.
	 */
	public static final IApplicationProcessDataType DONT_LOG_NO_USER_DATA = new ApplicationProcessDataType(
												WriteActivityLogAction.DONT_LOG_NO_USER_DATA_NAME, 
										       		   Boolean.class.getName());

	/** The transaction used to generate the activity log entry. */
	protected ITransaction transaction = null;
	
	/** The entity name to use for the activity log entry. */
	protected String entryEntityName = null;
	
	/** The type of activity log entry. */
	protected ActivityLogEntryType entryType = null;
	
	// Builds one activity log entry from whatever inputs are present and saves it. The outcome is
	// always Success: serialisation, missing-data and validation errors are logged and swallowed,
	// and save failures are logged inside saveActivityLogEntry. A UIProcessException from
	// getDescription still propagates.
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
											  IApplicationProcessData outputData) throws UIProcessException 
	{
		// Both data sets are required, even though the action produces no outputs.
		if (inputData==null || outputData==null)
		{
			throw new NullPointerException("Input and output data cannot be null.");
		}
		
		try
		{
			IActivityLogEntry logEntry = new ActivityLogEntry();

			// An explicit description takes precedence. Otherwise it is resolved from the message
			// or message id, and a null or empty result leaves the description unset.
			if (inputData.containsNotNullData(DESCRIPTION_DATA))
			{
				logEntry.setDescription((String)inputData.getData(DESCRIPTION_DATA));
			}
			else if (inputData.containsNotNullData(CoreUIDataTypes.MESSAGE_DATA) ||
					 inputData.containsNotNullData(CoreUIDataTypes.MESSAGE_ID_DATA)) 
			{
				String description = getDescription(inputData);
				if (!StringUtils.isEmpty(description))
				{
					logEntry.setDescription(description);
				}
			}
	
			// The input entry type must be read before getTransactionData, which uses it to skip
			// loading the old entity for CREATE and to skip building a transaction for OTHER with
			// no entities.
			if (inputData.containsNotNullData(ENTRY_TYPE_DATA))
			{
				entryType = (ActivityLogEntryType)inputData.getData(ENTRY_TYPE_DATA);
			}

			getTransactionData(inputData, logEntry);

			// Must come after getTransactionData, because that method replaces entryType with
			// DELETE, CREATE or UPDATE whenever it builds an entity transaction.
			logEntry.setEntryType(entryType);
			logEntry.setTransaction(transaction);

			if (inputData.containsNotNullData(ACTIVITY_SET_ID_DATA))
			{			
				logEntry.setActivitySetId((String)inputData.getData(ACTIVITY_SET_ID_DATA));
			}
	
			// Read after getTransactionData so that an explicit entity name input overrides the
			// name derived from the transaction or entity.
			if (inputData.containsNotNullData(ENTRY_ENTITY_NAME_DATA))
			{			
				entryEntityName = (String)inputData.getData(ENTRY_ENTITY_NAME_DATA);
			}
	
			logEntry.setEntryEntityName(entryEntityName);

			// A signed-on user wins over a bare user key. With neither, a message is logged at
			// level 800 unless DontLogNoUser is true, and the entry is still saved without a user.
			if (inputData.containsNotNullData(SignedOnUser.ENTITY_DATA_TYPE))
			{
				ISignedOnUser user = (ISignedOnUser)inputData.getData(SignedOnUser.ENTITY_DATA_TYPE);
				logEntry.setUserKey(new UserKey(user.getUserId()));
			}
			else if (inputData.containsNotNullData(UserKey.ENTITY_DATA_TYPE))
			{
				logEntry.setUserKey((IUserKey)inputData.getData(UserKey.ENTITY_DATA_TYPE));
			}
			else
			{
				boolean dontLog = false;
				if (inputData.containsNotNullData(DONT_LOG_NO_USER_DATA))
				{
					dontLog = (Boolean)inputData.getData(DONT_LOG_NO_USER_DATA);
				}
				
				if (!dontLog)
				{
					logger.log(800, "No user information to log.");
				}
			}

			// A device or location entity is preferred over its key. The key is taken from the
			// entity and cast to the specific key type.
			if (inputData.containsNotNullData(DeviceDataTypes.DEVICE_DATA))
			{
				IDevice device = (IDevice)inputData.getData(DeviceDataTypes.DEVICE_DATA);
				logEntry.setDeviceKey((IDeviceKey)device.getKey());
			}
			else if (inputData.containsNotNullData(DeviceDataTypes.DEVICE_KEY_DATA))
			{
				logEntry.setDeviceKey((IDeviceKey)inputData.getData(DeviceDataTypes.DEVICE_KEY_DATA));
			}

			if (inputData.containsNotNullData(LocationDataTypes.LOCATION_DATA))
			{
				ILocation location = (ILocation)inputData.getData(LocationDataTypes.LOCATION_DATA);
				logEntry.setLocationKey((ILocationKey)location.getKey());
			}
			else if (inputData.containsNotNullData(LocationDataTypes.LOCATION_KEY_DATA))
			{
				logEntry.setLocationKey((ILocationKey)inputData.getData(LocationDataTypes.LOCATION_KEY_DATA));
			}

			// When no date is supplied, the entry keeps whatever date ActivityLogEntry gives it by
			// default.
			Date entryDate = (Date)UIActionFunctions.getOptionalDataItem(inputData, ENTRY_DATE_DATA);
			if (entryDate != null)
			{
				logEntry.setEntryDate(entryDate);
			}

			saveActivityLogEntry((IKeyedEntity<?>)logEntry);
		}
		catch (XMLSerializationException ex)
		{
			logger.log(1000, "Error serialising entity for activity log", ex);
		}
		catch (NoApplicationDataElementException ex)
		{
			logger.log(1000, "Error creating activity log entry", ex);
		}
		catch (PropertyValidationException ex)
		{
			logger.log(1000, "Error creating activity log entry", ex);
		}
		
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	/**
	 * Get the data relevant to the transaction associated with the entry.
	 * @param inputData The input data.
	 * @param logEntry The entry for which the transaction details should be added.
	 * @throws UIProcessException If the data in the process is incorrect.
	 * @throws NoApplicationDataElementException If the information in the process is not available.
	 * @throws XMLSerializationException If the XML to describe the entities cannot be determined.
	 */
	@SuppressWarnings("unchecked")
	protected void getTransactionData(IApplicationProcessData inputData, 
									  IActivityLogEntry logEntry) throws UIProcessException, 
									  								NoApplicationDataElementException, 
																	XMLSerializationException
	{
		if (inputData.containsNotNullData(CoreDataTypes.TRANSACTION_DATA))
		{
			transaction =(ITransaction)inputData.getData(CoreDataTypes.TRANSACTION_DATA);
			
			entryEntityName = transaction.getEntityQName().getLocalPart();
		}
		else
		{
			IEntityKey oldEntityKey = null;
			IKeyedEntity<IEntityKey> oldEntity = null;
			String oldEntityXML = null;

			IKeyedEntity<?> newEntity = null;
			String newEntityXML = null;

			IXMLSerializerUtil serializer = XMLSerializerUtil.getInstance();
			// The maintenance entity is preferred over the core UI entity. The new entity's key
			// becomes the default lookup key, so its stored version can be loaded as the old
			// state.
			if (inputData.containsNotNullData(CORE_MAINTENANCE_ENTITY_DATA))
			{
				newEntity = (IKeyedEntity<?>)inputData.getData(CORE_MAINTENANCE_ENTITY_DATA);
				newEntityXML = serializer.getXML(newEntity);
				
				// Used for lookup only. If OLD_ENTITY_DATA is supplied, this key is ignored.
				oldEntityKey = newEntity.getKey();
			}
			else if (inputData.containsNotNullData(CoreUIDataTypes.ENTITY_DATA))
			{
				newEntity = (IKeyedEntity<?>)inputData.getData(CoreUIDataTypes.ENTITY_DATA);
				newEntityXML = serializer.getXML(newEntity);
				
				oldEntityKey = newEntity.getKey();
			}

			// An explicit old entity is used directly. Otherwise an explicit key replaces the key
			// taken from the new entity, with the maintenance key checked before the UI key.
			if (inputData.containsNotNullData(OLD_ENTITY_DATA))
			{
				oldEntity = (IKeyedEntity<IEntityKey>)inputData.getData(OLD_ENTITY_DATA);
			}
			else if (inputData.containsNotNullData(CORE_MAINTENANCE_ENTITY_KEY_DATA))
			{
				oldEntityKey = (IEntityKey)inputData.getData(CORE_MAINTENANCE_ENTITY_KEY_DATA);
			}
			else if (inputData.containsNotNullData(CoreUIDataTypes.ENTITY_KEY_DATA))
			{
				oldEntityKey = (IEntityKey)inputData.getData(CoreUIDataTypes.ENTITY_KEY_DATA);
			}
	
			// No database read is made for CREATE, since a created entity has no previous version
			// to compare.
			if (oldEntity==null && oldEntityKey!=null && 
				(entryType==null || entryType!=ActivityLogEntryType.CREATE))
			{
				oldEntity = loadOldEntity(oldEntityKey);
			}
	
			if (oldEntity != null)
			{
				oldEntityXML = serializer.getXML(oldEntity);
			}
	
			// A transaction is built unless the type is OTHER and no entity is known. A null
			// entryType counts as not OTHER, so with no entities at all this still produces a
			// removal transaction with no XML. In that case the type is DELETE and the entity name
			// is left unchanged.
			if (entryType!=ActivityLogEntryType.OTHER ||
				newEntity != null || oldEntity != null)
			{
				// The classification overrides any entry type passed in. No new entity gives
				// DELETE, a new entity without an old one gives CREATE, and both give UPDATE.
				if (newEntity==null)
				{
					transaction = new EntityRemovalTransaction();
					if (oldEntity != null)
					{
						((IEntityRemovalTransaction)transaction).setEntityXML(oldEntityXML);
						try
						{
							// The base entity name is preferred. When the factory does not know
							// the entity, its own QName local part is used instead.
							entryEntityName = EntityFactory.getInstance().getBaseEntityName(
																		oldEntity.getEntityQName()).getLocalPart();
						}
						catch (UnknownEntityException ex)
						{
							entryEntityName = oldEntity.getEntityQName().getLocalPart();
						}
					}
	
					entryType = ActivityLogEntryType.DELETE;
				} 
				else if (oldEntity==null)
				{
					transaction = new EntityCreationTransaction();
					((IEntityCreationTransaction)transaction).setEntityXML(newEntityXML);
					try
					{
						entryEntityName = EntityFactory.getInstance().getBaseEntityName(
																	newEntity.getEntityQName()).getLocalPart();
					}
					catch (UnknownEntityException ex)
					{
						entryEntityName = newEntity.getEntityQName().getLocalPart();
					}
	
					entryType = ActivityLogEntryType.CREATE;
				} 
				else
				{
					transaction = new EntityAmendmentTransaction();
					((IEntityAmendmentTransaction)transaction).setNewEntityXML(newEntityXML);
					((IEntityAmendmentTransaction)transaction).setOldEntityXML(oldEntityXML);
					try
					{
						entryEntityName = EntityFactory.getInstance().getBaseEntityName(
																	newEntity.getEntityQName()).getLocalPart();
					}
					catch (UnknownEntityException ex)
					{
						entryEntityName = newEntity.getEntityQName().getLocalPart();
					}
	
					entryType = ActivityLogEntryType.UPDATE;
				}
			}
		}
	}

	/**
	 * Read the old entity from the database for the given key.
	 * @param entityKey The key of the entity to be retrieved.
	 * @return The old entity, or null if none found.
	 */
	@SuppressWarnings("unchecked")
	protected <K extends IEntityKey, E extends IKeyedEntity<K>> E loadOldEntity(K entityKey)
	{
		IDataAccessSession session = null;
		boolean newSession = false;
		E entity = null;
		try
		{
			// An already open session is reused and left open. Only a session opened here is
			// closed in the finally block, so the caller's session is never closed.
			if (DataAccessContext.isSessionOpen())
			{
				session = DataAccessContext.getCurrentSession();
			} 
			else
			{
				session = DataAccessContext.openSession();
				newSession = true;
			}
	
			
			IServer<K,E> server = EntityServerProxy.getServer(entityKey.getKeyedEntityQName());
			// checkExists is called before load so that a missing record yields null rather than a
			// NoSuchRecordException.
			if (server.checkExists(entityKey))
			{
				entity = (E)server.load(entityKey, LockType.READ_LOCK); 
			}
		}
		catch (UnknownServerException ex)
		{
			logger.log(1000, "Error loading old entity: " + ex.getMessage());
		}
		catch (NoSuchRecordException e)
		{
			logger.log(1000, "Error loading old entity: " + e.getMessage());
		}
		catch (DatabaseException e)
		{
			logger.log(1000, "Error loading old entity: " + e.getMessage());
		} 
		finally
		{
			
			// newSession is only true once openSession has returned, so session is never null when
			// it is closed here.
			if (newSession)
			{
				try
				{
					session.close();
				}
				catch (Exception e2)
				{
					// Ignore errors closing the session
				}
			}
		}
		
		return entity;
	}

	/**
	 * Save the given activity log entry.
	 * @param entity The entity to be saved.
	 */
	protected <K extends IEntityKey, E extends IKeyedEntity<K>> void saveActivityLogEntry(E entity)
	{
		IDataAccessSession session = null;
		boolean newSession = false;
		try
		{
			if (DataAccessContext.isSessionOpen())
			{
				session = DataAccessContext.getCurrentSession();
			} 
			else
			{
				session = DataAccessContext.openSession();
				newSession = true;
			}
	
			
			IServer<K,E> server = EntityServerProxy.getServer(entity.getEntityQName());
			server.save(entity);
		}
		catch (DatabaseException ex)
		{
			logger.log(1000, "Error saving activity log entry: " + ex.getMessage());
		} 
		catch (UnknownServerException ex)
		{
			logger.log(1000, "Error saving activity log entry: " + ex.getMessage());
		}
		finally
		{
			if (newSession)
			{
				try
				{
					session.close();
				}
				catch (Exception e2)
				{
					// Ignore errors closing the session
				}
			}
		}
	}

	/**
	 * Get the message to be logged. If there is no message, then null will be returned.
	 * @param inputData The input data.
	 * @return The message to be logged, or null if there is none.
	 */
	public String getDescription(IApplicationProcessData inputData) throws UIProcessException, 
																				 NoApplicationDataElementException
	{
		String msg = null;

		if (inputData.containsNotNullData(CoreUIDataTypes.MESSAGE_DATA))
		{
			msg = (String)inputData.getData(CoreUIDataTypes.MESSAGE_DATA);
		}

		String messageBase = null;
		if (inputData.containsNotNullData(CoreUIDataTypes.MESSAGE_BASENAME_DATA))
		{
			messageBase = (String)inputData.getData(CoreUIDataTypes.MESSAGE_BASENAME_DATA);
		}
		else if (msg == null)
		{
			throw new UIProcessException("MissingData", "The variable '" +	
								   		 "lorvemex.coreUI.MessageBasename" + "' is required as an input");
		}

		String messageId = null;
		if (inputData.containsNotNullData(CoreUIDataTypes.MESSAGE_ID_DATA))
		{
			messageId = (String)inputData.getData(CoreUIDataTypes.MESSAGE_ID_DATA);
		}
		else if (msg == null)
		{
			throw new UIProcessException("MissingData", "The variable '" +	"lorvemex.coreUI.MessageId" + "' is required as an input");
		}

		Locale locale = null;
		if (inputData.containsNotNullData(CoreUIDataTypes.LOGGING_LOCALE))
		{
			locale = (Locale)inputData.getData(CoreUIDataTypes.LOGGING_LOCALE);
		}

		ApplicationProcessELEvaluator evaluator = new ApplicationProcessELEvaluator();
		// The formatter of the current prompt view is used when available, so values in the logged
		// text are formatted as on that view.
		if (getProcess() != null && getProcess().getView() instanceof IPromptView)
		{
			// Use the data formatter from the view we are running from
			DataFormatterFunctionMapper.setDataFormatter(evaluator.getContext(), 
							 				   			 ((IPromptView)getProcess().getView()).getDataFormatter());
		}
		else
		{
			// Use the default data formatter
			DataFormatterFunctionMapper.setDataFormatter(evaluator.getContext(), 
							 				   			 DataFormatter.getInstance());
		}

		evaluator.addInputData(inputData);

		// A message present but empty falls through to the basename/id lookup. When neither
		// applies, the value read above is returned unchanged, which may be an empty string.
		if (StringUtils.notEmpty(msg))
		{
			msg = MessageResources.getMessage(msg, evaluator);
		}
		else if (StringUtils.notEmpty(messageBase) && StringUtils.notEmpty(messageId))
		{
			// A null locale is passed through when no logging locale is supplied.
			msg = MessageResources.getLocalizedMessageWithException(messageBase, locale, messageId, evaluator);
		}

		return msg;
	}
	
	/**
	 * Get the input data types.
	 * @return The input data types.
	 */
	protected IApplicationProcessDataType[] getInputTypes()
	{
		return new IApplicationProcessDataType[]{CoreDataTypes.TRANSACTION_DATA,
												 CoreUIDataTypes.LOGGING_LOCALE,
												 CoreUIDataTypes.MESSAGE_BASENAME_DATA,
												 CoreUIDataTypes.MESSAGE_ID_DATA,
												 DeviceDataTypes.DEVICE_DATA,
												 DeviceDataTypes.DEVICE_KEY_DATA,
												 LocationDataTypes.LOCATION_DATA,
												 LocationDataTypes.LOCATION_KEY_DATA,
												 CoreUIDataTypes.ENTITY_KEY_DATA,
												 CoreUIDataTypes.ENTITY_DATA,
												 SignedOnUser.ENTITY_DATA_TYPE,
												 UserKey.ENTITY_DATA_TYPE,
												 DESCRIPTION_DATA,
												 ENTRY_ENTITY_NAME_DATA,
												 ENTRY_TYPE_DATA,
												 OLD_ENTITY_DATA,
												 CORE_MAINTENANCE_ENTITY_DATA,
												 CORE_MAINTENANCE_ENTITY_KEY_DATA};
	}

	/**
	 * Get the output data types.
	 * @return The output data types.
	 */
	protected IApplicationProcessDataType[] getOutputTypes()
	{
		return IUIAction.NO_OUTPUTS;
	}

	/**
	 * Provides a list of the available outcomes for this action.
	 * 
	 * @return The list of outcomes for this action.
	 */
	protected IApplicationProcessOutcome[] getActionOutcomes()
	{
		return new IApplicationProcessOutcome[]{CoreUIOutcomes.SUCCESS_OUTCOME};
	}
}
