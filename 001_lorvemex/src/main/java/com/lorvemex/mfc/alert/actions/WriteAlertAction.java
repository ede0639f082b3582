/*
 * Builds one alert from the process inputs, stores it through the alert entity server and binds it
 * to the output as lorvemex.mfc.alert.Alert. The execute method reads every input as optional,
 * resolves a logging locale and a device key, and produces the message text through an expression
 * evaluator that sees all the input data. It requires either a message text or a message base and
 * id, assigns a caller-supplied or freshly generated alert id, and fills in type, time, priority
 * and status fields. The insert runs before the output is bound, and checked validation, server
 * and database errors are rethrown as UIProcessException.
 */
package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.generatedId.GeneratedId;
import com.lorvemex.core.generatedId.GeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedId;
import com.lorvemex.core.generatedId.IGeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedIdServer;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.MessageResources;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.format.DataFormatter;
import com.lorvemex.coreUI.format.DataFormatterFunctionMapper;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.alert.Alert;
import com.lorvemex.mfc.alert.AlertKey;
import com.lorvemex.mfc.alert.DispatchStatus;
import com.lorvemex.mfc.alert.IAlert;
import com.lorvemex.mfc.alert.IAlertKey;
import com.lorvemex.mfc.alert.IAlertServer;
import com.lorvemex.mfc.alert.Status;
import com.lorvemex.mfc.alertType.AlertTypeKey;
import com.lorvemex.mfc.device.DeviceDataTypes;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IUserKey;

import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Inserts the alert into the database and binds the alert object to the output data
 */
@Inputs( {
        // Of these inputs only the alert type id is declared required; every value is still read
        // through getOptionalDataItem, so each of the others may be absent.
        @Input(name="lorvemex.coreUI.UserLocale", type=ILocale.class),
        @Input(name="lorvemex.mfc.DeviceId", type=String.class),
        @Input( name="lorvemex.mfc.alert.AlertId", type=String.class),
        @Input( name="lorvemex.mfc.alert.Priority", type=Integer.class),
        @Input( name="lorvemex.mfc.alert.RepeatCount", type=Integer.class),
        @Input( name="lorvemex.coreUI.LoggingLocale", type=Locale.class),
        @Input( name="lorvemex.coreUI.MessageId", type=String.class),
        @Input( name= WriteAlertAction.ALERT_TYPE_ID_DATA_NAME, type=String.class, required = true),
        @Input( name=WriteAlertAction.DATE_TIME_RAISED_DATA_NAME, type=Date.class),
        @Input( name = "lorvemex.coreUI.MessageBasename", type=String.class),
        @Input( name= "lorvemex.mfc.DeviceKey", type=IDeviceKey.class),
        @Input( name= "lorvemex.mfc.LocationKey" , type=ILocationKey.class),
        @Input( name= "lorvemex.mfc.UserKey" , type=IUserKey.class),
        @Input( name= "lorvemex.mfc.alert.Status", type=String.class),
        @Input( name= "lorvemex.mfc.alert.DispatchStatus", type=String.class),
        @Input( name="lorvemex.coreUI.Message", type=String.class)
 })
@Outputs(
        @Output(name="lorvemex.mfc.alert.Alert", type=IAlert.class)
)
@Outcomes("Success")
@SessionManagement(DataSessionManagementType.MAKE_NEW_SESSION)
public class WriteAlertAction implements IUIAction {

	private static final long serialVersionUID = 1L;
	// Each name constant is paired with a descriptor of the same name and Java type, which is what
	// the optional-data lookups in execute are given.
	public static final String ALERT_ID_DATA_NAME = "lorvemex.mfc.alert.AlertId";
	public static final IApplicationProcessDataType ALERT_ID_DATA = new ApplicationProcessDataType(ALERT_ID_DATA_NAME, String.class.getName());
	public static final String ALERT_TYPE_ID_DATA_NAME = "lorvemex.mfc.alert.AlertTypeId";
	public static final IApplicationProcessDataType ALERT_TYPE_ID_DATA = new ApplicationProcessDataType(ALERT_TYPE_ID_DATA_NAME, String.class.getName());
	public static final String DATE_TIME_RAISED_DATA_NAME = "lorvemex.mfc.alert.DateTimeRaised";
	public static final IApplicationProcessDataType DATE_TIME_RAISED_DATA = new ApplicationProcessDataType(DATE_TIME_RAISED_DATA_NAME, Date.class.getName());
	public static final String PRIORITY_DATA_NAME  = "lorvemex.mfc.alert.Priority";
	public static final IApplicationProcessDataType PRIORITY_DATA = new ApplicationProcessDataType(PRIORITY_DATA_NAME, Integer.class.getName());
	public static final String REPEAT_COUNT_DATA_NAME = "lorvemex.mfc.alert.RepeatCount";
	public static final IApplicationProcessDataType REPEAT_COUNT_DATA = new ApplicationProcessDataType(REPEAT_COUNT_DATA_NAME, Integer.class.getName());
	public static final String STATUS_DATA_NAME  = "lorvemex.mfc.alert.Status";
	public static final IApplicationProcessDataType STATUS_DATA = new ApplicationProcessDataType(STATUS_DATA_NAME, String.class.getName());
	public static final String DISPATCH_STATUS_DATA_NAME  = "lorvemex.mfc.alert.DispatchStatus";
	public static final IApplicationProcessDataType DISPATCH_STATUS_DATA = new ApplicationProcessDataType(DISPATCH_STATUS_DATA_NAME, String.class.getName());


	/**
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData,
	 *      com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(final IApplicationProcessData inputData, final IApplicationProcessData outputData) throws UIProcessException,
			ApplicationProcessException
	{
		// Only PropertyValidationException, UnknownServerException and DatabaseException are
		// converted below; any other runtime exception raised in this block leaves execute
		// unchanged.
		try
		{
			Locale jLocale = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.LOGGING_LOCALE);
			ILocale locale = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.USER_LOCALE_DATA);
			String messageBase = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MESSAGE_BASENAME_DATA);
			String messageId = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MESSAGE_ID_DATA);
			String message = UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MESSAGE_DATA);
			IDeviceKey deviceKey = UIActionFunctions.getOptionalDataItem(inputData, DeviceDataTypes.DEVICE_KEY_DATA);
			String deviceId = UIActionFunctions.getOptionalDataItem(inputData, DeviceDataTypes.DEVICE_ID_DATA);
			// The location and user keys are looked up by their raw names instead of through a
			// descriptor constant.
			ILocationKey locationKey = UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.LocationKey");
			IUserKey userKey = UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.UserKey");
			String alertId = UIActionFunctions.getOptionalDataItem(inputData, ALERT_ID_DATA);
			String alertTypeId = UIActionFunctions.getOptionalDataItem(inputData, ALERT_TYPE_ID_DATA);
			// When no raise time is supplied the alert is stamped with the current time;
			// DateUtils.getNow() is evaluated on every call, even when the input is present.
			Date dateTimeRaised = UIActionFunctions.getOptionalDataItem(inputData, DATE_TIME_RAISED_DATA, DateUtils.getNow());
			Integer priority = UIActionFunctions.getOptionalDataItem(inputData, PRIORITY_DATA);
			Integer repeatCount = UIActionFunctions.getOptionalDataItem(inputData, REPEAT_COUNT_DATA);
			String status = UIActionFunctions.getOptionalDataItem(inputData, STATUS_DATA);		
			String dispatchStatus = UIActionFunctions.getOptionalDataItem(inputData, DISPATCH_STATUS_DATA);		

			// Fall back to the user locale, then the default locale
			if (jLocale == null)
			{
				// The resolved Java locale is used only to pick the resource bundle for the
				// message base and id lookup.
				jLocale = locale != null ? locale.getLocale() : Locale.getDefault();
			}

			// An explicit device key wins over a device id; if both are absent or the id is empty
			// the alert is stored with a null device key.
			if (deviceKey == null && StringUtils.notEmpty(deviceId))
			{
				deviceKey = new DeviceKey(deviceId);				
			}
			
			// The formatter must be registered and the input data added before any message is
			// resolved, so that expressions in the text can use the format functions and refer to
			// any input value.
			ApplicationProcessELEvaluator evaluator = new ApplicationProcessELEvaluator();
			DataFormatterFunctionMapper.setDataFormatter(evaluator.getContext(), DataFormatter.getInstance());
			evaluator.addInputData(inputData);

			// A direct message takes precedence and is run through the evaluator rather than
			// stored verbatim; the base and id lookup is tried only when no direct message was
			// given.
			if (StringUtils.notEmpty(message))
			{
				message = MessageResources.getMessage(message, evaluator);
			}
			else
			{
				if (StringUtils.notEmpty(messageBase) && StringUtils.notEmpty(messageId))
				{
					try
					{
						// A missing bundle or key leaves the message null, and the pair of base
						// and id is then stored without text.
						message = MessageResources.getLocalizedMessageWithException(messageBase, jLocale, messageId, evaluator);
					}
					catch (MissingResourceException mre)
					{
						// Ignore - the alert keeps the message base and id without a text.
					}

				}
			}
			// The check runs after resolution: it throws only when there is no text and the base
			// or the id is missing. For example, base and id with an unknown key passes, while a
			// base alone with no message fails.
			if ((StringUtils.isEmpty(messageBase) || StringUtils.isEmpty(messageId))
					&& StringUtils.isEmpty(message))
			{
				throw new UIProcessException("MissingData", "The variable '" + CoreUIDataTypes.MESSAGE_DATA.getName() + "' or '"
						+ CoreUIDataTypes.MESSAGE_BASENAME_DATA + "' and '" + CoreUIDataTypes.MESSAGE_ID_DATA + "' is required as an input");
			}


			IAlert alert = new Alert();
			// The base and id are stored only as a pair; one without the other is dropped.
			if (StringUtils.notEmpty(messageBase) && StringUtils.notEmpty(messageId))
			{
				alert.setMessageBase(messageBase);
				alert.setMessageId(messageId);
			}
			if (StringUtils.notEmpty(message))
			{
				// Texts over 200 characters keep their first 197 characters plus "...", so a
				// 250-character text becomes exactly 200 characters long.
				if (message.length() > 200)
				{
					message = message.substring(0, 197) + "...";
				}
				alert.setMessageText(message);
			}
			alert.setDeviceKey(deviceKey);
			alert.setLocationKey(locationKey);
			alert.setUserKey(userKey);
			
			// The alert server is fetched before the id branch because the generated-id loop needs
			// it for its existence check.
			IAlertServer alertServer = (IAlertServer) EntityServerProxy.getServer(Alert.ENTITY_QNAME);
			if (StringUtils.notEmpty(alertId))
			{
				// A caller-supplied id is used as given and is not checked against existing alerts
				// here.
				alert.setAlertId(alertId);
			}
			else
			{
				IGeneratedIdServer idServer = (IGeneratedIdServer) EntityServerProxy
						.getServer(GeneratedId.ENTITY_QNAME);
				// Ids come from the "alert" sequence; each pass draws the next number, turns it
				// into a key, and repeats while an alert with that key exists, so if 41 is taken
				// the loop moves on to 42.
				IGeneratedIdKey key = new GeneratedIdKey("alert");
				IAlertKey alertKey = null;
				do
				{
					IGeneratedId id = idServer.getNextGeneratedId(key);
					alertKey = new AlertKey(String.valueOf(id.getLastGeneratedId()));		
				} while(alertServer.checkExists(alertKey));
				alert.setKeyProperties(alertKey);
			}
			// The type id is wrapped as given; nothing in this method checks it for null or empty.
			alert.setAlertTypeKey(new AlertTypeKey(alertTypeId));
			alert.setDateTimeRaised(dateTimeRaised);
			// Priority and repeat count keep whatever defaults the new Alert has when they are not
			// supplied.
			if(priority != null)
			{
				alert.setPriority(priority);
			}
			if(repeatCount != null)
			{
				alert.setRepeatCount(repeatCount);
			}
			// Only "READ", compared without regard to case, gives READ; null or any other value,
			// including unknown names, becomes NEW.
			alert.setStatus(status != null && status.equalsIgnoreCase(Status.READ.name()) ? Status.READ : Status.NEW);
			DispatchStatus dispatchStatusEnum = DispatchStatus.NEW;
			if(dispatchStatus != null)
			{
				// Enum.valueOf is case-sensitive and throws IllegalArgumentException for an
				// unknown name, which none of the catch clauses here handles, so it propagates out
				// of execute.
				dispatchStatusEnum = DispatchStatus.valueOf(dispatchStatus);	
			}
			alert.setDispatchStatus(dispatchStatusEnum);
			// The alert is bound to the output only after the insert returns, so a failed insert
			// leaves the output unset.
			alertServer.insert(alert);
			
			outputData.setData("lorvemex.mfc.alert.Alert", alert);
	
		}
		catch (PropertyValidationException ex)
		{
			// The cast selects the UIProcessException constructor that takes a Throwable.
			throw new UIProcessException((Throwable) ex);
		}
		catch (UnknownServerException ex)
		{
			throw new UIProcessException(ex);
		}
		catch (DatabaseException ex)
		{
			throw new UIProcessException(ex);
		}

		// Success is the only outcome returned; every failure leaves the method by an exception.
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
}
