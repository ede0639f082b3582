/*
 * Builds list criteria from a required group type id and an optional region key, asks the group
 * server for the matching group roots, and puts the result in the list output item. With a region
 * key, three variant filters narrow the roots to that region's type, group and hierarchy ids. The
 * server is looked up for the optional endpoint reference, and any exception during lookup or
 * listing is wrapped in ApplicationProcessException.
 */
package com.lorvemex.mfc.group.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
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
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroupServer;

import java.util.List;

/**
 * Loads a list of top level group hierarchies for a particular group type.
 * 
 */
@Inputs(
{
  @Input(
      name = "lorvemex.coreUI.EndpointReference", 
      type = IServiceEndpointReference.class),
  @Input(
      name = LoadGroupHierarchiesListAction.GROUP_TYPE_ID_DATA_NAME, 
      type = String.class,
      required = true),
  @Input(
      name = "lorvemex.mfc.RegionKey", 
      type = IGroupKey.class)
})
@Outputs(
{
  @Output(
      name = "lorvemex.coreUI.List", 
      type = List.class)
})
@Outcomes(
{ 
  "Success" 
})
public class LoadGroupHierarchiesListAction implements IUIAction
{
  private static final long serialVersionUID = 1L;

  /**
   * Group type id
   */
  public static final String GROUP_TYPE_ID_DATA_NAME = "lorvemex.mfc.GroupTypeId";
  // Data type descriptor pairing the group type input name with the String class name; execute
  // uses it to fetch the required input.
  public static final IApplicationProcessDataType GROUP_TYPE_ID_DATA = 
     new ApplicationProcessDataType( GROUP_TYPE_ID_DATA_NAME, String.class.getName());

  public IApplicationProcessOutcome execute(
      IApplicationProcessData inputData,
      IApplicationProcessData outputData) 
    throws UIProcessException, ApplicationProcessException
  {
    String  groupTypeId  = (String) UIActionFunctions.getRequiredDataItem(inputData, GROUP_TYPE_ID_DATA);
    // The region key is read by its literal name with a null default, and null means no variant
    // filters are added.
    IGroupKey regionKey = (IGroupKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.RegionKey", null);
    IServiceEndpointReference endpointRef = (IServiceEndpointReference) UIActionFunctions.getOptionalDataItem(       
        inputData, CoreUIDataTypes.ENDPOINT_REFERENCE_DATA);

    // Fresh criteria are built on every call, so no caller criteria, paging or ordering take part.
    // GroupTypeId is always the first filter.
    IListCriteria criteria = new ListCriteria();
    criteria.getFilters().add(
        new TextValueFilter("GroupTypeId", groupTypeId));
    if (regionKey != null)
    {
      // All three values come from the same key. For example, a key with type T, group G and
      // hierarchy H adds VariantGroupTypeId=T, VariantGroupId=G and VariantGroupHierarchyId=H next
      // to GroupTypeId.
      criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", regionKey.getGroupTypeId()));
      criteria.getFilters().add(new TextValueFilter("VariantGroupId", regionKey.getGroupId()));
      criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", regionKey.getGroupHierarchyId()));
    }

    List<IKeyedListElement> list;
    try
    {
      IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(
        Group.ENTITY_QNAME, endpointRef);
      
      list = groupServer.listGroupRoots(criteria);
    }
    catch (Exception ex)
    {
      // The catch takes every Exception, runtime ones from listGroupRoots included, and wraps it,
      // so no output is set on failure.
      throw new ApplicationProcessException(ex);
    }

    // Only the list is written. Unlike the other list actions, the criteria are not put into the
    // output.
    outputData.setData(CoreUIDataTypes.LIST_DATA, list);
    
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
