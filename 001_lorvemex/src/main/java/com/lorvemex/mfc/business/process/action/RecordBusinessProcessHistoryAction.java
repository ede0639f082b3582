/*
 * Records one business process event as a history row, then by default brings the stored process
 * instance, activity instance and activity data rows in line with that event, all in one
 * transaction. execute reads every input, falling back to the business process data for anything
 * the caller did not pass, and then calls recordHistory, updateBPInstanceState and
 * recordTopOfBPCallHierarchy in that order. The event type string drives every branch, through the
 * status-mapping helpers near the end. Any exception raised after the transaction begins rolls it
 * back, and every exception ends with the Fail outcome.
 */
package com.lorvemex.mfc.business.process.action;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BPActivityData;
import com.lorvemex.core.business.process.BPActivityInstance;
import com.lorvemex.core.business.process.BPActivityInstanceStatus;
import com.lorvemex.core.business.process.BPCallHierarchy;
import com.lorvemex.core.business.process.BPInstance;
import com.lorvemex.core.business.process.BPInstanceKey;
import com.lorvemex.core.business.process.BPInstanceStatus;
import com.lorvemex.core.business.process.BusinessProcessHistory;
import com.lorvemex.core.business.process.BusinessProcessUtil;
import com.lorvemex.core.business.process.IActivity;
import com.lorvemex.core.business.process.IActivityType;
import com.lorvemex.core.business.process.IBPActivityData;
import com.lorvemex.core.business.process.IBPActivityDataKey;
import com.lorvemex.core.business.process.IBPActivityDataServer;
import com.lorvemex.core.business.process.IBPActivityInstance;
import com.lorvemex.core.business.process.IBPActivityInstanceKey;
import com.lorvemex.core.business.process.IBPActivityInstanceServer;
import com.lorvemex.core.business.process.IBPCallHierarchy;
import com.lorvemex.core.business.process.IBPCallHierarchyData;
import com.lorvemex.core.business.process.IBPCallHierarchyServer;
import com.lorvemex.core.business.process.IBPInstance;
import com.lorvemex.core.business.process.IBPInstanceKey;
import com.lorvemex.core.business.process.IBPInstanceServer;
import com.lorvemex.core.business.process.IBusinessProcess;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.business.process.IBusinessProcessHistory;
import com.lorvemex.core.business.process.IBusinessProcessHistoryServer;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;

import java.util.Date;
import java.util.List;

/**
 * Every input except the event type is read as optional. User, location and device are each
 * resolved key first, then from their entity. Passing an Activity or ActivityType skips looking
 * them up in the process definition. The single output is the generated history event id.
 */
@Inputs(value = { @Input(name = "lorvemex.core.business.process.BusinessProcessData", type = IBusinessProcessData.class),
				  @Input(name = "lorvemex.core.business.process.BusinessProcess", type = IBusinessProcess.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessID", type = String.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessInstanceID", type = String.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessEventTime", type = Date.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessEventType", type = String.class),
				  @Input(name = "lorvemex.mfc.UserKey", type = UserKey.class),
				  @Input(name = "lorvemex.mfc.LocationKey", type = LocationKey.class),
				  @Input(name = "lorvemex.mfc.Location", type = Location.class),
				  @Input(name = "lorvemex.mfc.DeviceKey", type = DeviceKey.class),
				  @Input(name = "lorvemex.mfc.Device", type = Device.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessActivityId", type = String.class),
				  @Input(name = "lorvemex.coreUI.business.process.BusinessProcessActivityInstanceRef", type = String.class),
				  @Input(name = "lorvemex.coreUI.business.process.LastActivityOutcome", type = String.class),
				  @Input(name = "lorvemex.core.business.process.UpdateInstanceInfo", type = Boolean.class),
				  @Input(name = "lorvemex.core.business.process.Activity", type = IActivity.class),
				  @Input(name = "lorvemex.core.business.process.ActivityType", type = IActivityType.class) })
@Outputs(@Output(name = "lorvemex.coreUI.business.process.BusinessProcessEventID", type = String.class))
@Outcomes(value = {"Success", "Fail", "Invalid"})
public class RecordBusinessProcessHistoryAction implements IUIAction {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(RecordBusinessProcessHistoryAction.class);
	
	public RecordBusinessProcessHistoryAction()
	{
	}
	
	// Returns Invalid when no process id can be found, Success only after the commit, and Fail for
	// any exception, including a failed commit.
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException {

		try
		{
			IBusinessProcessData data = (IBusinessProcessData) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcessData");
			String businessProcessId = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessID");
			String processInstanceId = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessInstanceID");

			// For example, data present with a null process id and no BusinessProcessID gives
			// Invalid, and nothing is written.
			if( (data==null || data.getProcessId()==null) && businessProcessId == null)
				return CoreUIOutcomes.INVALID_OUTCOME;	// Do nothing

			// data cannot be null here, because the check above returned whenever both it and
			// businessProcessId were missing.
			if(businessProcessId==null)	businessProcessId = data.getProcessId();
			// The instance id may stay null when neither the input nor the data supplies one.
			if(processInstanceId==null && data!=null)	processInstanceId = data.getProcessInstanceId();
			
			// Event time is when this action is invoked or passed
			Date eventTime = (Date)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessEventTime");
			if(eventTime==null) { eventTime = DateUtils.getDateFromMillis(System.currentTimeMillis()); }
			
			// The event type is the only required input, and it selects every later branch.
			String eventType = (String) UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessEventType");
		
			IUserKey userKey = (IUserKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.UserKey");
			
			// The user is resolved in this order: UserKey, then the User entity, then the task's
			// last user, then its initiator. If all of these are empty, userKey stays null, so the
			// history row gets no user id and startedBy becomes an empty string.
			if(userKey==null)	{
				IUser user = (IUser) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.User");
				
				if(user!=null) { userKey = (IUserKey) user.getKey(); }
				else if(data!=null)
				{
					String userId = data.getTaskData().getLastUser() ;
					
					if(StringUtils.isEmpty(userId))	{	userId = data.getTaskData().getInitiator(); }
					
					if(StringUtils.notEmpty(userId))	{	userKey = new UserKey(userId);	}
				}
			}
			
			ILocationKey locationKey = (ILocationKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.LocationKey");
			
			// Same key-first resolution as the user, but with no fallback to the process data.
			if(locationKey==null) {
				ILocation location = (ILocation) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.Location");
				
				if(location!=null)	{	locationKey = (ILocationKey) location.getKey();	}
			}
			
			IDeviceKey deviceKey = (IDeviceKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.DeviceKey");
			
			if(deviceKey==null) {
				IDevice device = (IDevice) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.Device");
				
				if(device!=null) { deviceKey = (IDeviceKey) device.getKey(); }
			}
			
			String activityId=null;
			String activityReference=null;
			String lastActivityOutcome=null;
			
			// Activity fields are gathered only for the five activity event types. For process
			// events they stay null, so the history row carries no activity.
			if(isActivityStatusChange(eventType))
			{
				activityId = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessActivityId");
				
				if(StringUtils.isEmpty(activityId) && data!=null)	{	activityId = data.getLastActivityId();	}
				
				activityReference = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.BusinessProcessActivityInstanceRef");
				
				if(activityReference==null && data!=null) { activityReference = data.getLastActivityReference(); }
				
				// The outcome is kept only for end events. For example, ACTIVITY_START records a
				// null outcome even when LastActivityOutcome was passed.
				if("ACTIVITY_END".equals(eventType) ||
				   "ACTIVITY_END_ERROR".equals(eventType))
				{
					lastActivityOutcome = (String) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.business.process.LastActivityOutcome");
					
					if(lastActivityOutcome==null && data!=null) {	lastActivityOutcome = data.getLastActivityOutcome();	}
				}
			}
			
			IActivity activity = (IActivity) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.Activity");
			IActivityType<?> activityType = (IActivityType<?>) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.ActivityType");
		
			// The activity is looked up only when it was not passed and both ids are known. The
			// process definition comes from the input or is loaded by its id, and the activity can
			// still be null if the lookup finds nothing.
			if( activity == null && 
				StringUtils.notEmpty(businessProcessId) &&
				StringUtils.notEmpty(activityId))
			{
				IBusinessProcess process = (IBusinessProcess) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcess");
				
				if(process==null)	{	process = BusinessProcessUtil.getBusinessProcess(businessProcessId);	}
			
				BusinessProcessUtil bpUtil = new BusinessProcessUtil();
				activity = bpUtil.getActivity(process, activityId);
				
				// A passed ActivityType takes precedence. Otherwise the type is fetched by the
				// activity's own type id.
				if(activity!=null && activityType==null)
				{
					// Look up activity type
					activityType = BusinessProcessUtil.getActivityType(activity.getActivityType().getActivityTypeId());
				}
			}			
			
			// success decides in the finally block whether the transaction is committed or rolled
			// back.
			IDataAccessSession session = null;
			IDataAccessTransaction tx = null;
			boolean success = false;
			
			try
			{
				// Every write below goes through this one transaction on the current session, so
				// the history row and the state rows commit or roll back together.
				session = DataAccessContext.getCurrentSession();
				tx = session.beginTransaction();
				
				String historyEventId = null;
				// The history row is written before any state update.
				historyEventId = recordHistory(businessProcessId, processInstanceId, eventTime, eventType, userKey, locationKey, deviceKey, activityId, activityReference, lastActivityOutcome);
				
				outputData.setData(CoreUIDataTypes.BUSINESS_PROCESS_EVENT_ID_DATA, historyEventId);			
				
				// This defaults to TRUE when the input is absent, so state is updated unless the
				// caller passes false explicitly.
				Boolean updateInfo = inputData.getBooleanData("lorvemex.core.business.process.UpdateInstanceInfo", Boolean.TRUE);
				
				if(updateInfo)	{
					// startedBy is an empty string when no user could be resolved.
					updateBPInstanceState(	processInstanceId, businessProcessId, eventType, eventTime, 
											activity, activityReference, lastActivityOutcome, 
											activityType, (userKey!=null)? userKey.getUserId(): "", data);
				}
				
				// convertToBPStatus returns STARTED for PROCESS_START, ACTIVITY_START and
				// ACTIVITY_END, so the call hierarchy top is saved on each of these events.
				if(convertToBPStatus(eventType)==BPInstanceStatus.STARTED)
				{
					recordTopOfBPCallHierarchy(data);
				}
				
				// This is reached only when every step above succeeded. An exception leaves it
				// false, and the finally block rolls back.
				success=true;
			}
			finally
			{
				if(success)
				{
					// A failed commit is logged and rethrown, so the action returns Fail.
					try { tx.commit(); } catch (DatabaseException e) {
						logger.log(1000, "Failed to commit transation",e);
						throw e;
					}
				}
				else
				{
					try
					{
						// A rollback failure is only logged, so the exception that caused the
						// rollback still reaches the outer catch.
						tx.rollback();
					}
					catch(Exception e)
					{
						logger.log(1000, "Failed to rollback transation",e);
					}
				}
			}
			
			// Reached only after a successful commit.
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		catch (Exception e) {
			logger.log(1000, "Failed to record business process history and state",e);
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}

	// Builds a new history entity with a fresh UUID as its id and saves it, returning that id.
	// Null keys leave the user, location or device unset, while null activity fields are stored as
	// passed. Each failure is logged with the event and rethrown, so execute rolls back.
	private String recordHistory(String businessProcessId, String processInstanceId, Date eventTime, String eventType,
			IUserKey userKey, ILocationKey locationKey, IDeviceKey deviceKey, String activityId,
			String activityReference, String lastActivityOutcome) throws DatabaseException, PropertyValidationException, UnknownServerException {
		
		IBusinessProcessHistory event = new BusinessProcessHistory();

		try
		{
			String eventId = StringUtils.getUUID();
			event.setEventId(eventId);
			event.setBusinessProcessId(businessProcessId);
			event.setProcessInstanceId(processInstanceId);
			event.setEventTime(eventTime);
			event.setEventType(eventType);
			if(userKey!=null)		{ event.setUserId(userKey.getUserId()); }
			if(locationKey!=null)	{ event.setLocationId(locationKey.getLocationId()); }
			if(deviceKey!=null)		{ event.setDeviceId(deviceKey.getDeviceId()); }
			event.setActivityId(activityId);
			event.setActivityInstanceRef(activityReference);
			event.setOutcome(lastActivityOutcome);
	
			IBusinessProcessHistoryServer server = (IBusinessProcessHistoryServer) EntityServerProxy.getServer(BusinessProcessHistory.ENTITY_QNAME);
			
			server.save((IKeyedEntity) event);
			logger.log(300, "Successfully recorded "+event);
			return eventId;
		}
		catch (DatabaseException e) {
			logger.log(1000, "Failed to record "+event, e);
			throw e;
		}
		catch (PropertyValidationException e) {
			logger.log(1000, "Failed to record "+event, e);
			throw e;
		}
		catch (UnknownServerException e) {
			logger.log(1000, "Failed to record "+event, e);
			throw e;
		}
	}

	// Loads the process instance under an update lock, or creates it when no record exists. For
	// the four activity statuses it also finds or creates the matching activity instance and its
	// data row. Saves are done in this order: instance, activity instance, data.
	private IApplicationProcessOutcome updateBPInstanceState(String bpInstanceId, String businessProcessId,
			String eventType, Date eventTime, IActivity activity, String activityInstanceReference, String activityOutcome, 
			IActivityType<?> activityType, String startedBy, IBusinessProcessData data) throws UnknownServerException, DatabaseException, UnknownEntityException, PropertyValidationException{
		
		BPInstanceStatus bpStatus = convertToBPStatus(eventType);
		
		BPActivityInstanceStatus actInstStatus = convertToActivityStatus(eventType);

		try 
		{
			IBPInstanceServer bpInstServer = (IBPInstanceServer) EntityServerProxy.getServer(BPInstance.ENTITY_QNAME);
			IBPActivityInstanceServer bpActInstServer = (IBPActivityInstanceServer) EntityServerProxy.getServer(BPActivityInstance.ENTITY_QNAME);
			IBPActivityDataServer bpActDataServer = (IBPActivityDataServer) EntityServerProxy.getServer(BPActivityData.ENTITY_QNAME);
			
			IBPInstance bpInst = null;
			IBPActivityInstance bpActInst = null;
			IBPActivityData bpActData= null;
			
			// This key is reused at the end to link the activity instance to its process instance.
			IBPInstanceKey bpInstKey = (IBPInstanceKey) EntityFactory.getInstance().getEntityByName(BPInstanceKey.ENTITY_QNAME);
			bpInstKey.setInstanceId(bpInstanceId);
			try {
				bpInst = (IBPInstance) bpInstServer.load(bpInstKey, LockType.UPDATE_LOCK);
	
			} catch (NoSuchRecordException e) {
				// A new instance gets the event time as its start, so an instance first seen on a
				// later event still has a start time.
				bpInst = (IBPInstance) EntityFactory.getInstance().getEntityByName(BPInstance.ENTITY_QNAME);
				bpInst.setInstanceId(bpInstanceId);
				bpInst.setStartedAt(eventTime);
			}
			
			String dataType = null;			
			
			bpInst.setBusinessProcessId(businessProcessId);
			// The status is overwritten on every event. For example, ACTIVITY_START_ERROR or
			// ACTIVITY_COMPENSATED maps to UNKNOWN.
			bpInst.setStatus(bpStatus);
			bpInst.setLastActivityAt(eventTime);
			
			boolean isProcessStatusChange = isProcessStatusChange(eventType);
	
			// Start and completion stamps change only on process events, and only PROCESS_START
			// records who started the instance.
			if(isProcessStatusChange)
			{
				if(bpStatus==BPInstanceStatus.STARTED)
				{
					bpInst.setStartedAt(eventTime);
					bpInst.setStartedBy(startedBy);
				}
				else if(bpStatus==BPInstanceStatus.COMPLETED || bpStatus==BPInstanceStatus.ERROR)
				{
					bpInst.setCompletedAt(eventTime);
				}
			}
			
			// ACTIVITY_COMPENSATED maps to UNKNOWN here, so it updates only the instance row and
			// writes no activity rows.
			if(actInstStatus!=BPActivityInstanceStatus.UNKNOWN)
			{
				IListCriteria crit;
				List<?> activtyInstances;
				crit =  new ListCriteria();
				// Matching on instance, activity id and instance reference lets ACTIVITY_END
				// update the row that ACTIVITY_START created. For example, a start and then an end
				// with the same reference leave one row, first STARTED and then COMPLETED.
				crit.getFilters().add(new TextValueFilter("InstanceId",bpInstanceId));
				crit.getFilters().add(new TextValueFilter("ActivityId",activity.getActivityId()));
				crit.getFilters().add(new TextValueFilter("ActivityInstanceReference",activityInstanceReference));
				
				activtyInstances = bpActInstServer.listAll(crit);
				
				if(!activtyInstances.isEmpty())
				{
					if(actInstStatus==BPActivityInstanceStatus.STARTED)
					{
						// A repeated start is only logged, and the existing row is reused.
						logger.log(800, "A matching activity instance reference already exists ...");
					}
					// Only the first match is loaded, under an update lock.
					bpActInst = (IBPActivityInstance) bpActInstServer.load((IBPActivityInstanceKey) ((IKeyedListElement)activtyInstances.get(0)).getKey(), LockType.UPDATE_LOCK);
				}
				
				// A row is created only when no match was found, and it gets a fresh UUID.
				if(bpActInst==null)	{
					bpActInst = (IBPActivityInstance) EntityFactory.getInstance().getEntityByName(BPActivityInstance.ENTITY_QNAME);
					bpActInst.setActivityInstanceId(StringUtils.getUUID());
				}
				
				bpActInst.setActivityId(activity.getActivityId());
				bpActInst.setActivityName(activity.getName());
				bpActInst.setActivityInstanceReference(activityInstanceReference);
				bpActInst.setActivityOutcome(activityOutcome);
	
				if(activityType!=null) { bpActInst.setActivityType(activityType.getImplementationType()); }

				bpActInst.setBPInstanceKey(bpInstKey);
				
				bpActInst.setStatus(actInstStatus);
				
				
				// Start events stamp startedAt and mark the data as INPUT. End events stamp
				// completedAt and mark it OUTPUT.
				if(	actInstStatus==BPActivityInstanceStatus.STARTED ||
					actInstStatus==BPActivityInstanceStatus.START_ERROR
				){
					bpActInst.setStartedAt(eventTime);
					dataType="INPUT";
				}
				else if(actInstStatus==BPActivityInstanceStatus.COMPLETED || actInstStatus==BPActivityInstanceStatus.END_ERROR)
				{
					bpActInst.setCompletedAt(eventTime);
					dataType="OUTPUT";
				}
				
				// Set only once, by the first activity event recorded for the instance. Later
				// events leave it unchanged.
				if(bpInst.getStartingActivityInstance()==null || bpInst.getStartingActivityInstance().isEmpty())
				{
					bpInst.setStartingActivityInstance((IBPActivityInstanceKey) bpActInst.getKey());
				}
				
				// Reuse any data entry already recorded for this activity instance and data type
				crit =  new ListCriteria();
				// Keying on the activity instance and the data type means a repeated event
				// overwrites its earlier INPUT or OUTPUT entry instead of adding another.
				crit.getFilters().add(new TextValueFilter("ActivityInstanceId",bpActInst.getActivityInstanceId()));
				crit.getFilters().add(new TextValueFilter("Type",dataType));
				
				List<?> actDataList = bpActDataServer.listAll(crit);
	
				if(!actDataList.isEmpty())
				{
					logger.log(800, "A matching activity data entry already exists ...");
					bpActData = (IBPActivityData) bpActDataServer.load((IBPActivityDataKey) ((IKeyedListElement)actDataList.get(0)).getKey(), LockType.UPDATE_LOCK);
				}
				
				if(bpActData==null)
				{
					bpActData = (IBPActivityData) EntityFactory.getInstance().getEntityByName(BPActivityData.ENTITY_QNAME);
					bpActData.setInstanceDataId(StringUtils.getUUID());
				}
				
				// The whole business process data object is stored with the entry.
				bpActData.setData(data);
				bpActData.setBPActivityInstanceKey((IBPActivityInstanceKey) bpActInst.getKey());
				bpActData.setType(dataType);
			}
			
			// lastUpdated uses the current time, which is separate from the event time stored in
			// the other fields.
			bpInst.setLastUpdated(DateUtils.getNow());
			bpInstServer.save((IKeyedEntity)bpInst);
			
			if(bpActInst!=null) {
				bpActInst.setLastUpdated(DateUtils.getNow());
				bpActInstServer.save((IKeyedEntity)bpActInst);
			}
			
			// trace runs after the instance rows are saved, so it logs their final statuses.
			trace(businessProcessId, data, bpInst, bpActInst, isProcessStatusChange);
			
			if(bpActData!=null) {
				bpActDataServer.save((IKeyedEntity)bpActData);
			}
			
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		} 
		catch (UnknownEntityException e) {
			logError(bpInstanceId, businessProcessId, activity, bpStatus, actInstStatus, e);
			throw e;
		} catch (UnknownServerException e) {
			logError(bpInstanceId, businessProcessId, activity, bpStatus, actInstStatus, e);
			throw e;
		} catch (DatabaseException e) {
			logError(bpInstanceId, businessProcessId, activity, bpStatus, actInstStatus, e);
			throw e;
		}
	}

	// Copies only the top entry of the call hierarchy stack, which peek does not remove, into a
	// new entity and saves it. Each call saves a new row. The method does nothing when the data,
	// the stack or the top entry is null.
	private void recordTopOfBPCallHierarchy(IBusinessProcessData businessProcessData) throws UnknownServerException, DatabaseException, PropertyValidationException {
		if(businessProcessData!=null && businessProcessData.getBpCallHierarchy()!=null){
			IBPCallHierarchyData bpCallHierarchyTopData = (IBPCallHierarchyData) businessProcessData.getBpCallHierarchy().peek();
			if(bpCallHierarchyTopData == null) { return;}
			try {
				IBPCallHierarchy bpCallHierarchyTop = new BPCallHierarchy();
				bpCallHierarchyTop.setCalleeBPInstance(bpCallHierarchyTopData.getCalleeBPInstance());
				bpCallHierarchyTop.setCallerBPInstance(bpCallHierarchyTopData.getCallerBPInstance());
				bpCallHierarchyTop.setCallerActivityInstance(bpCallHierarchyTopData.getCallerActivityInstance());
				bpCallHierarchyTop.setCallType(bpCallHierarchyTopData.getCallType());
				IBPCallHierarchyServer bpCallHierarchyServer = 
						(IBPCallHierarchyServer) EntityServerProxy.getServer(BPCallHierarchy.ENTITY_QNAME);
				bpCallHierarchyServer.save((IKeyedEntity) bpCallHierarchyTop);
			} catch (UnknownServerException e){
				throw e;
			}catch (DatabaseException e){
				throw e;
			} catch (PropertyValidationException e) {
				throw e;
			}
		}
		
	}

	// The activity id is included in the message only when an activity is known.
	private void logError(String bpInstanceId, String businessProcessId, IActivity activity, BPInstanceStatus bpStatus,
			BPActivityInstanceStatus actInstStatus, Exception e) {
		if(activity!=null)
		{
			logger.log(	1000, "Failed to save or update business process instance information. BP= "+businessProcessId+"; Status="+bpStatus+"; Activity="+activity.getActivityId()+"; ActivityStatus="+actInstStatus+"; BPInstance="+bpInstanceId, e);
		}
		else
		{
			logger.log(	1000, "Failed to save or update business process instance information. BP= "+businessProcessId+"; Status="+bpStatus+"; BPInstance="+bpInstanceId, e);
			
		}
	}

	// Maps an event type to the instance status. PROCESS_START, ACTIVITY_START and ACTIVITY_END
	// give STARTED, PROCESS_END gives COMPLETED and PROCESS_END_IN_ERROR gives ERROR. Any other
	// type, including null, gives UNKNOWN.
	private BPInstanceStatus convertToBPStatus(String eventType) {
		
		if("PROCESS_START".equals(eventType) || 
		   "ACTIVITY_START".equals(eventType) ||
           "ACTIVITY_END".equals(eventType)) {
			return BPInstanceStatus.STARTED;
		}
		else if("PROCESS_END".equals(eventType))
		{
			return BPInstanceStatus.COMPLETED;
		}
		else if("PROCESS_END_IN_ERROR".equals(eventType))
		{
			return BPInstanceStatus.ERROR;
		}
		return BPInstanceStatus.UNKNOWN;
	}

	// True only for the three process-level event types. These are the only events that set the
	// instance's start or completion fields and write the process trace line.
	private boolean isProcessStatusChange(String eventType) {
		
		if(	"PROCESS_START".equals(eventType) || 
			"PROCESS_END".equals(eventType) ||
			"PROCESS_END_IN_ERROR".equals(eventType)
		)
			return true;
		
		return false;
	}

	// Decides whether activity inputs are read in execute. It accepts ACTIVITY_COMPENSATED, which
	// convertToActivityStatus does not map.
	private boolean isActivityStatusChange(String eventType) {
		
		return "ACTIVITY_START".equals(eventType) || 
			"ACTIVITY_END".equals(eventType) ||
			"ACTIVITY_COMPENSATED".equals(eventType) ||
			"ACTIVITY_START_ERROR".equals(eventType) ||
			"ACTIVITY_END_ERROR".equals(eventType);
	}

	// Only the start, end and their two error variants map to a status. Every other type gives
	// UNKNOWN, which tells updateBPInstanceState to skip the activity rows.
	private BPActivityInstanceStatus convertToActivityStatus(String eventType)
	{
		if("ACTIVITY_START".equals(eventType)) {
 
			return BPActivityInstanceStatus.STARTED;
		}
		if("ACTIVITY_END".equals(eventType)) {
			
			return BPActivityInstanceStatus.COMPLETED;
		}
		
		if("ACTIVITY_START_ERROR".equals(eventType)) {
 
			return BPActivityInstanceStatus.START_ERROR;
		}
		if("ACTIVITY_END_ERROR".equals(eventType)) {
			
			return BPActivityInstanceStatus.END_ERROR;
		}

		return BPActivityInstanceStatus.UNKNOWN;
	}

	// Writes to a logger named after the process, and only when business process debug logging is
	// enabled. It writes one line for the activity's new status when an activity instance was
	// written, and one for the process status on process events.
	private void trace(String businessProcessId,
			IBusinessProcessData data, IBPInstance bpInst, IBPActivityInstance bpActInst, boolean isProcessStatusChange)
	{
		if(BusinessProcessUtil.isDebugLogEnabled())
		{
			String processLoggerID = BusinessProcessUtil.convertToLoggerName(businessProcessId);
			
			Logger processLogger = Logger.getLogger(processLoggerID);
			
			if(processLogger!=null)
			{
				if(bpActInst!=null)
				{
					String message = "";
					switch(bpActInst.getStatus())
					{
					case STARTED:
						message = " > Started '"+bpActInst.getActivityId()+"' . Inputs = ";
						break;
					case COMPLETED:
						message = " < Completed '"+bpActInst.getActivityId()+"'. Outputs = ";
						break;
					case COMPENSATED:
						message = " < Compensated '"+bpActInst.getActivityId()+"'. Outputs = ";
						break;
					case COMPENSATING:
						message = " > Compensating '"+bpActInst.getActivityId()+"'. Inputs = ";
						break;
					case END_ERROR:
						message = " < Ended in Error '"+bpActInst.getActivityId()+"'. Outputs = ";
						break;
					case PURGED:
						message = " < Purged '"+bpActInst.getActivityId()+"'. Process Data = ";
						break;
					case START_ERROR:
						message = " ! Failed to Start '"+bpActInst.getActivityId()+"'. Inputs = ";
						break;
					default:
						message = " . Unexpected status update to '"+bpActInst.getStatus()+"'  in '"+bpActInst.getActivityId()+"' . Process Data = ";
						break;			
					}
					
					// Each message ends with the process data as text, labelled as inputs or
					// outputs by the status.
					processLogger.log(300, message+data.getProcessData().toString());
				}
				
				if(isProcessStatusChange)
				{
					String message = "";
		
					// The instance status here was set from convertToBPStatus earlier in this
					// call.
					switch(bpInst.getStatus())
					{
					case STARTED:
						message = "Process Started"; break;
					case COMPENSATED:
						message = "Process Compensated"; break;
					case COMPENSATING:
						message = "Process Compensating"; break;
					case COMPLETED:
						message = "Process Completed"; break;
					case ERROR:
						message = "Process Ended in Error"; break;
					case PURGED:
						message = "Process Purged"; break;
					case UNKNOWN:
						// The UNKNOWN message includes the status name itself.
						message = "Process in an unexpected state '"+bpInst.getStatus()+"' ";
					default:
						break;
					}
					processLogger.log(300, message+". Data = "+data.getProcessData().toString());
				}
			}
		}
	}
}
