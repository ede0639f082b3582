/*
 * UI action that takes the Locale input and passes it to LocaleUtils as the new default locale. It
 * has no outputs and always returns the Success outcome after the call.
 */
package com.lorvemex.mfc.locale.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.localisation.LocaleUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;

import java.util.Locale;

@Inputs( { @Input( name = "lorvemex.coreUI.Locale", type = Locale.class, required = true) })
@Outputs( {})
@Outcomes( { "Success" })
public class SetDefaultLocaleAction implements IUIAction
{
	private static final long serialVersionUID = 1L;

	public SetDefaultLocaleAction()
	{
	}

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws ApplicationProcessException
	{
		// The input is declared required in the Inputs annotation, and it is fetched with the
		// required-item helper rather than an optional lookup.
		Locale locale = (Locale) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.LOCALE_DATA);
		// Any failure here propagates out of execute as an exception instead of being turned into
		// an outcome.
		LocaleUtils.setDefaultLocale(locale);

		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
}
