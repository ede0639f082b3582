/*
 * Checks whether an optional string input is a known ISO alpha-2 country code and reports Success
 * or Fail, writing no output data. A null or empty code fails at once. Otherwise the code is
 * looked up, and an IndexOutOfBoundsException from that lookup is taken to mean the code is
 * unknown.
 */
package com.lorvemex.mfc.countryCode.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.resources.ISOCountries;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

@Inputs(@Input(name = TestISOCountryAlpha2Action.ALPHA_2_COUNTRY_CODE_DATA_NAME, type=String.class))
@Outputs({
  
})
@Outcomes(
  {
  "Success", "Fail"
  }
  )
public class TestISOCountryAlpha2Action
  implements IUIAction
{
  private static final long serialVersionUID = 1L;
  
  // The data type below repeats this name as a literal, so a change here must also be made there.
  // Otherwise the declared input and the data actually read would differ.
  public static final String ALPHA_2_COUNTRY_CODE_DATA_NAME = "lorvemex.mfc.Alpha2CountryCode";
  
  /** Alpha 2 country code data */
  public final static IApplicationProcessDataType ALPHA_2_COUNTRY_CODE_DATA =
      new ApplicationProcessDataType("lorvemex.mfc.Alpha2CountryCode", String.class.getName());

  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output)
    throws ApplicationProcessException,
           UIProcessException
    {
    String countryCode = (String)UIActionFunctions.getOptionalDataItem(input, ALPHA_2_COUNTRY_CODE_DATA, null);
    if(StringUtils.notEmpty(countryCode))
      {
      // The lookup result is discarded; only whether the lookup throws decides the outcome.
      // Exceptions other than IndexOutOfBoundsException are not caught here and leave the method.
      try
        {
        // if valid this will work.
        ISOCountries.getCountryDetailsForAlpha2(countryCode);
        return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
      catch(IndexOutOfBoundsException e)
        {        
        }
      }
    
    return CoreUIOutcomes.FAIL_OUTCOME;
    }
  
}
