/*
 * Removes one property, chosen by key, from the property map of an account credentials entity
 * supplied as input, changing that entity in place. Both inputs are read as required, and the
 * action returns Success whether or not anything was removed.
 */
package com.lorvemex.mfc.accountCredentials.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.IPropertyValue;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.mfc.accountCredentials.AccountCredentials;
import com.lorvemex.mfc.accountCredentials.IAccountCredentials;

import java.util.Map;

/**
 * This action is responsible for removing a property from the IAccountCredentials
 * object.
 *
 * IAccountCredentials AccountCredentials - IAccountCredentials entity.
 * String PROPERTY_KEY_DATA_NAME - The key of the property
 *
 */
@Inputs({@Input(name = "lorvemex.mfc.AccountCredentials", type = IAccountCredentials.class, required = true),
		@Input(name = "lorvemex.mfc.PropertyKey", type = String.class, required = true)})
@Outcomes({"Success"})
public class RemoveAccountCredentialsPropertyAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(RemoveAccountCredentialsPropertyAction.class);

    // Same input name as the key input of the add action, so both actions read the key from one
    // data item.
    public static final String PROPERTY_KEY_DATA_NAME = "lorvemex.mfc.PropertyKey";
    public static final IApplicationProcessDataType PROPERTY_KEY_DATA =
            new ApplicationProcessDataType(PROPERTY_KEY_DATA_NAME, String.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws ApplicationProcessException {
        IAccountCredentials accountCredentials =
                UIActionFunctions.getRequiredDataItem(inputData, AccountCredentials.ENTITY_DATA_TYPE);
        String propertyKey = UIActionFunctions.getRequiredDataItem(inputData, PROPERTY_KEY_DATA);
        // There are three cases: no map or an empty one, a map without the key, and a map that has
        // it. The first two only log at level 800 and leave the entity unchanged, so removing the
        // same key twice still succeeds.
        Map<String, IPropertyValue> propertyValueMap = accountCredentials.getPropertyValues();
        if (propertyValueMap == null || propertyValueMap.isEmpty()) {
            logger.log(800, "Property values are empty for the given account credential with id : "
                    + accountCredentials.getAccountCredentialsId());
        } else if (!propertyValueMap.containsKey(propertyKey)) {
            logger.log(800,
                    "The account credential with id : " + accountCredentials.getAccountCredentialsId()
                            + " does not contain a property with property key : " + propertyKey);
        } else {
            // The key is removed from the map the entity returned, and that map is then set back
            // on the entity so it holds the reduced map.
            propertyValueMap.remove(propertyKey);
            accountCredentials.setPropertyValues(propertyValueMap);
        }
        // All three cases reach this return, so callers cannot tell from the outcome whether a
        // property was removed.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
