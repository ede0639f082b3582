package com.lorvemex.mfc.countryCode.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.ISimpleListElement;
import com.lorvemex.core.database.list.SimpleListElement;
import com.lorvemex.core.localisation.ILocale;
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
import com.lorvemex.mfc.countryCode.CountryCode;
import com.lorvemex.mfc.countryCode.ICountryCode;
import com.lorvemex.mfc.province.IProvince;
import com.lorvemex.mfc.province.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * This action is responsible for creating an application data item containing a province list from a given country.
 * 
 */
@Inputs(
  {
    @Input(name = "lorvemex.mfc.CountryCode", type = ICountryCode.class), @Input(name = "lorvemex.coreUI.UserLocale", 
      type = ILocale.class), @Input(name = "lorvemex.coreUI.ListAllowBlank", type = Boolean.class)
  }
)
@Outputs(
  {
    @Output(name = "lorvemex.mfc.Province", type = IProvince.class), @Output(name = "lorvemex.coreUI.List", 
      type = List.class)
  }
)
@Outcomes(
  {
    "Success"
  }
)
public class GetProvinceListFromCountry
  implements
    IUIAction
{
  private static final long serialVersionUID = 1L;

  /**
   * Execute the action.
   * 
   * @param input input data
   * @param output output data
   * @return outcome
   * @throws ApplicationProcessException if there is a problem
   */
  public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output)
          throws ApplicationProcessException, UIProcessException
  {
    // Get the current country code
    final ICountryCode countryCode = (ICountryCode) UIActionFunctions.getOptionalDataItem(input, CountryCode.ENTITY_DATA_TYPE, 
      null);
    // Get the user locale.
    final ILocale userLocale = (ILocale) UIActionFunctions.getOptionalDataItem(input, CoreUIDataTypes.USER_LOCALE_DATA);
    // Defaults to FALSE when the item is absent, so the unboxing cast does not see a missing
    // value.
    final boolean allowBlank = (Boolean) UIActionFunctions.getOptionalDataItem(input, CommonUIDataTypes.LIST_ALLOW_BLANK_DATA, Boolean.FALSE);
    
    // create the list to put the values in.
    final List<ISimpleListElement<?>> provinceList = new ArrayList<ISimpleListElement<?>>();
    // only add if there is actually a country.
    if (countryCode != null)
    {
      // Go through each of the provinces associated with the current country.
      for (final IProvince provinceInList : countryCode.getProvinces())
      {
        // Without a user locale the name's default string is used; otherwise the name is localised
        // to that locale.
        if (userLocale == null)
        {
           provinceList.add(new SimpleListElement(provinceInList.getProvinceId(), provinceInList.getName().getString())); 
        }
        else
        {
          provinceList.add(new SimpleListElement(provinceInList.getProvinceId(), provinceInList.getName().getString(userLocale)));
        }
      }
    }
    // if blank is allowed and the list is not empty, add a blank entry at the top.
    if (allowBlank && !provinceList.isEmpty())
    {
      // The blank entry has a null key and "-" as its label, at index 0. It is added only to a
      // non-empty list, so a country with no provinces, or no country, gives an empty list with no
      // blank.
      provinceList.add(0, new SimpleListElement(null, "-"));
    }
    // add all options and what to display
    output.setData(CoreUIDataTypes.LIST_DATA, provinceList);
    // A new empty Province is always output, whatever was selected before.
    output.setData(Province.ENTITY_DATA_TYPE, new Province());
    
    // Always succeeds, even with no country or an empty list.
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
