/*
 * Loads the single most recently raised alert that satisfies whichever optional filters are
 * supplied. Each input that is present adds one filter to a list criteria, while absent or empty
 * inputs add none, so with no inputs the latest alert overall is chosen. The alert server lists
 * matching entries sorted by dateTimeRaised in descending order and limited to one entry. The key
 * of that entry is then used to load the full alert with a read lock, and that alert is written to
 * the output. NoSuchRecord is returned when nothing matches, and failures in the server lookup or
 * the database are rethrown as UIProcessException.
 */
package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.servers.SortDirection;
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
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.alert.Alert;
import com.lorvemex.mfc.alert.IAlert;
import com.lorvemex.mfc.alert.IAlertKey;
import com.lorvemex.mfc.alert.IAlertServer;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.location.ILocationKey;

import java.util.List;

/**
 * Loads the most recently raised alert matching the optional filters.
 */
@Inputs({
	// None of these inputs is marked as required, and each one only narrows the search when it is
	// given.
	@Input(name="lorvemex.mfc.DeviceKey", type=IDeviceKey.class),
	@Input(name="lorvemex.mfc.LocationKey", type=ILocationKey.class),
	@Input(name=LoadFirstAlertAction.ALERT_TYPE_ID_DATA_NAME, type=String.class),
	@Input(name=LoadFirstAlertAction.PRIORITY_DATA_NAME, type=Integer.class),
	@Input(name=LoadFirstAlertAction.STATUS_DATA_NAME, type=String.class),
	@Input(name=LoadFirstAlertAction.ALLOW_CACHING_DATA_NAME, type=Boolean.class)
})
@Outputs({
    @Output(name = "lorvemex.mfc.Alert", type=IAlert.class)
})
@Outcomes({"NoSuchRecord", "Success"})
@SessionManagement(DataSessionManagementType.MAKE_NEW_SESSION)
public class LoadFirstAlertAction implements IUIAction {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    // Holds a comma-delimited list of alert type ids, for example "A,B", which is split before the
    // filter is built.
    public static final String ALERT_TYPE_ID_DATA_NAME = "lorvemex.mfc.alert.AlertTypeId";
	// Each data type descriptor pairs an input name with its value class and is the key used to
	// read that item below.
	public static final IApplicationProcessDataType ALERT_TYPE_ID_DATA = new ApplicationProcessDataType(
			ALERT_TYPE_ID_DATA_NAME, String.class.getName());

	public static final String PRIORITY_DATA_NAME = "lorvemex.mfc.alert.Priority";
	public static final IApplicationProcessDataType PRIORITY_DATA = new ApplicationProcessDataType(
			PRIORITY_DATA_NAME, Integer.class.getName());

	public static final String STATUS_DATA_NAME = "lorvemex.mfc.alert.Status";
	public static final IApplicationProcessDataType STATUS_DATA = new ApplicationProcessDataType(
			STATUS_DATA_NAME, String.class.getName());

	// The value is passed straight through to the server listing call and decides whether cached
	// results may be used.
	public static final String ALLOW_CACHING_DATA_NAME = "lorvemex.mfc.alert.AllowCaching";
	public static final IApplicationProcessDataType ALLOW_CACHING_DATA = new ApplicationProcessDataType(
			ALLOW_CACHING_DATA_NAME, Boolean.class.getName());



    /* (non-Javadoc)
     * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
     */
    public IApplicationProcessOutcome execute(final IApplicationProcessData inputData,
            final IApplicationProcessData outputData) throws ApplicationProcessException,
            UIProcessException {

        IDeviceKey deviceKey;
        ILocationKey locationKey;
        String alertTypeIds;
        Integer priority;
        String status;
        boolean allowCaching;

        try
        {
        	// The device and location keys are read by name, and the other items through their
        	// data type descriptors. Any of them may come back absent.
        	deviceKey = (IDeviceKey)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.DeviceKey");
            locationKey = (ILocationKey)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.LocationKey");
            alertTypeIds = (String)UIActionFunctions.getOptionalDataItem(inputData, ALERT_TYPE_ID_DATA);
            priority = (Integer)UIActionFunctions.getOptionalDataItem(inputData, PRIORITY_DATA);
            status = (String)UIActionFunctions.getOptionalDataItem(inputData, STATUS_DATA);
            // The third argument supplies true as the fallback value, so caching is allowed unless
            // the input turns it off.
            allowCaching = (Boolean)UIActionFunctions.getOptionalDataItem(inputData, ALLOW_CACHING_DATA, true);

            // Looks up the server for the alert entity. An unknown server raises
            // UnknownServerException, which is wrapped below.
            IAlertServer server = (IAlertServer)EntityServerProxy.getServer(Alert.ENTITY_QNAME);

            IListCriteria criteria = new ListCriteria();

            // Only the id taken from each key is used as the filter value, not the key object
            // itself.
            if (deviceKey != null) {
	            criteria.getFilters().add(new TextValueFilter("DeviceId", deviceKey.getDeviceId()));
            }
            
            if (locationKey != null) {
	            criteria.getFilters().add(new TextValueFilter("LocationId", locationKey.getLocationId()));
            }

            // Empty strings are treated like absent values and add no filter.
            if (StringUtils.notEmpty(alertTypeIds)) {
                // All the split ids go into one AlertTypeId filter rather than one filter per id.
                criteria.getFilters().add(
                    new TextValueFilter("AlertTypeId",
                        StringUtils.splitCommaDelimitedString(alertTypeIds)));
            }

            if (priority != null) {
            	criteria.getFilters().add(new TextValueFilter("Priority",
                    priority));
            }

            if (StringUtils.notEmpty(status)) {
            	criteria.getFilters().add(new TextValueFilter("Status", status));
            }

            // With the newest entries first, the first listed entry is the most recently raised
            // alert, and the single-entry page below relies on this order.
            criteria.addOrderByProperty(new OrderByProperty("dateTimeRaised", SortDirection.DESCENDING));
            // Only the first page with one entry is requested, because only the top row is used.
            criteria.setPageInfo(new PageInfo(0, 1));

            // The listing returns keyed list elements rather than full alerts, so the matching
            // alert is loaded separately below.
            List<IKeyedListElement> list = server.listAll(criteria, allowCaching);

            if (list.size() == 0) {
                return CoreUIOutcomes.NO_SUCH_RECORD_OUTCOME;
            }

            // The key of the list entry is cast to IAlertKey and used to load the full alert under
            // a read lock.
            IAlert alert = (IAlert) server.load((IAlertKey) list.get(0).getKey(), LockType.READ_LOCK);

            outputData.setData(Alert.ENTITY_DATA_TYPE, alert);

            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        catch (UnknownServerException e)
        {
            // Only these two exception types are wrapped. An ApplicationProcessException from the
            // calls above propagates as the method declares.
            throw new UIProcessException(e);
        }
        catch (DatabaseException e)
        {
            throw new UIProcessException(e);
        }
    }
}
