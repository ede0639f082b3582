package com.lorvemex.mfc.activityLogEntry.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.StartDateTimeValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryKey;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This custom UI action is provided as a simple example of how a UI action can achieve a bespoke requirement.
 * It lists the activity log entries of an entity between a start and an end date/time and outputs the loaded entries.
 */
@Inputs(
{
    // All four inputs are declared required here, and execute checks each one again before any
    // lookup is made.
    @Input(name = "lorvemex.coreUI.EntityName", type = String.class, required = true),
    @Input(name = "lorvemex.coreUI.EntityNamespace", type = String.class, required = true),
    @Input(name = "lorvemex.coreProcessing.StartDate", type = Date.class, required = true),
    @Input(name = "lorvemex.coreProcessing.EndDate", type = Date.class, required = true)
})
@Outputs(
{
    @Output(name = "lorvemex.coreUI.List", type = List.class)
})
@Outcomes(
{
    "Success"
})
@Deprecated
public class ListActivityLogByEntityAndDates implements IUIAction
{
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(ListActivityLogByEntityAndDates.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {
        // Get the other specified parameters
        String entityName = null;
        // The inputs are checked in the order shown. The first one that is missing or null throws
        // a MissingData exception, and the later inputs are not examined.
        if (inputData.containsNotNullData("lorvemex.coreUI.EntityName"))
        {
            entityName = (String)inputData.getData("lorvemex.coreUI.EntityName");
        }
        else
        {
            throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.EntityName' is required as an input");
        }

        String entityNamespace = null;
        if (inputData.containsNotNullData("lorvemex.coreUI.EntityNamespace"))
        {
            entityNamespace = (String)inputData.getData("lorvemex.coreUI.EntityNamespace");
        }
        else
        {
            throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.EntityNamespace' is required as an input");
        }
        
        Date startDate = null;
        if (inputData.containsNotNullData("lorvemex.coreProcessing.StartDate"))
        {
            startDate = (Date)inputData.getData("lorvemex.coreProcessing.StartDate");
        }
        else
        {
            throw new UIProcessException("MissingData", "The variable 'lorvemex.coreProcessing.StartDate' is required as an input");
        }
        
        Date endDate = null;
        if (inputData.containsNotNullData("lorvemex.coreProcessing.EndDate"))
        {
            endDate = (Date)inputData.getData("lorvemex.coreProcessing.EndDate");
        }
        else
        {
            throw new UIProcessException("MissingData", "The variable 'lorvemex.coreProcessing.EndDate' is required as an input");
        }
        
        // Build the list filters that define the criteria of the desired output
        IListCriteria criteria = new ListCriteria();
        // The namespace is read above, but only the entity name and the date window filter the
        // entries.
        criteria.getFilters().add(new TextValueFilter("EntryEntityName", entityName));
        // Both bounds are always applied because both dates are required. For example, a 09:00
        // start and a 17:00 end restrict EntryDate to that window.
        criteria.getFilters().add(new StartDateTimeValueFilter("EntryDate", startDate));
        criteria.getFilters().add(new EndDateTimeValueFilter("EntryDate", endDate));

        // Both the server lookup and the loading of each entry happen inside this try, so an error
        // in either is handled by the catch below.
        try
        {
            // Get a server for ActivityLogEntry entities
            IActivityLogEntryServer server = (IActivityLogEntryServer)EntityServerProxy.getServer(ActivityLogEntry.ENTITY_QNAME);

            // Retrieve any activity log entries that match the specified criteria
            List<IKeyedListElement> elementList = server.listAll(criteria);
            // The output keeps the order in which listAll returns the elements.
            List<IKeyedEntity<?>> entityList = new ArrayList<IKeyedEntity<?>>();
            // No row limit is set on the criteria, so one full load is made for every matching
            // element. For example, 500 matches means 500 loads.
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
            // A failure is logged and then raised to the caller. The list output is left unset, and
            // any entries loaded so far are discarded.
            logger.log(1000, "Failed to list activity log", e);
            throw new UIProcessException(e);
        }
       
        // Success is returned only when the listing completed.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
