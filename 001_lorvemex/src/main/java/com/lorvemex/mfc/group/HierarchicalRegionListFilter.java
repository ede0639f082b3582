/*
 * Region flavour of the hierarchical group filter. It supplies the group type id "region", which
 * the base class adds as a GroupTypeId filter and tests when deciding whether to limit the list to
 * a chosen root region. It offers an empty GroupKey as its device default.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.group.GroupKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List filter class that encapsulates the logic for displaying and selecting
 * an item from regions.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HierarchicalRegionListFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "HierarchicalRegionListFilter", namespace = "http://www.lorvemex.com/retail")
public class HierarchicalRegionListFilter extends HierarchicalGroupListFilter
{
  public static final String FILTER_ID = "HierarchicalRegionListFilter";
  private static final long serialVersionUID = 1L;

  /*
  * (non-Javadoc)
  * @see com.lorvemex.core.listFilters.ListFilter#getValueUseAsDeviceDefault()
  */
  @Override
  public Object getValueUseAsDeviceDefault()
  {
    return new GroupKey();
  }

  /*
   *  (non-Javadoc)
   * @see com.lorvemex.mfc.group.HierarchicalGroupListFilter#getGroupTypeId()
   */
  @Override
  protected String getGroupTypeId()
  {
    // The base class's getRegionFilter and getRootRegion pick out related filters that return
    // exactly this value.
    return "region";
  }

}
