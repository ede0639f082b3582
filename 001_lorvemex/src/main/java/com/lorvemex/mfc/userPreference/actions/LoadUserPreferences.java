/*
 * Reads one group of a user's stored preferences and publishes each entry as its own item in the
 * output data. The user id and group name are required inputs and are checked before the entity
 * server is looked up. The user's record is loaded under a read lock. When no record exists, a new
 * one for that user is used, so the action still succeeds and outputs whatever that new record's
 * group yields. Database and server lookup failures are wrapped in ApplicationProcessException.
 */
package com.lorvemex.mfc.userPreference.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.userPreference.IUserPreference;
import com.lorvemex.mfc.userPreference.IUserPreferenceServer;
import com.lorvemex.mfc.userPreference.UserPreference;
import com.lorvemex.mfc.userPreference.UserPreferenceKey;

import java.util.Map;

/**
 * An action which load a user's preferences for a group.
 * 
 */
@Inputs({
        // No outputs are declared, because the items set on outputData take their names from the
        // stored group entries at run time.
        @Input(name = "lorvemex.coreUI.UserId",
        type = String.class, required = true),
        @Input(name = "lorvemex.commonUI.PreferenceGroup",
        type = String.class, required = true) })
@Outputs({})
@Outcomes("Success")
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class LoadUserPreferences implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(LoadUserPreferences.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {

        String userId = null;
        // A missing user id stops the action with MissingData before any server is looked up.
        if(inputData.containsNotNullData(CoreUIDataTypes.USER_ID_DATA))
        {
            userId = (String)inputData.getData(CoreUIDataTypes.USER_ID_DATA);
        }
        else
        {
            throw new UIProcessException("MissingData",
                    "The variable 'lorvemex.coreUI.UserId' is required as an input");
        }

        String preferenceGroup = null;
        if(inputData.containsNotNullData("lorvemex.commonUI.PreferenceGroup"))
        {
            preferenceGroup = (String)inputData.getData("lorvemex.commonUI.PreferenceGroup");
        }
        else
        {
            throw new UIProcessException("MissingData",
                    "The variable 'lorvemex.commonUI.PreferenceGroup' is required as an input");
        }

        try
        {
            IUserPreferenceServer server = (IUserPreferenceServer)EntityServerProxy.getServer(UserPreference.ENTITY_QNAME);
            IUserPreference preferences = null;

            try
            {
                // The record is loaded under a read lock because this action never saves it.
                preferences = (IUserPreference)server.load(new UserPreferenceKey(userId), LockType.READ_LOCK);
            }
            catch(NoSuchRecordException ex)
            {
                // When no record exists, a new one is used in its place, so the action reads from
                // that record's group instead of failing.
                preferences = new UserPreference();
                try
                {
                    preferences.setUserId(userId);
                }
                catch(PropertyValidationException e)
                {
                    // Validation failure ignored.
                }
            }

            // Each key in the group map becomes an output item name. With group entries width=200
            // and theme=null, the outputs are width typed java.lang.Integer and theme typed
            // java.lang.Object.
            Map<String,Object> group = preferences.getPreferenceGroup(preferenceGroup);

            for(Map.Entry<String,Object> entry : group.entrySet())
            {
                // A null value has no class, so Object's class name is used as the item's type;
                // otherwise the value's runtime class name is used.
                String className = Object.class.getName();
                if(entry.getValue() != null)
                {
                    className = entry.getValue().getClass().getName();
                }
                
                IApplicationProcessDataType type = 
                    new ApplicationProcessDataType(entry.getKey(), className);
                                   
                // A new data type is built for every entry, so each preference is published under
                // its own name and type.
                outputData.setData(type, entry.getValue());                
            }
        }
        catch(DatabaseException ex)
        {
            // Database and server lookup failures are both reported as
            // ApplicationProcessException.
            throw new ApplicationProcessException(ex);
        }
        catch (UnknownServerException ex)
        {
            throw new ApplicationProcessException(ex);
        }

        // Success is the only declared outcome and is returned once every entry in the group has
        // been copied.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
