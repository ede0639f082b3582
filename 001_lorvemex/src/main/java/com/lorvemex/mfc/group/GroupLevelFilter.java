/*
 * Supplies a fixed selection list of group levels 1 to 10, built in memory on each getList call
 * with no database access. The related filters and the locale are not used, and the constructor
 * turns off the blank choice.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.database.list.DataList;
import com.lorvemex.core.database.list.IDataList;
import com.lorvemex.core.database.list.SimpleListElement;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.ListFilterException;
import com.lorvemex.core.listFilters.SelectionListFilter;

import java.util.List;
import java.util.Locale;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List filter class that encapsulates the logic for displaying and selecting
 * a group level.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupLevelFilter", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "GroupLevelFilter", namespace = "http://www.lorvemex.com/retail")
public class GroupLevelFilter extends SelectionListFilter
{
  public static final String FILTER_ID = "GroupLevelFilter";
  private static final long serialVersionUID = 1L;


  /**
   * Constructor.
   */
  public GroupLevelFilter()
  {
    // The inherited SelectionListFilter setting starts without a blank choice, so the filter is
    // set up to require one of the levels.
    setAllowBlank(false);
  }


  public List<?> getList(List<IListFilter> relatedFilters, Locale sessionLocale)
      throws ListFilterException
  {
    /*
     * Offers the group levels 1 to 10.
     */
    IDataList<SimpleListElement> list = new DataList<SimpleListElement>(new String[] {"level", "description"});
    for (int i = 1; i <= 10; i++)
    {
      // Each row holds the integer level and its text form for the level and description columns,
      // so i = 3 gives the row 3, "3"; the same pair is passed again after the values.
      list.add(new SimpleListElement(list, new Object[] {i, String.valueOf(i)}, i, String.valueOf(i)));
    }
    return list;
  }

}
