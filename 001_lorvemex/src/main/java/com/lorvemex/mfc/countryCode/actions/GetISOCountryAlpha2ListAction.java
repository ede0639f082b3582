/*
 * Builds a UI list of select items with one item per ISO country, each using the country's alpha-2
 * code as both value and label. The codes are read from the unsorted ISO country list and sorted
 * by label, ignoring case. The list is stored in the output under the list data type. No input
 * data is read, and the outcome is always success unless an exception escapes.
 */
package com.lorvemex.mfc.countryCode.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.resources.ISOCountries;
import com.lorvemex.core.resources.ISOCountryDetails;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Build a list containing all of the ISO alpha 2 codes, sorted by code.
 * 
 */
@Inputs({})
@Outputs({
  @Output(name="lorvemex.coreUI.List", type=List.class)
})
@Outcomes("Success")
public class GetISOCountryAlpha2ListAction
  implements
    IUIAction
{
  private static final long serialVersionUID = 1L;

  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output)
    throws ApplicationProcessException,
    UIProcessException
  {

    final Iterator<ISOCountryDetails> details = ISOCountries.getUnsortedCountriesList();
    final List<SelectItem> countries = new ArrayList<SelectItem>();

    while (details.hasNext())
    {
      ISOCountryDetails detail = details.next();
      // Value and label are the same code, so sorting by label also orders the values.
      countries.add(new SelectItem(detail.getAlpha2Code(), detail.getAlpha2Code()));
    }

    // A case-insensitive comparison makes "gb" and "GB" equal. Collections.sort is stable, so
    // equal labels keep their source order.
    Collections.sort(countries, new Comparator<SelectItem>()
      {

        @Override
        public int compare(SelectItem first, SelectItem second)
        {
          return first.getLabel().compareToIgnoreCase(second.getLabel());
        }

      });

    // add all options and what to display
    output.setData(CoreUIDataTypes.LIST_DATA, countries);

    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
