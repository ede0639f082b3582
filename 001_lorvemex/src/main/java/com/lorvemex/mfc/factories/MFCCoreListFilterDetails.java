/*
 * Registers thirteen list filters with the factory passed in, each as a ListFilterDetails pairing
 * a string name with the fully qualified name of the filter class. The class holds no state, and
 * its one method only makes these calls, one after another.
 */
package com.lorvemex.mfc.factories;

import com.lorvemex.commonUI.entities.processes.GenericEntityListFilter;
import com.lorvemex.core.factories.IListFilterDetailsListFilterFactory;
import com.lorvemex.core.factories.IListFilterDetailsRegistrar;
import com.lorvemex.core.factories.ListFilterDetails;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntryTypeFilter;
import com.lorvemex.mfc.currency.CurrencyListFilter;
import com.lorvemex.mfc.device.DeviceListFilter;
import com.lorvemex.mfc.deviceType.DeviceTypeListFilter;
import com.lorvemex.mfc.group.GroupLevelFilter;
import com.lorvemex.mfc.group.HierarchicalRegionListFilter;
import com.lorvemex.mfc.group.MenuGroupListFilter;
import com.lorvemex.mfc.group.RegionListFilter;
import com.lorvemex.mfc.group.RootGroupListFilter;
import com.lorvemex.mfc.location.LocationListFilter;
import com.lorvemex.mfc.location.LocationTemplateListFilter;
import com.lorvemex.mfc.user.UserListFilter;

/**
 * A class to register list filters.
 **/
public class MFCCoreListFilterDetails implements IListFilterDetailsRegistrar {

   /**
    * Each string name matches the simple name of its filter class, but only the second argument
    * comes from the class itself. If a class is renamed, that argument follows the rename while
    * the string literal does not, so the two would then differ.
    */
   @Override
   public void registerListFilterDetails(IListFilterDetailsListFilterFactory factory)
   {
      // Class.getName() gives the package-qualified name, here
      // com.lorvemex.mfc.activityLogEntry.ActivityLogEntryTypeFilter, which is the form
      // Class.forName accepts.
      factory.addListFilter(new ListFilterDetails(
            "ActivityLogEntryTypeFilter",
            ActivityLogEntryTypeFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "CurrencyListFilter",
            CurrencyListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "DeviceListFilter",
            DeviceListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "DeviceTypeListFilter",
            DeviceTypeListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "GroupLevelFilter",
            GroupLevelFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "HierarchicalRegionListFilter",
            HierarchicalRegionListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "LocationListFilter",
            LocationListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "LocationTemplateListFilter",
            LocationTemplateListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "MenuGroupListFilter",
            MenuGroupListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "RegionListFilter",
            RegionListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "RootGroupListFilter",
            RootGroupListFilter.class.getName()));
      factory.addListFilter(new ListFilterDetails(
            "UserListFilter",
            UserListFilter.class.getName()));
      // Unlike the other twelve filters, which are imported from mfc packages, this one comes from
      // the commonUI entities package.
      factory.addListFilter(new ListFilterDetails(
            "GenericEntityListFilter",
            GenericEntityListFilter.class.getName()));
   }
}
