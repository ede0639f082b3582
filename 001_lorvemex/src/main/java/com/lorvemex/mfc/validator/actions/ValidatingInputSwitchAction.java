/*
 * Chooses a process outcome by trying the field format validators of a named set, lowest priority
 * first, against a text input. execute reads the locale, currency and input, returns ZeroLength
 * for an absent or empty input, and then calls getValidatorsForSet. That method lists the set's
 * definitions and resolves each one to a validator, either from the shared ValidatorCache (keyed
 * by validator id, locale and currency) or by loading the definition and building a validator
 * through the factory. The first validator that parses and validates the input writes the parsed
 * value and its id to the output and decides the outcome. A failed lookup, missing data or no
 * match gives Invalid.
 */
package com.lorvemex.mfc.validator.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.factories.IFieldFormatValidatorFactory;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.FieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.RaiseValueAsOutcomeAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinition;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionKey;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionServer;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.validators.IBaseFieldValidator;
import com.lorvemex.coreUI.validators.ValidatorCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This outcome raising action uses the InputValue data to determine an outcome.
 */
@Inputs(value = {
        @Input(name = "lorvemex.mfc.InputValue", type = String.class),
        @Input(name = "lorvemex.mfc.FieldValidatorSetId", type = String.class, required = true),
        @Input(name = "lorvemex.coreUI.UserLocale", type = ILocale.class, required = true),
        @Input(name = "lorvemex.coreUI.CurrencyCode", type = String.class, required = true) })
@Outputs(value = {
        @Output(name ="lorvemex.mfc.ParsedData", type = Object.class),
        @Output(name ="lorvemex.mfc.FieldValidatorDefinitionId", type = String.class) })
@Outcomes(value = { "Success","Invalid","ZeroLength" })
public class ValidatingInputSwitchAction extends RaiseValueAsOutcomeAction implements IUIAction {
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ValidatingInputSwitchAction.class.getName());

	// The name constant and the data type carry the same string, and it must match the @Input
	// annotation so the framework hands this value in.
	public static final String INPUT_VALUE_DATA_NAME = "lorvemex.mfc.InputValue";
	public static final IApplicationProcessDataType INPUT_VALUE_DATA = new ApplicationProcessDataType(
			"lorvemex.mfc.InputValue", String.class.getName());

	public static final String FIELD_VALIDATOR_SET_ID_DATA_NAME = "lorvemex.mfc.FieldValidatorSetId";
	public static final IApplicationProcessDataType FIELD_VALIDATOR_SET_ID_DATA = new ApplicationProcessDataType(
			"lorvemex.mfc.FieldValidatorSetId", String.class.getName());

	public static final String PARSED_DATA_DATA_NAME = "lorvemex.mfc.ParsedData";
	public static final IApplicationProcessDataType PARSED_DATA_DATA = new ApplicationProcessDataType(
			"lorvemex.mfc.ParsedData", Object.class.getName());

	public static final String FIELD_VALIDATOR_DEFINITION_ID_DATA_NAME = "lorvemex.mfc.FieldValidatorDefinitionId";
	public static final IApplicationProcessDataType FIELD_VALIDATOR_DEFINITION_ID_DATA = new ApplicationProcessDataType(
			"lorvemex.mfc.FieldValidatorDefinitionId", String.class.getName());

	// Raised only when the input is absent, null or empty, before any validator lookup runs.
	public static final String ZERO_LENGTH_OUTCOME_NAME = "ZeroLength";
    public static final IApplicationProcessOutcome ZERO_LENGTH_OUTCOME = new ApplicationProcessOutcome(
            ZERO_LENGTH_OUTCOME_NAME);

    // Returns ZeroLength, Invalid, Success, or an outcome named after the matching validator's id.
    // Lookup failures are logged and turned into Invalid rather than thrown.
    @Override
    public IApplicationProcessOutcome execute(
            IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws UIProcessException {

        try {
            // Any ApplicationProcessException raised while reading these inputs lands in the outer
            // catch, which logs it and returns Invalid.
            ILocale userLocale = (ILocale)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.USER_LOCALE_DATA);

            String currencyId = (String)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.CURRENCY_CODE_DATA);

            // Stays null when the input is absent, and a null or empty input raises ZeroLength.
            String inputValue = null;

            if(inputData.containsNotNullData(INPUT_VALUE_DATA)){
                inputValue = (String)inputData.getData(INPUT_VALUE_DATA);
            }

            // A single space has length 1, so it is not treated as ZeroLength and is passed on to
            // the validators.
            if(inputValue == null || inputValue.length() == 0){
                return ZERO_LENGTH_OUTCOME;
            }

            String fieldValidatorSetId = (String)inputData.getData(FIELD_VALIDATOR_SET_ID_DATA);

            Map<String,IFieldFormatValidator> validators = null;

            // An unknown server or a database error ends the action with Invalid, and no output
            // data is written.
            try {
                validators = getValidatorsForSet(fieldValidatorSetId, userLocale, currencyId);
            } catch (UnknownServerException e) {
                logger.log(1000, "Error unknown server " + FieldValidatorDefinition.ENTITY_QNAME.toString(), e);
                return CoreUIOutcomes.INVALID_OUTCOME;
            } catch (DatabaseException e) {
                logger.log(1000, "Error database exception", e);
                return CoreUIOutcomes.INVALID_OUTCOME;
            }

            // The map is never null here but can be empty. A set with no resolvable definitions
            // falls through to Success without writing ParsedData or FieldValidatorDefinitionId.
            if(validators != null && validators.size() > 0){
                // The LinkedHashMap keeps ascending priority order, so with definitions of
                // priority 1 and 2 that both accept the input, the priority 1 validator wins.
                Iterator<Entry<String,IFieldFormatValidator>> iter = validators.entrySet().iterator();

                while(iter.hasNext()){
                    Entry<String,IFieldFormatValidator>  entry = iter.next();

                    String id = entry.getKey();

                    IFieldFormatValidator formatValidator =  entry.getValue();

                    // Validators that are not IBaseFieldValidator are skipped entirely. The locale
                    // is set on the instance, which may be the cached one shared with other
                    // callers.
                    if(formatValidator instanceof IBaseFieldValidator){
                        ((IBaseFieldValidator)formatValidator).setLocale(userLocale.getLocale());

                        try {
                            // A DataParseException here only moves on to the next validator in the
                            // set.
                            Object returnData =  ((IBaseFieldValidator)formatValidator).parse(inputValue,null);
                            // A null broken rule means the parsed value passed the validator's own
                            // validation data. The empty string is passed as the field name.
                            IBrokenRule brokenRule = ((IBaseFieldValidator)formatValidator).validate("",returnData, ((IBaseFieldValidator)formatValidator).getValidationData());

                            if(brokenRule == null){

                                // Outputs are written only on a match, so a failed attempt leaves
                                // no partial output behind.
                                outputData.setData(PARSED_DATA_DATA, returnData);
                                outputData.setData(FIELD_VALIDATOR_DEFINITION_ID_DATA, id);

                                // When checkOutcome rejects an outcome named after the validator
                                // id, Success is raised instead, so callers can branch on specific
                                // ids or on a generic match.
                                IApplicationProcessOutcome outcome = new ApplicationProcessOutcome(id);

                                if(!checkOutcome(outcome)){
                                    outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
                                }

                                logger.log(300, "Matched inputValue='" + inputValue + "'" +
                                		" with Validator Id='" + id +
                                		" in setId='" + fieldValidatorSetId + "'" +
                                		", returnData='" + returnData + "'" +
                                		" outcome='"+ outcome +"'");
                                return outcome;

                            } else{
                                // A broken rule is logged and the loop continues with the next
                                // validator.
                                logger.log(300, "Matching inputValue='" + inputValue + "'" +
            			    		" with Validator Id='" + id +
            			    		" in setId='" + fieldValidatorSetId + "': " + brokenRule);
                            }

                        } catch (DataParseException e) {
                            logger.log(300, "Matching inputValue='" + inputValue + "'" +
			    		" with Validator Id='" + id +
			    		" in setId='" + fieldValidatorSetId + "' " + e);
                        }
                    }
                }
                // no validator in the set matched the input
                return CoreUIOutcomes.INVALID_OUTCOME;
            }
            // Reached only when the set yielded no validators at all.
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        } catch (ApplicationProcessException e) {
            logger.log(1000, "Error missing data", e);
        }

        // Reached after missing input data was logged by the catch above.
        return CoreUIOutcomes.INVALID_OUTCOME;
    }

    // Returns the set's validators keyed by validator id, in ascending priority order. The map is
    // empty when nothing resolves and is never null. Server and database errors propagate to
    // execute.
    private LinkedHashMap<String,IFieldFormatValidator> getValidatorsForSet(String fieldValidatorSetId, ILocale userLocale, String currencyId) throws UnknownServerException, DatabaseException {
        LinkedHashMap<String,IFieldFormatValidator> validators = new LinkedHashMap<String,IFieldFormatValidator>();

        // load definitions that equals to set id into key
        IListCriteria listCriteria = new ListCriteria();
        // Selects the definitions whose FieldValidatorSetId equals the requested set id.
        IListFilter filter = new TextValueFilter("FieldValidatorSetId", fieldValidatorSetId);
        listCriteria.getFilters().add(filter);
        // The insertion order of the result map follows this sort, and execute relies on that
        // order to pick the first match.
        listCriteria.addOrderByProperty(new OrderByProperty("priority",SortDirection.ASCENDING));

        IFieldValidatorDefinitionServer server = (IFieldValidatorDefinitionServer) EntityServerProxy.getServer(FieldValidatorDefinition.ENTITY_QNAME);
        // The raw list is copied element by element into a typed list before the definitions are
        // resolved.
        List list = ( List<IKeyedListElement<IFieldValidatorDefinitionKey>> ) server.listAll(listCriteria);
        List<IKeyedListElement<IFieldValidatorDefinitionKey>> newList = new ArrayList<IKeyedListElement<IFieldValidatorDefinitionKey>>();

        for (Iterator<IKeyedListElement<IFieldValidatorDefinitionKey>> iterator = list.iterator(); iterator.hasNext();){
        	IKeyedListElement<IFieldValidatorDefinitionKey> element = iterator.next();
            newList.add(element);
        }

        // get for each definition, the validator
        IFieldFormatValidatorFactory factory = FieldFormatValidatorFactory.getInstance();

        for (Iterator<IKeyedListElement<IFieldValidatorDefinitionKey>> iterator = newList.iterator(); iterator.hasNext();){
        	IKeyedListElement<IFieldValidatorDefinitionKey> element = iterator.next();

            IFieldValidatorDefinitionKey key = (IFieldValidatorDefinitionKey) element.getKey();

            // A cache hit skips both loading the definition and building the validator.
            IFieldFormatValidator validator = ValidatorCache.getCacheValidator(key.getFieldValidatorId(), userLocale.getLocale(), currencyId);

            if(validator == null){
                try {
                    // A missing definition raises NoSuchRecordException, which is logged at level
                    // 800, and that entry is left out of the result.
                    IFieldValidatorDefinition fieldValidatorDefinition = (IFieldValidatorDefinition) server.load(key, LockType.READ_LOCK);

                    // The factory picks the validator type from the definition's validation data.
                    validator = factory.getValidatorByType(fieldValidatorDefinition.getFieldValidationData());
                    // Locale, currency and validation data are set before caching, so later cache
                    // hits come back already configured.
                    if(validator instanceof IBaseFieldValidator){
                        ((IBaseFieldValidator)validator).setLocale(userLocale.getLocale());
                        ((IBaseFieldValidator)validator).setCurrencyId(currencyId);
                        ((IBaseFieldValidator)validator).setValidationData(fieldValidatorDefinition.getFieldValidationData());
                    }

                    // Only non-null validators are cached, so a definition the factory cannot
                    // build is retried on every call.
                    if(validator != null){
                        ValidatorCache.putCacheValidator(key.getFieldValidatorId(), userLocale.getLocale(), currencyId, validator);
                    }

                } catch (NoSuchRecordException e) {
                    logger.log(800, "field validator definition no found " + key.toString(), e);
                }
            }

            if(validator != null){
                // If two definitions share a validator id, the later one replaces the value but
                // keeps the position of the first entry.
                validators.put(key.getFieldValidatorId(),validator);
            }
        }

        return validators;
    }
}
