package com.lorvemex.mfc.validator.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.factories.IFieldFormatValidatorFactory;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.FieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinition;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.validators.IBaseFieldValidator;

/**
 * ApplyValidatorDefinitionAction is used to validate the input value using the specified field validator definition entity. If the
 * input value is valid, the parsed data is output on Success outcome. If the input value is invalid, Invalid outcome is
 * returned with the broken rule set on output data.
 *
 *
 */
@Inputs(
{ @Input(name = ApplyValidatorDefinitionAction.INPUT_VALUE_DATA_NAME, type = String.class),
	@Input(name = "lorvemex.coreUI.FieldValidatorDefinition", type = IFieldValidatorDefinition.class, required = true),
	@Input(name = "lorvemex.coreUI.UserLocale", type = ILocale.class, required = true),
	@Input(name = "lorvemex.coreUI.CurrencyCode", type = String.class, required = true) })
@Outputs(
{ @Output(name = ApplyValidatorDefinitionAction.PARSED_DATA_DATA_NAME, type = Object.class),
	@Output(name = ApplyValidatorDefinitionAction.BROKEN_RULE_DATA_NAME, type = IBrokenRule.class) })
@Outcomes(
{ "Success", "Invalid", "InvalidType", "InputEmpty", "Fail" })
public class ApplyValidatorDefinitionAction implements IUIAction
{
	// Serialisation version for this action; left at 1 while its fields are unchanged.
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the InputValue input data. {@value}
	 */
	public static final String INPUT_VALUE_DATA_NAME = ApplyValidatorAction.INPUT_VALUE_DATA_NAME;

	/**
	 * The IApplicationProcessDataType of the InputValue input data.
	 */
	public static final IApplicationProcessDataType INPUT_VALUE_DATA = ApplyValidatorAction.INPUT_VALUE_DATA;

	/**
	 * The name of the ParsedData output data. {@value}
	 */
	public static final String PARSED_DATA_DATA_NAME = ApplyValidatorAction.PARSED_DATA_DATA_NAME;

	/**
	 * The IApplicationProcessDataType of the ParsedData output data.
	 */
	public static final IApplicationProcessDataType PARSED_DATA_DATA = ApplyValidatorAction.PARSED_DATA_DATA;

	/**
	 * The name of the BrokenRule output data. {@value}
	 */
	public static final String BROKEN_RULE_DATA_NAME = ApplyValidatorAction.BROKEN_RULE_DATA_NAME;

	/**
	 * The IApplicationProcessDataType of the BrokenRule output data.
	 */
	public static final IApplicationProcessDataType BROKEN_RULE_DATA = new ApplicationProcessDataType(BROKEN_RULE_DATA_NAME, IBrokenRule.class.getName());

	/**
	 * @see com.lorvemex.core.application.process.IApplicationProcess#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException, UIProcessException
	{
		ILocale userLocale = (ILocale) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.USER_LOCALE_DATA);
        String currencyId = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.CURRENCY_CODE_DATA);

		String inputValue = null;

		if (inputData.containsNotNullData(INPUT_VALUE_DATA))
		{
			inputValue = (String) inputData.getData(INPUT_VALUE_DATA);
		}

		// Empty input always gives InputEmpty here; allowNulls is not consulted, unlike in
		// ApplyValidatorAction.
		if (StringUtils.isEmpty(inputValue))
		{
			return CoreUIOutcomes.INPUT_EMPTY_OUTCOME;
		}

		// The definition is supplied by the caller, so nothing is loaded from the database or
		// cached by this action.
		IFieldValidatorDefinition fieldValidatorDefinition = (IFieldValidatorDefinition)UIActionFunctions.getOptionalDataItem(inputData, FieldValidatorDefinition.ENTITY_DATA_TYPE);

		IFieldFormatValidator formatValidator = null;

		// A fresh validator is built and configured on every call.
		formatValidator = getValidator(fieldValidatorDefinition,userLocale,currencyId);

		if (formatValidator != null)
		{
			// a base validator needs parsing
    		if(formatValidator instanceof IBaseFieldValidator)
    		{
                try
                {
                    // Parse failure gives InvalidType, kept separate from a value that parses but
                    // breaks a rule.
                    Object parsedData = ((IBaseFieldValidator) formatValidator).parse(inputValue, null);

                    // The validator's own validation data was just copied from the supplied
                    // definition by getValidator.
                    IBrokenRule brokenRule = formatValidator.validate("", parsedData, ((IBaseFieldValidator) formatValidator).getValidationData());

                    if (brokenRule == null)
                    {
                        outputData.setData(PARSED_DATA_DATA, parsedData);
                        return CoreUIOutcomes.SUCCESS_OUTCOME;
                    }
                    else
                    {
                        // Only the broken rule is output; unlike ApplyValidatorAction, no
                        // BrokenValidator data is set.
                        outputData.setData(BROKEN_RULE_DATA, brokenRule);
                        return CoreUIOutcomes.INVALID_OUTCOME;
                    }
                }
                catch (DataParseException e)
                {
                    return CoreUIOutcomes.INVALID_TYPE_OUTCOME;
                }
    		}

    		// field validation data is taken from the Field Validator Definition entity
    		IBrokenRule brokenRule = formatValidator.validate("", inputValue, fieldValidatorDefinition.getFieldValidationData());

    		// Non-base validators check the raw string, and that string is output as the parsed
    		// data.
    		if (brokenRule == null)
    		{
    			outputData.setData(PARSED_DATA_DATA, inputValue);
    			return CoreUIOutcomes.SUCCESS_OUTCOME;
    		}
    		else
    		{
    			outputData.setData(BROKEN_RULE_DATA, brokenRule);
    			return CoreUIOutcomes.INVALID_OUTCOME;
    		}
		}
		else
		{
			// Fail means the factory has no validator for the definition's validation data type.
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}

	/**
	 * Is used to retrieve the relevant <code>IFieldFormatValidator</code> for the specified field validator definition entity
	 *
	 * @param fieldValidatorDefinition The field validator definition entity
	 * @return The relevant format validator or <code>null</code> if invalid
	 * @throws UIProcessException
	 */
	private IFieldFormatValidator getValidator(IFieldValidatorDefinition fieldValidatorDefinition, ILocale userLocale, String currencyId) throws UIProcessException
	{
		// Locale, currency and validation data must be set on a base validator before it parses or
		// validates.
		IFieldFormatValidatorFactory factory = FieldFormatValidatorFactory.getInstance();

		IFieldFormatValidator validator = factory.getValidatorByType(fieldValidatorDefinition.getFieldValidationData());

		if(validator != null && validator instanceof IBaseFieldValidator)
		{
			((IBaseFieldValidator)validator).setLocale(userLocale.getLocale());
			((IBaseFieldValidator)validator).setCurrencyId(currencyId);
			((IBaseFieldValidator)validator).setValidationData(fieldValidatorDefinition.getFieldValidationData());
		}

		return validator;
	}
}
