package com.lorvemex.mfc.activityLogEntry.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.StartDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IOrderByProperty;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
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
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntryType;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryKey;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This action lists the activity log entries of an entity name and entry type for Maintenance,
 * ordered by entry date and optionally limited to a date/time window.
 */
@Inputs(
{
    // Entity name and entry type are required. Sort direction, row limit and both dates are
    // optional.
    @Input(name = "lorvemex.maintenance.activityLog.EntryEntityName", type = String.class, required = true),
    @Input(name = "lorvemex.maintenance.activityLog.EntryType", type = ActivityLogEntryType.class, required = true),
    @Input(name = "lorvemex.coreUI.ListOrderBySortDirection", type = SortDirection.class),
    @Input(name = "lorvemex.coreUI.MaxItems", type = Integer.class),
    @Input(name = ListActivityLogEntriesAction.START_DATE_DATA_NAME, type = Date.class),
    @Input(name = ListActivityLogEntriesAction.END_DATE_DATA_NAME, type = Date.class)
})
@Outputs(
{
    @Output(name = "lorvemex.coreUI.List", type = List.class)
})
@Outcomes(
{
    "Success"
})
public class ListActivityLogEntriesAction implements IUIAction
{
    /**
     * Name of the input that specifies the start date/time of the window.
     */
    public static final String START_DATE_DATA_NAME = "lorvemex.coreProcessing.StartDate";
    public static final IApplicationProcessDataType START_DATE_DATA = new ApplicationProcessDataType(ListActivityLogEntriesAction.START_DATE_DATA_NAME, Date.class.getName());

    /**
     * Name of the input that specifies the end date/time of the window.
     */
    public static final String END_DATE_DATA_NAME = "lorvemex.coreProcessing.EndDate";
    public static final IApplicationProcessDataType END_DATE_DATA = new ApplicationProcessDataType(ListActivityLogEntriesAction.END_DATE_DATA_NAME, Date.class.getName());

    // When no direction is supplied, entries are listed newest first.
    private final static SortDirection DEFAULT_SORT_DIRECTION = SortDirection.DESCENDING;

    private static final long serialVersionUID = 1;

    private static Logger logger = Logger.getLogger(ListActivityLogEntriesAction.class.getName());

    public ListActivityLogEntriesAction()
    {
    }

    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {
        // Define the filters that determine which activity log entries are to be listed
        IListCriteria criteria = new ListCriteria();

        String entityName = (String)UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.maintenance.activityLog.EntryEntityName");
        criteria.getFilters().add(new TextValueFilter("EntryEntityName", entityName));

        ActivityLogEntryType entryType = (ActivityLogEntryType)UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.maintenance.activityLog.EntryType");
        // The entry type is matched by its enum ordinal, so reordering the ActivityLogEntryType
        // constants would change which stored entries match.
        criteria.getFilters().add(new IntegerValueFilter("EntryType", entryType.ordinal()));
       
        // Get the list's order by direction
        SortDirection sortDirection = (SortDirection)UIActionFunctions.getOptionalDataItem(inputData, CommonUIDataTypes.LIST_ORDER_BY_SORT_DIRECTION_DATA, DEFAULT_SORT_DIRECTION);
       
        // Define the property to sort the list by
        IOrderByProperty orderByProperty = new OrderByProperty();
        orderByProperty.setPropertyName("entryDate");
        orderByProperty.setSortDirection(sortDirection);
        criteria.addOrderByProperty(orderByProperty);
       
        // Get the optional maximum number of items to list
        Integer maxRows = (Integer)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MAX_ITEMS);
        // When no maximum is supplied, setMaxRows is not called and the criteria keeps its own
        // default.
        if (maxRows != null)
        {
            criteria.setMaxRows(maxRows);
        }

        // Get the optional namespace property
        String entityNamespace = (String)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.coreUI.EntityNamespace");
       
        // Add a filter on the activity date range
        Date startDate = (Date)UIActionFunctions.getOptionalDataItem(inputData, ListActivityLogEntriesAction.START_DATE_DATA_NAME);
        // Each date bound is optional and independent. With only an end date, every entry up to
        // that time is listed.
        if (startDate != null)
        {
            criteria.getFilters().add(new StartDateTimeValueFilter("EntryDate", startDate));
        }

        Date endDate = (Date)UIActionFunctions.getOptionalDataItem(inputData, ListActivityLogEntriesAction.END_DATE_DATA_NAME);
        if (endDate != null)
        {
            criteria.getFilters().add(new EndDateTimeValueFilter("EntryDate", endDate));
        }

        // The session is closed when the block exits, including when an exception is thrown.
        try (IDataAccessSession dataAccess = DataAccessContext.getSession())
        {
            // Get a server for ActivityLogEntry entities
            IActivityLogEntryServer server = (IActivityLogEntryServer)EntityServerProxy.getServer(ActivityLogEntry.ENTITY_QNAME);

            // Retrieve any activity log entries that match the specified criteria
            List<IKeyedListElement> elementList = server.listAll(criteria);
            List<IKeyedEntity<?>> entityList = new ArrayList<IKeyedEntity<?>>();
            // Each matching element is loaded in full, one at a time. The row limit, when given,
            // bounds the number of loads.
            for (IKeyedListElement<?> listElement : elementList)
            {
                // Retrieve the full details of the matching activity log entry
                IActivityLogEntryKey key = (IActivityLogEntryKey)listElement.getKey();
                @SuppressWarnings({ "unchecked", "rawtypes" })
                IKeyedEntity entity = server.load(key, LockType.READ_LOCK);
                entityList.add(entity);
            }

            // The list of loaded activity log entry entities become the action's output
            outputData.setData(CoreUIDataTypes.LIST_DATA, entityList);
        }
        catch (Exception e)
        {
            // A failure is logged and then passed on to the caller, so no outcome is returned.
            logger.log(1000, "Failed to list activity log", e);
            throw new UIProcessException(e);
        }
       
        // Success is returned only when the listing completed.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
