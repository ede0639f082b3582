package com.lorvemex.mfc.group.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.IKeyedEntity;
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
import com.lorvemex.mfc.group.IGroup;
import com.lorvemex.mfc.group.comparator.GroupLevelComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*********************************************************************
 * This action is responsible for filtering and sorting the list of group records.
 *
 ***********************************************************************/


@Inputs({@Input(name="lorvemex.coreUI.KeyedElementList", type=List.class, required=true),
    @Input(name=SortGroupListAction.EXCLUDED_LEVEL_DATA_NAME, type=Integer.class, required=true)})
@Outputs({@Output(name="lorvemex.coreUI.List", type=List.class)})
@Outcomes({"Success"})
public class SortGroupListAction implements IUIAction
{
  /** Serialization version UID */
  private static final long serialVersionUID = 1L;

  /** The data name for the excluded level parameter */
  public static final String EXCLUDED_LEVEL_DATA_NAME = "lorvemex.mfc.group.ExcludedLevel";
  
  /** The process data type for the excluded level parameter */
  public static final IApplicationProcessDataType EXCLUDED_LEVEL_DATA = new ApplicationProcessDataType(EXCLUDED_LEVEL_DATA_NAME, Integer.class.getName());

  /**
   * This method is actually responsible for performing the logic of the action.
   * @param inputData input data
   * @param outputData place holder for output data
   * @return the outcome for the execution of the action
   * @throws UIProcessException if the action could not be executed successfully
   * @throws ApplicationProcessException if the action could not be executed successfully
   */
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
  {
    // Every element is cast to IGroup below, so a list holding any other keyed entity fails with a
    // ClassCastException.
    @SuppressWarnings("unchecked")
    List<IKeyedEntity<?>> list = (List<IKeyedEntity<?>>)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.KEYED_ELEMENT_LIST);
    // Despite the variable name, this is the excluded level input. Groups at exactly this level
    // are left out.
    int currentGroupLevel = ((Integer)UIActionFunctions.getRequiredDataItem(inputData, EXCLUDED_LEVEL_DATA_NAME));

    // A new list is always built, leaving the input list unchanged. Empty input, or input where
    // every group is excluded, yields an empty list, never null.
    List<IGroup> groupList = new ArrayList<IGroup>();
    
    if(!list.isEmpty())
    {
      for(IKeyedEntity<?> oneEntity : list)
      {
        IGroup group = (IGroup)oneEntity;
        if(group.getLevel() != currentGroupLevel)
        {
          groupList.add(group);
        }
      }

      if(!groupList.isEmpty())
      {
        // Order comes from GroupLevelComparator. Collections.sort is stable, so groups it ranks as
        // equal keep their input order.
        Collections.sort(groupList, new GroupLevelComparator());
      }
    }
    outputData.setData(CoreUIDataTypes.LIST_DATA, groupList);
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
