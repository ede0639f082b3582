package com.lorvemex.mfc.group.el;

import com.lorvemex.core.el.StaticMethodsFunctionMapper;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.mfc.group.GroupHelper;

/**
 * The GroupFunctionMapper class supplies group related EL functions.
 * <ul>
 * <li><strong>getRegionRootKey</strong>: returns the region root group key</li>
 * <li><strong>getRegionRootGroupId</strong>: returns the region root group ID</li>
 * <li><strong>getRegionRootGroupHierarchyId</strong>: returns the region root group hierarchy ID</li>
 * </ul>
 * 
 * @see StaticMethodsFunctionMapper
 * @see GroupHelper
 */
public class GroupFunctionMapper extends StaticMethodsFunctionMapper
{

  /**
   * Returns the key for the root group in the current region.
   * @return the key for the root group in the current region
   * @throws Exception if the region root key cannot be obtained
   */
  public static IGroupKey getRegionRootKey() throws Exception
  {
    // Delegates to GroupHelper on every call. Nothing is cached here, and any exception reaches
    // the EL caller.
    return GroupHelper.getRegionRootKey();
  }

  /**
   * Returns the value of group ID attribute of the key returned by getRegionRootKey.
   * @return the region root group ID
   * @throws Exception if the region root key cannot be obtained
   */
  public static String getRegionRootGroupId() throws Exception
  {
    // Fetches the region root key again, so the ID comes from the key current at call time, not a
    // stored one.
    return getRegionRootKey().getGroupId();
  }

  /**
   * Returns the value of group hierarchy ID attribute of the key returned by
   * getRegionRootKey.
   * @return region root group hierarchy ID
   * @throws Exception if the region root key cannot be obtained
   */
  public static String getRegionRootGroupHierarchyId() throws Exception
  {
    // Same pattern as getRegionRootGroupId, returning the hierarchy part of a freshly fetched key.
    return getRegionRootKey().getGroupHierarchyId();
  }
}
