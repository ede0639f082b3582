package com.lorvemex.mfc.activityLogEntry.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.StartDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryServer;

import java.util.Date;
import java.util.List;

/**
 * Example custom action that checks the presence of activity log entries for an entity within a specified window of time.
 */
@Inputs(
{
    // Only the entity name is required; either date may be absent, and each one only narrows the
    // window when it is supplied.
    @Input(name = "lorvemex.coreUI.EntityName", type = String.class, required = true),
    @Input(name = CheckActivityLogByEntityAndDates.START_DATE_DATA_NAME, type = Date.class),
    @Input(name = CheckActivityLogByEntityAndDates.END_DATE_DATA_NAME, type = Date.class)
})
@Outcomes(
{
    "Empty",
    "NotEmpty",
})
public class CheckActivityLogByEntityAndDates implements IUIAction
{
    private static final long serialVersionUID = 1;

    private static Logger logger = Logger.getLogger(CheckActivityLogByEntityAndDates.class.getName());

    /**
     * Name of the input that specifies the start date/time of the window.
     */
    public static final String START_DATE_DATA_NAME = "lorvemex.coreProcessing.StartDate";
    public static final IApplicationProcessDataType START_DATE_DATA = new ApplicationProcessDataType(START_DATE_DATA_NAME, String.class.getName());
   
    /**
     * Name of the input that specifies the end date/time of the window.
     */
    public static final String END_DATE_DATA_NAME = "lorvemex.coreProcessing.EndDate";
    public static final IApplicationProcessDataType END_DATE_DATA = new ApplicationProcessDataType(END_DATE_DATA_NAME, String.class.getName());
   
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException
    {
        // Get the entity name from the input process data
        String entityName = (String)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.ENTITY_NAME_DATA);

        // Get the start and end date/time from the input process data
        Date startDate = (Date)UIActionFunctions.getOptionalDataItem(inputData, START_DATE_DATA, null);
        Date endDate = (Date)UIActionFunctions.getOptionalDataItem(inputData, END_DATE_DATA, null);

        // Build the list filters required to list any suitable activity log entries
        IListCriteria criteria = new ListCriteria();
        // Entries are matched on the entity name alone; the namespace is not part of this check.
        criteria.getFilters().add(new TextValueFilter("EntryEntityName", entityName));
        // Each bound is applied on its own. A start date alone gives an open-ended window from
        // that time onward, and with neither date any entry for the entity counts.
        if (startDate != null)
        {
            criteria.getFilters().add(new StartDateTimeValueFilter("EntryDate", startDate));
        }

        if (endDate != null)
        {
            criteria.getFilters().add(new EndDateTimeValueFilter("EntryDate", endDate));
        }

        // Only require 1 entry and that is all that should be retrieved
        criteria.setMaxRows(1);
        // Only the existence of a match matters, so one row is enough to choose between the two
        // outcomes.
        criteria.setPageInfo(new PageInfo(0, 1));

        try
        {
            // Get a server for ActivityLogEntry entities
            IActivityLogEntryServer server = (IActivityLogEntryServer)EntityServerProxy.getServer(ActivityLogEntry.ENTITY_QNAME);
            
            // Retrieve any activity log entries that match the specified criteria
            List<IKeyedListElement> elementList = server.listAll(criteria);
            // A null result is treated the same as an empty list, so both lead to the Empty
            // outcome.
            if (elementList == null || elementList.isEmpty())
            {
                // There are no entries that match the criteria
                return CoreUIOutcomes.EMPTY_OUTCOME;
            }

            // There are entries that match the criteria
            return CoreUIOutcomes.NOT_EMPTY_OUTCOME;
        }
        catch (Exception e)
        {
            // The failure is logged before it is rethrown, so the cause is recorded even if the
            // caller handles the exception.
            logger.log(1000, "Failed to check activity log", e);

            // The failure is wrapped and rethrown rather than mapped to an outcome, so an error is
            // never reported as Empty or NotEmpty.
            throw new UIProcessException(e);
        }
    }
}
