/*
 * Formats a currency amount for display as a UI action. It reads the user locale, the currency id
 * and a Long amount from the input data, asks a DataFormatter built for that locale and currency
 * to format the amount, and writes the text to the output's string slot. The inputs are checked in
 * a fixed order, locale then currency id then amount. The first one that is absent or null raises
 * a UIProcessException naming the missing variable. When all three are present, the action reports
 * the success outcome.
 */
package com.lorvemex.mfc.currency.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.CoreDataTypes;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.format.DataFormatter;
import com.lorvemex.coreUI.format.IDataFormatter;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.currency.CurrencyDataTypes;

/**
 * This is a process that takes a locale and currency Id, and an amount in long format,
 * and converts this to a string containing the value to the passed in locale, with the correct currency symbol.
 *
 */
@Inputs({
	 @Input(name="lorvemex.coreUI.UserLocale", type=ILocale.class),
	 @Input(name="lorvemex.mfc.CurrencyId", type=String.class),
	 @Input(name="Long", type=Long.class)
})
@Outputs({
	 @Output(name="String", type=String.class)
})
@Outcomes({
	"Success",
	"Fail"
})
public class FormatCurrencyValue implements IUIAction
{
	/**
	 * Used when serialising and unserialising this object for transmission across the network
	 * and for saving persistent representations.
	 */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.lorvemex.core.application.process.IApplicationProcess#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException, UIProcessException
	{
		ILocale userLocale = null;
		// containsNotNullData gates each read, so a key that is present but holds null is treated
		// the same as a missing one.
		if (inputData.containsNotNullData(CoreUIDataTypes.USER_LOCALE_DATA))
		{
			userLocale = (ILocale)inputData.getData(CoreUIDataTypes.USER_LOCALE_DATA);
			String currencyId = null;
			if (inputData.containsNotNullData(CurrencyDataTypes.CURRENCY_ID_DATA))
			{
				currencyId = (String)inputData.getData(CurrencyDataTypes.CURRENCY_ID_DATA);
				Long value = null;
				if (inputData.containsNotNullData(CoreDataTypes.LONG_DATA))
				{
					value = (Long)inputData.getData(CoreDataTypes.LONG_DATA);
					// The formatter is obtained on each call from the locale and currency id, so
					// the same amount can give different text for different users or currencies.
					IDataFormatter formatter = DataFormatter.getInstance(userLocale.getLocale(), currencyId);
					final String result = formatter.formatCurrencyAmount(value);
					// The result is written only on success. If any input is missing, an exception
					// is thrown first and the output data is left untouched.
					outputData.setData(CoreDataTypes.STRING_DATA, result);
					return CoreUIOutcomes.SUCCESS_OUTCOME;					
				}
				else
				{
					throw new UIProcessException("MissingData", "A Long value is required as an input, variable name:'"+CoreDataTypes.LONG_DATA.getName()+"'"); 
				}					
			}
			else
			{
				throw new UIProcessException("MissingData", "A Currency id is required as an input, variable name:'"+CurrencyDataTypes.CURRENCY_ID_DATA.getName()+"'");
			}			
		}
		else
		{
			throw new UIProcessException("MissingData", "A User Locale is required as an input, variable name:'"+CoreUIDataTypes.USER_LOCALE_DATA.getName()+"'");
		}		
	}
}
