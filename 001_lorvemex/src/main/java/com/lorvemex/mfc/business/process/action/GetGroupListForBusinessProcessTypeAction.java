/*
 * Looks up the groups linked to a business process type and publishes their keys as a list.
 * execute reads an optional business process type key, hands it to
 * getGroupsListForBusinessProcessType, and writes whatever that returns to the output list item,
 * ending in the success outcome unless an exception escapes. The helper queries the business
 * process type group server with a filter on the process type ID, and returns an empty list when
 * there is no key or no ID to filter on.
 */
package com.lorvemex.mfc.business.process.action;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessTypeGroup;
import com.lorvemex.core.business.process.IBusinessProcessTypeGroupServer;
import com.lorvemex.core.business.process.IBusinessProcessTypeKey;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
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

import java.util.ArrayList;
import java.util.List;

/**
 * This action gets the groups list for a business process type 
 *
 */
@Inputs(
{
  @Input(name = "lorvemex.core.business.process.BusinessProcessTypeKey", type = IBusinessProcessTypeKey.class)
})
@Outputs(
{
  @Output(name = "lorvemex.coreUI.List", type = List.class)
})
@Outcomes(value =
{
  "Success"
})
public class GetGroupListForBusinessProcessTypeAction implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(GetGroupListForBusinessProcessTypeAction.class.getName());

    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException, UIProcessException
    {
        // A missing item yields null here, which the helper treats as no type given rather than as
        // an error.
        IBusinessProcessTypeKey businessProcessTypeKey = (IBusinessProcessTypeKey)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.core.business.process.BusinessProcessTypeKey", null);
        outputData.setData(CoreUIDataTypes.LIST_DATA, getGroupsListForBusinessProcessType(businessProcessTypeKey));

        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

    /**
     * Gets the group keys linked to the given business process type.
     * 
     * @param businessProcessTypeKey
     *            The key of the business process type, may be null
     * @return The group keys, or an empty list if no process type ID is given
     */
    private List<IGroupKey> getGroupsListForBusinessProcessType(IBusinessProcessTypeKey businessProcessTypeKey) throws UIProcessException
    {
        try
        {
            // The server is obtained before the key is checked, so an unknown-server failure is
            // raised even when the key is null and no query would run.
            IBusinessProcessTypeGroupServer server = (IBusinessProcessTypeGroupServer)EntityServerProxy.getServer(BusinessProcessTypeGroup.ENTITY_QNAME);
            List<IGroupKey> groupsList = new ArrayList<IGroupKey>();
            // A null key and a key whose process type ID fails the notEmpty check both skip the
            // query, so the empty list created above is returned.
            if (businessProcessTypeKey != null && StringUtils.notEmpty(businessProcessTypeKey.getProcessTypeId()))
            {
                IListCriteria criteria = new ListCriteria();
                // The criteria holds this single filter, matching ProcessTypeId against the key's
                // ID text.
                criteria.getFilters().add(new TextValueFilter("ProcessTypeId", businessProcessTypeKey.getProcessTypeId()));
                groupsList = server.getGroupsListForBusinessProcessType(criteria);
            }

            return groupsList;
        }
        catch (UnknownServerException ex)
        {
            // Both failure types are logged and rethrown as UIProcessException, so callers of
            // execute see one exception type for server and database errors.
            logger.log(1000, "Error creating business process type group server", ex);
            throw new UIProcessException(ex);
        }
        catch (DatabaseException ex)
        {
            logger.log(1000, "Error creating business process type group server", ex);
            throw new UIProcessException(ex);

        }
    }
}
