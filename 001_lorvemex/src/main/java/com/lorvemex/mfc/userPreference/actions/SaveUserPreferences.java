/*
 * Stores every non-control input item as a preference in one group of a user's record, then saves
 * the record. After the user id and group are checked, the record is loaded under an update lock.
 * When no record exists, a new one is built for the user, so the first save for a user creates it.
 * Each remaining input item's name becomes the preference name within the group, and its value
 * becomes the stored value.
 */
package com.lorvemex.mfc.userPreference.actions;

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
import com.lorvemex.mfc.userPreference.PreferenceKey;
import com.lorvemex.mfc.userPreference.UserPreference;
import com.lorvemex.mfc.userPreference.UserPreferenceKey;

/**
 * An action which save multiple user preferences at once.
 * 
 */
@Inputs({
        // Both inputs are required strings; every other input item that reaches the action is
        // saved as a preference.
        @Input(name = "lorvemex.coreUI.UserId",
        type = String.class, required = true),
        @Input(name = "lorvemex.commonUI.PreferenceGroup",
        type = String.class, required = true) })
@Outputs({})
@Outcomes("Success")
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class SaveUserPreferences implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(SaveUserPreferences.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {

        String userId = null;
        // A missing user id throws MissingData before the entity server is contacted.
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
                // An update lock is taken because the same call changes the record and saves it.
                preferences = (IUserPreference)server.load(new UserPreferenceKey(userId), LockType.UPDATE_LOCK);
            }
            catch(NoSuchRecordException ex)
            {
                // A new record carries only the user id; the loop below fills in the group's
                // preferences before the save.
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

            // The two control inputs are skipped by name. With group "grid", an input item
            // width=200 is stored under the key (grid, width) with the value 200.
            for(IApplicationProcessDataType type : inputData)
            {
                // Ignore the userId and preference group input.
                if(type.getName().equals("lorvemex.coreUI.UserId") || 
                   type.getName().equals("lorvemex.commonUI.PreferenceGroup"))
                {
                    continue;
                }

                // Values are passed through as read, with no type conversion, so what is stored is
                // whatever object the caller supplied.
                preferences.setPreference(new PreferenceKey(preferenceGroup,type.getName()), 
                        inputData.getData(type));
            }

            // Save to the database.
            server.save(preferences);
        }
        catch(DatabaseException ex)
        {
            // Database and server lookup failures, including a failed save, are wrapped in
            // ApplicationProcessException.
            throw new ApplicationProcessException(ex);
        }
        catch (UnknownServerException ex)
        {
            throw new ApplicationProcessException(ex);
        }

        // Success is returned after the save, and nothing is written to outputData.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
