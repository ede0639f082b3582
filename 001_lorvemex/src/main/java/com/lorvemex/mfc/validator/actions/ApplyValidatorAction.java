package com.lorvemex.mfc.validator.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.factories.IFieldFormatValidatorFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.FieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinitionKey;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionKey;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionServer;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.validators.IBaseFieldValidator;
import com.lorvemex.coreUI.validators.ValidatorCache;

/**
 * ApplyValidatorAction is used to validate the input value using the specified field validator definition id. The
 * field validator definition entity is loaded from the field validator definition id. This is then
 * used to validate the input data. If the field validator definition id is invalid Fail outcome is returned with no
 * broken rule output data set. If the input value is valid, the parsed data is output on Success outcome. If the input
 * value is invalid, Invalid outcome is returned with the broken rule set on output data.
 *
 *
 */
@Inputs(
{ @Input(name = ApplyValidatorAction.INPUT_VALUE_DATA_NAME, type = Object.class),
		@Input(name = ApplyValidatorAction.FIELD_VALIDATOR_DEFINITION_ID_DATA_NAME, type = String.class, required = true),
		@Input(name = "lorvemex.coreUI.UserLocale", type = ILocale.class, required = true),
		@Input(name = "lorvemex.coreUI.CurrencyCode", type = String.class, required = true) })
@Outputs(
{ @Output(name = ApplyValidatorAction.PARSED_DATA_DATA_NAME, type = Object.class) })
@Outcomes(
{ "Success", "Invalid", "InputEmpty", "Fail" })
public class ApplyValidatorAction implements IUIAction
{

	private static final long serialVersionUID = 1L;

	// Used only to record a field validator definition that could not be found.
	private static Logger logger = Logger.getLogger(ApplyValidatorAction.class.getName());

	/**
	 * The name of the InputValue input data. {@value}
	 */
	public static final String INPUT_VALUE_DATA_NAME = "lorvemex.mfc.InputValue";

	/**
	 * The IApplicationProcessDataType of the InputValue input data.
	 */
	public static final IApplicationProcessDataType INPUT_VALUE_DATA = new ApplicationProcessDataType(
			INPUT_VALUE_DATA_NAME, String.class.getName());

	/**
	 * The name of the FieldValidatorDefinitionId input data. {@value}
	 */
	public static final String FIELD_VALIDATOR_DEFINITION_ID_DATA_NAME = "lorvemex.mfc.FieldValidatorDefinitionId";

	/**
	 * The IApplicationProcessDataType of the FieldValidatorDefinitionId input data.
	 */
	public static final IApplicationProcessDataType FIELD_VALIDATOR_DEFINITION_ID_DATA = new ApplicationProcessDataType(
			FIELD_VALIDATOR_DEFINITION_ID_DATA_NAME, String.class.getName());

	/**
	 * The name of the ParsedData output data. {@value}
	 */
	public static final String PARSED_DATA_DATA_NAME = "lorvemex.mfc.ParsedData";

	/**
	 * The IApplicationProcessDataType of the ParsedData output data.
	 */
	public static final IApplicationProcessDataType PARSED_DATA_DATA = new ApplicationProcessDataType(
			PARSED_DATA_DATA_NAME, Object.class.getName());

	/**
	 * The name of the BrokenRule output data. {@value}
	 */
	public static final String BROKEN_RULE_DATA_NAME = "lorvemex.mfc.BrokenRule";

	/**
	 * The IApplicationProcessDataType of the BrokenRule output data.
	 */
	public static final IApplicationProcessDataType BROKEN_RULE_DATA = new ApplicationProcessDataType(
			BROKEN_RULE_DATA_NAME, IBrokenRule.class.getName());

	/**
	 * The name of the BrokenValidator output data. {@value}
	 *
	 */
	public static final String BROKEN_VALIDATOR_DATA_NAME = "lorvemex.mfc.BrokenValidator";

	/**
	 * The IApplicationProcessDataType of the BrokenValidator output data.
	 */
	public static final IApplicationProcessDataType BROKEN_VALIDATOR_DATA = new ApplicationProcessDataType(
			BROKEN_VALIDATOR_DATA_NAME, IFieldValidationData.class.getName());

	/**
	 * @see com.lorvemex.core.application.process.IApplicationProcess#execute(com.lorvemex.core.application.process.IApplicationProcessData,
	 *      com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
			IApplicationProcessData outputData) throws ApplicationProcessException, UIProcessException
	{

		// Locale and currency both form part of the validator cache key along with the definition
		// id.
		ILocale userLocale = (ILocale) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.USER_LOCALE_DATA);
        String currencyId = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.CURRENCY_CODE_DATA);

		// Optional; an empty value is resolved against allowNulls before any parsing.
		Object inputValue = UIActionFunctions.getOptionalDataItem(inputData, INPUT_VALUE_DATA);
		String fieldValidatorId = (String) UIActionFunctions.getRequiredDataItem(inputData,
				FIELD_VALIDATOR_DEFINITION_ID_DATA);

		IFieldFormatValidator formatValidator = null;

		// Null when no definition exists for the id or the factory has no validator for its type.
		formatValidator = getValidator(fieldValidatorId,userLocale,currencyId);

	    if (formatValidator != null)
        {
            // Base validators had their validation data, locale and currency set before being
            // cached, so they are used without reloading the definition.
            if (formatValidator instanceof IBaseFieldValidator)
            {
                // base validators carry their own validation data

                try
                {
                    IFieldValidationData validationData = ((IBaseFieldValidator) formatValidator).getValidationData();

                    // Empty input succeeds only when the validation data allows nulls, and then no
                    // parsed data is output.
                    if (StringUtils.isEmpty(inputValue) && validationData.getAllowNulls())
                    {
                        return CoreUIOutcomes.SUCCESS_OUTCOME;
                    }
                    else if (StringUtils.isEmpty(inputValue))
                    {
                        return CoreUIOutcomes.INPUT_EMPTY_OUTCOME;
                    }

                    IBrokenRule brokenRule = null;
                    // Only strings are parsed; other values are validated as given, against data
                    // reloaded from the definition.
                    if (inputValue instanceof String)
                    {
                        Object parsedData = ((IBaseFieldValidator) formatValidator).parse((String) inputValue, null);
                        brokenRule = formatValidator.validate("", parsedData, validationData);
                        if (brokenRule == null)
                        {
                            // Parsed data is output only when it passes validation.
                            outputData.setData(PARSED_DATA_DATA, parsedData);
                        }
                    }
                    else
                    {
                        // The definition is loaded again here; if the record no longer exists this
                        // is null and the resulting NullPointerException ends in Invalid.
                        IFieldValidatorDefinition validatorDefinition = getValidatorDefinition(fieldValidatorId);
                        validationData = validatorDefinition.getFieldValidationData();

                        brokenRule = formatValidator.validate("", inputValue, validationData);
                    }

                    if (brokenRule != null)
                    {
                        // The broken validator output is the validation data actually used, which
                        // differs between the string and non-string paths.
                        outputData.setData(BROKEN_RULE_DATA, brokenRule);
                        outputData.setData(BROKEN_VALIDATOR_DATA, validationData);
                        return CoreUIOutcomes.INVALID_OUTCOME;
                    }

                    return CoreUIOutcomes.SUCCESS_OUTCOME;
                }
                catch (NullPointerException | DataParseException e)
                {
                    // Parse failures and missing definitions both give Invalid with no broken rule
                    // output.
                    return CoreUIOutcomes.INVALID_OUTCOME;
                }

            }
            else
            {
                // field validation data is taken from the Field Validator Definition entity

                IFieldValidatorDefinition validatorDefinition = getValidatorDefinition(fieldValidatorId);
                if (validatorDefinition == null)
                {
                    return CoreUIOutcomes.FAIL_OUTCOME;
                }

                // Non-base validators hold no validation data, so the definition is loaded on
                // every call.
                IFieldValidationData validationData = validatorDefinition.getFieldValidationData();

                if (StringUtils.isEmpty(inputValue) && validationData.getAllowNulls())
                {
                    return CoreUIOutcomes.SUCCESS_OUTCOME;
                }
                else if (StringUtils.isEmpty(inputValue))
                {
                    return CoreUIOutcomes.INPUT_EMPTY_OUTCOME;
                }

                IBrokenRule brokenRule = formatValidator.validate("", inputValue, validationData);

                if (brokenRule == null)
                {
                    // No parsing happens on this path, so the input value itself is output as the
                    // parsed data.
                    outputData.setData(PARSED_DATA_DATA, inputValue);
                    return CoreUIOutcomes.SUCCESS_OUTCOME;
                }
                else
                {
                    outputData.setData(BROKEN_RULE_DATA, brokenRule);
                    outputData.setData(BROKEN_VALIDATOR_DATA, validationData);
                    return CoreUIOutcomes.INVALID_OUTCOME;
                }
            }

        }
	    else
	    {
	        // Without a validator, empty input still gives InputEmpty; any other input gives Fail
	        // with no broken rule output.
	        if (StringUtils.isEmpty(inputValue))
            {
                return CoreUIOutcomes.INPUT_EMPTY_OUTCOME;
            }
            else
            {
                return CoreUIOutcomes.FAIL_OUTCOME;
            }
	    }
	}

	/**
	 * Is used to retrieve the relevant <code>IFieldFormatValidator</code> for the specified field validator definition id
	 *
	 * @param fieldValidatorId The field validator definition id
	 * @return The relevant format validator or <code>null</code> if invalid
	 * @throws UIProcessException
	 */
	private IFieldFormatValidator getValidator(String fieldValidatorId, ILocale userLocale, String currencyId) throws UIProcessException
	{

		IFieldValidatorDefinitionKey key = new FieldValidatorDefinitionKey(fieldValidatorId);

		// A cached validator is shared between calls, and base validators are configured for one
		// locale and currency, so both belong in the key.
		IFieldFormatValidator validator = ValidatorCache.getCacheValidator(key.getFieldValidatorId(),
				userLocale.getLocale(), currencyId);

		if(validator == null)
		{

			try
			{
				IFieldValidatorDefinitionServer server = (IFieldValidatorDefinitionServer)EntityServerProxy.getServer(FieldValidatorDefinition.ENTITY_QNAME);
				IFieldValidatorDefinition fieldValidatorDefinition = (IFieldValidatorDefinition) server.load(key, LockType.READ_LOCK);

				IFieldFormatValidatorFactory factory = FieldFormatValidatorFactory.getInstance();

				validator = factory.getValidatorByType(fieldValidatorDefinition.getFieldValidationData());

				// Only found validators are cached, so a missing definition is looked up in the
				// database again on every call.
				if(validator != null)
				{
					// a base validator needs additional config before being used
					if(validator instanceof IBaseFieldValidator)
					{
						((IBaseFieldValidator)validator).setLocale(userLocale.getLocale());
						((IBaseFieldValidator)validator).setCurrencyId(currencyId);
						((IBaseFieldValidator)validator).setValidationData(fieldValidatorDefinition.getFieldValidationData());
					}

					// Configuration is completed before caching so a cache hit never returns a
					// half-configured validator.
					ValidatorCache.putCacheValidator(key.getFieldValidatorId(), userLocale.getLocale(), currencyId, validator);
				}
			}
			catch (NoSuchRecordException e)
			{
				// A missing definition is logged and returns null, which execute turns into Fail
				// or InputEmpty.
				logger.log(800, "Field validator definition not found '" + key.toString() + "'", e);
			}
			catch (UnknownServerException use)
			{
				// Server and database failures propagate as exceptions rather than becoming the
				// Fail outcome.
				throw new UIProcessException(use);
			}
			catch (DatabaseException de)
			{
				throw new UIProcessException(de);
			}
		}

		return validator;
	}

	/**
	 * Is used to retrieve the field validator definition for the specified field validator definition id
	 *
	 * @param fieldValidatorId The field validator definition id
	 * @return The field validator definition or <code>null</code> if not found
	 * @throws UIProcessException
	 */
	private IFieldValidatorDefinition getValidatorDefinition(String fieldValidatorId) throws UIProcessException
    {

        IFieldValidatorDefinitionKey key = new FieldValidatorDefinitionKey(fieldValidatorId);

        try
        {
        	IFieldValidatorDefinitionServer server = (IFieldValidatorDefinitionServer)EntityServerProxy.getServer(FieldValidatorDefinition.ENTITY_QNAME);
            IFieldValidatorDefinition fieldValidatorDefinition = (IFieldValidatorDefinition) server.load(key, LockType.READ_LOCK);

            return fieldValidatorDefinition;
        }
        catch (NoSuchRecordException e)
        {
            // A missing record is reported as null, not as an exception.
            return null;
        }
        catch (UnknownServerException use)
        {
            throw new UIProcessException(use);
        }
        catch (DatabaseException de)
        {
            throw new UIProcessException(de);
        }
    }

}
