/*
 * Loads all groups for a group type in hierarchy order, optionally limited to one hierarchy and a
 * region, with the list marked for indentation by level. execute starts from the caller's criteria
 * or a default one, clears paging and applies the max items input. It adds GroupTypeId and
 * GroupHierarchyId filters only when no filter with that id is already present, and replaces any
 * ordering with the level columns. Loading goes through the inherited createList for Group
 * entities, with the region key, duplicate id flag and optional endpoint. The local createList
 * overloads then set indentation on IDataList results. The list and the criteria used are both
 * written to the output.
 */
package com.lorvemex.mfc.group.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.StringUtils;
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
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.group.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads lists of all Groups for a group type, ordered and indented
 * by hierarchy level.
 */
@Inputs(
{
  @Input(
    name = "lorvemex.coreUI.EndpointReference", 
    type = IServiceEndpointReference.class
  ),
  @Input(
    name = "lorvemex.coreUI.ListCriteria", 
    type = IListCriteria.class
  ),
  @Input(
    name = LoadGroupListAction.GROUP_TYPE_ID_DATA_NAME, 
    type = String.class,
    required = true
  ),
  @Input(
    name = LoadGroupListAction.GROUP_HIERARCHY_ID_DATA_NAME, 
    type = String.class
  ),
  @Input(
    name = "lorvemex.mfc.RegionKey", 
    type = IGroupKey.class
  ),
  @Input(
    name = "lorvemex.mfc.IncludeDuplicateIds", 
    type = Boolean.class
  ),
  @Input(
    name = "lorvemex.coreUI.ListName", 
    type = String.class
  )
})
@Outputs(
{
  @Output(
    name = "lorvemex.coreUI.List", 
    type = List.class
  ),
  @Output(
    name = "lorvemex.coreUI.ListCriteria", 
    type = IListCriteria.class
  )
})
@Outcomes(
{
  "Success"
})
public class LoadGroupListAction extends LoadListForRegionAction implements IUIAction
{
  private static final long serialVersionUID = 1L;

  /**
   * Group type id
   */
  public static final String GROUP_TYPE_ID_DATA_NAME = "lorvemex.mfc.GroupTypeId";
  // Descriptors tying the input names to String; execute uses them to read the group type id
  // (required) and the hierarchy id (optional).
  public static final IApplicationProcessDataType GROUP_TYPE_ID_DATA = 
     new ApplicationProcessDataType( GROUP_TYPE_ID_DATA_NAME, String.class.getName());

  /**
   * Group hierarchy id
   */
  public static final String GROUP_HIERARCHY_ID_DATA_NAME = "lorvemex.mfc.GroupHierarchyId";
  public static final IApplicationProcessDataType GROUP_HIERARCHY_ID_DATA = 
     new ApplicationProcessDataType( GROUP_HIERARCHY_ID_DATA_NAME, String.class.getName());

  @Override
  public IApplicationProcessOutcome execute(
      IApplicationProcessData inputData,
      IApplicationProcessData outputData
   )
    throws UIProcessException, ApplicationProcessException
  {
    // 
    // Use input data to set the list filter and 
    // create list. We work with the list criteria, 
    // which is also put into the output data.
    // 
    String  groupTypeId  = (String) UIActionFunctions.getRequiredDataItem(inputData, GROUP_TYPE_ID_DATA);
    String  groupHierarchyId  = (String) UIActionFunctions.getOptionalDataItem(inputData, GROUP_HIERARCHY_ID_DATA);
    IGroupKey regionKey = (IGroupKey) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.RegionKey", null);

    // createDefaultCriteria is called on every run, even when criteria are supplied, because Java
    // evaluates the default argument before the call. The criteria obtained here are changed below
    // and then written to the output.
    IListCriteria criteria =  (IListCriteria) UIActionFunctions.getOptionalDataItem(
      inputData, CoreUIDataTypes.LIST_CRITERIA_DATA, createDefaultCriteria());
    IServiceEndpointReference endpointRef = (IServiceEndpointReference) UIActionFunctions.getOptionalDataItem(
      inputData, CoreUIDataTypes.ENDPOINT_REFERENCE_DATA);
    // maxItems defaults to 0 when the input is absent and is passed to setMaxRows unchanged.
    int maxItems = ((Integer) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MAX_ITEMS, 0)).intValue();
    String listName = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.LIST_NAME_DATA, null);
    // When the input is missing, duplicate ids are included (default TRUE).
    boolean includeDuplicateIds = ((Boolean) UIActionFunctions.getOptionalDataItem(
        inputData, INCLUDE_DUPLICATE_IDS_DATA, Boolean.TRUE)).booleanValue();

    // Override Page info and page size with UI inputs.
    criteria.setPageInfo(null);
    // Page info is cleared just above and max rows are taken from the input, so any paging carried
    // in incoming criteria is dropped.
    criteria.setMaxRows(maxItems);
    // by default we use the groupTypeId from input,
    // but users may have it set, in which case
    // we do no override the value
    boolean filterFound = false;
    // The match is an exact, case-sensitive id comparison. A filter the caller already set wins
    // over the input: with criteria holding GroupTypeId=A and input B, only A is used.
    for(IListFilter listFilter : criteria.getFilters())
    {
     if(listFilter.getId().equals("GroupTypeId"))
     {
       filterFound = true;
       break;
     }
    }
    if( !filterFound )
    {
      criteria.getFilters().add(
        new TextValueFilter("GroupTypeId", groupTypeId));
    }

    // The hierarchy filter is considered only for a non-empty hierarchy id input, and it follows
    // the same rule that a filter already present is kept.
    if(!StringUtils.isEmpty(groupHierarchyId))
    {
      // by default we use the groupHierarchyId from input,
      // but users may have it set, in which case
      // we do no override the value
      filterFound = false;
      for (IListFilter listFilter : criteria.getFilters())
      {
        if (listFilter.getId().equals("GroupHierarchyId"))
        {
          filterFound = true;
          break;
        }
      }
      if (!filterFound)
      {
        criteria.getFilters().add(
            new TextValueFilter("GroupHierarchyId", groupHierarchyId));
      }
    }
    
    // Order by hierarchy levels
    criteria.setOrderByProperties(new ArrayList<OrderByProperty>());
    // The new ordering list replaces any ordering the caller set. Sorting on level1 through
    // level10 group ids keeps rows that share ancestors together, and groupHierarchyId breaks the
    // remaining ties.
    criteria.getOrderByProperties().add(new OrderByProperty("level1GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level2GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level3GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level4GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level5GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level6GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level7GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level8GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level9GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("level10GroupId", SortDirection.ASCENDING));
    criteria.getOrderByProperties().add(new OrderByProperty("groupHierarchyId", SortDirection.ASCENDING));

    // Runs the five-argument overload below, which loads the groups and sets indentation.
    List<?> list = createList(listName, criteria, regionKey, includeDuplicateIds, endpointRef);
  
    // 
    // add the list and criteria to output
    // 
    outputData.setData( CoreUIDataTypes.LIST_DATA, list);
    // The criteria written here include the added filters, the cleared paging, the max rows and
    // the replaced ordering.
    outputData.setData( CoreUIDataTypes.LIST_CRITERIA_DATA, criteria);
    
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }

  // Convenience overload that passes a null list name. The (String) cast pins the call to the
  // overload taking a list name.
  protected List<?> createList(
      IListCriteria criteria,
      IGroupKey regionKey,
      boolean includeDuplicateIds,
      IServiceEndpointReference endpointRef
  )
    throws UIProcessException, LocalizedUIProcessException
  {
    return createList((String)null, criteria, regionKey, includeDuplicateIds, endpointRef);
  }

  /*
   * Creates the group list and indents it by group level.
   */
  protected List<?> createList(
      String listName,
      IListCriteria criteria,
      IGroupKey regionKey,
      boolean includeDuplicateIds,
      IServiceEndpointReference endpointRef
  )
    throws UIProcessException, LocalizedUIProcessException
  {
    // Indentation is set only when the inherited loader returns an IDataList. The "level" property
    // drives the indent, with two spaces as the hint; any other list type is returned unchanged.
    List<?> list = createList(listName, Group.ENTITY_QNAME, criteria, regionKey, includeDuplicateIds, endpointRef);
    if(list instanceof IDataList<?>)
    {
      ((IDataList<?>)list).setIndentationLevelProperty("level");
      ((IDataList<?>)list).setIndentationHint("  ");
    }
    return list;
  }
}
