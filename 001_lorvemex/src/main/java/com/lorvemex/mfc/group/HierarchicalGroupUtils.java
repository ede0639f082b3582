/*
 * Loads the groups of a region hierarchy through GroupHelper and rebuilds them into a new paged
 * list. The new list copies the input's column names and paging state, and a region name is added
 * in parentheses to a description whenever regionMap yields one for the element's variant group
 * key. appendRegionName expects an IPagedList whose element keys are IGroupKey instances.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.list.IPagedList;
import com.lorvemex.core.database.list.ModifiableListElement;
import com.lorvemex.core.database.list.PagedArrayList;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.utilities.DynamicMap;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;
import java.util.Map;

public class HierarchicalGroupUtils
{

  /**
   * Loads the list of groups in the region hierarchy and appends the region
   * name to each group description.
   * 
   * @param groupTypeId
   * @param variantGroupTypeId
   * @param variantGroupId
   * @param variantGroupHierarchyId
   * @return
   * @throws @java.lang.Exception
   */
  public static List<IKeyedListElement> loadGroupsList(String groupTypeId, String variantGroupTypeId, String variantGroupId, String variantGroupHierarchyId) throws Exception
  {
    List<IKeyedListElement> entityList = null;
    GroupHelper groupHelper = null;

    groupHelper = new GroupHelper();
    // The four arguments are passed straight through; the result goes on to appendRegionName,
    // which needs it to be an IPagedList.
    entityList = groupHelper.getGroupsInRegionHierarchy(groupTypeId, variantGroupTypeId, variantGroupId, variantGroupHierarchyId);
    entityList = appendRegionName(entityList);
    return entityList;
  }


  /**
   * Add region name of the search group to the description
   * 
   * @param inputList
   * @throws @java.lang.Exception
   */
  @SuppressWarnings("unchecked")
  public static List<IKeyedListElement> appendRegionName(List<IKeyedListElement> inputList) throws Exception
  {
    DynamicMap regionMap = new DynamicMap("name", "groupId");
    // This cast runs before the try block, so an input that is not an IPagedList throws
    // ClassCastException directly rather than the wrapped Exception below.
    IPagedList<IKeyedListElement> pagedInputList = (IPagedList<IKeyedListElement>) inputList;
    IDataList<IKeyedListElement> messageAttributeList = new PagedArrayList<IKeyedListElement>(pagedInputList.getColumnNames());
    try
    {

      // Initialise and populate the list
      messageAttributeList.setIndentationLevelProperty("level");
      ((IPagedList<IKeyedListElement>) messageAttributeList).setCurrentRowOffset(pagedInputList.getCurrentRowOffset());
      ((IPagedList<IKeyedListElement>) messageAttributeList).setRowsPerPage(pagedInputList.getRowsPerPage());
      ((IPagedList<IKeyedListElement>) messageAttributeList).setTotalRows(pagedInputList.getTotalRows());

      for (IKeyedListElement element : inputList)
      {
        // The ModifiableListElement wrapper provides the setDescription call used below.
        ModifiableListElement newElement = new ModifiableListElement(element);
        IGroupKey egroupKey = (IGroupKey) newElement.getKey();

        String regionDesc = (String) ((Map) regionMap).get(egroupKey.getVariantGroupKey());
        if (StringUtils.notEmpty(regionDesc))
        {
          // For example, a description "Depot 4" with region "North" becomes "Depot 4 (North)",
          // while a null or empty description becomes " (North)".
          regionDesc = " (" + regionDesc + ")";

          String descripion = newElement.getDescription();

          if (StringUtils.isEmpty(descripion))
          {
            descripion = "";
          }

          descripion = descripion + regionDesc;
          newElement.setDescription(descripion);
        }

        messageAttributeList.add(newElement);
      }

      return messageAttributeList;

    }

    catch (Exception ex)
    {
      // Any failure inside the loop, such as a key that is not an IGroupKey, is rethrown with this
      // message and the original exception as its cause.
      throw new Exception("Error occurred while adding region Name to the description ", ex);
    }

  }

}
