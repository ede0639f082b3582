/*
 * Turns one business process type key plus a list of group keys into a list of new business
 * process type group entities, each linking that type to one group. execute reads both inputs,
 * asks the entity factory for a group entity per group key, fills in the two keys, and writes the
 * finished list back under the same list data type it read from. Output order follows input order,
 * with one entity per key, so duplicate group keys give duplicate entities.
 */
package com.lorvemex.mfc.business.process.action;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessTypeGroup;
import com.lorvemex.core.business.process.BusinessProcessTypeKey;
import com.lorvemex.core.business.process.IBusinessProcessTypeGroup;
import com.lorvemex.core.business.process.IBusinessProcessTypeKey;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.group.IGroupKey;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a list of IBusinessProcessTypeGroups from a list of IGroupKeys.
 * <p>
 * The business process type key is taken directly as an input and used to populate the business process type group
 * entities.
 */
@Inputs(value = {
    @Input(name = "lorvemex.core.business.process.BusinessProcessTypeKey", type = IBusinessProcessTypeKey.class, required = true),
    @Input(name = "lorvemex.coreUI.List", type = List.class, required = true)})
@Outputs(value =
{
  @Output(name = "lorvemex.coreUI.List", type = List.class)})
@Outcomes(value =
{
  "Success"
})
public class CreateBusinessProcessTypeGroupsListAction implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(CreateBusinessProcessTypeGroupsListAction.class.getName());

    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException
    {
        IBusinessProcessTypeKey businessProcessTypeKey =  (IBusinessProcessTypeKey)UIActionFunctions.getRequiredDataItem(inputData, BusinessProcessTypeKey.ENTITY_DATA_TYPE);
        // The list is cast without checking its elements; each element is cast to IGroupKey only
        // when the loop reaches it.
        List<IGroupKey> groupKeys =  (List<IGroupKey>)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.LIST_DATA);

        // Built as a new list rather than filling the input list, so the input list is left as it
        // was, and an empty input gives an empty output.
        List<IBusinessProcessTypeGroup> businessProcessTypeGroups = new ArrayList<IBusinessProcessTypeGroup>();
        try
        {
            for(IGroupKey businessProcessGroupKey : groupKeys)
            {
                // Looked up by qualified name on every pass, so an unknown name stops the loop at
                // the first group key.
                IBusinessProcessTypeGroup businessProcessTypeGroup = (IBusinessProcessTypeGroup)EntityFactory.getInstance().getEntityByName(BusinessProcessTypeGroup.ENTITY_QNAME);
                businessProcessTypeGroup.setBusinessProcessTypeKey(businessProcessTypeKey);
                businessProcessTypeGroup.setGroupKey(businessProcessGroupKey);
                businessProcessTypeGroups.add(businessProcessTypeGroup);
            }
        }
        catch (UnknownEntityException e)
        {            
            // Entities built before the failure are dropped, since the output is only set after
            // the loop completes.
            logger.log(1000, "Error unknown entity " + BusinessProcessTypeGroup.ENTITY_QNAME.toString(), e);
            throw new UIProcessException(e);
        }
        
        // Written under the same list data type that carried the group keys in, so in outputData
        // this item holds the group entities rather than the group keys.
        outputData.setData(CoreUIDataTypes.LIST_DATA, businessProcessTypeGroups);

        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
