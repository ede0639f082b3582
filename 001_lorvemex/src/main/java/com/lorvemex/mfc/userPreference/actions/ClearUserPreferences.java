/*
 * Clears chosen preferences from one preference group of a user and writes the record back. The
 * user id and group are required inputs. Every other item in the input data is taken as a
 * preference name within that group, and its value is ignored. The user's record is loaded through
 * the entity server, or a new record is built when none exists, so clearing for an unknown user
 * still ends in a save.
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
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.userPreference.IUserPreference;
import com.lorvemex.mfc.userPreference.IUserPreferenceServer;
import com.lorvemex.mfc.userPreference.PreferenceKey;
import com.lorvemex.mfc.userPreference.UserPreference;
import com.lorvemex.mfc.userPreference.UserPreferenceKey;

/**
 * An action which clears multiple user preferences at once.
 * 
 */
@Inputs({
        // Both inputs are strings and marked required; execute repeats the same requirement at run
        // time and throws before any server is contacted.
        @Input(name = "lorvemex.coreUI.UserId", type = String.class, required = true),
        @Input(name = "lorvemex.commonUI.PreferenceGroup", type = String.class, required = true) })
@Outputs({})
@Outcomes("Success")
public class ClearUserPreferences implements IUIAction
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(ClearUserPreferences.class.getName());

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
            IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
    {                
        String userId = null;
        // Only a present user id passes this check; otherwise MissingData is thrown and nothing is
        // loaded or saved.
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
                // A missing record is not treated as an error: NoSuchRecordException is caught
                // below and replaced by a new preference object for this user, which the later
                // save stores.
                preferences = (IUserPreference)server.load(new UserPreferenceKey(userId), LockType.READ_LOCK);
            }
            catch(NoSuchRecordException ex)
            {
                preferences = new UserPreference();
                try 
                {
                    // A validation failure on the user id is swallowed, so the new object goes on
                    // to the save without that id being set.
                    preferences.setUserId(userId);
                }
                catch(PropertyValidationException e)
                {
                    // Validation failure ignored.
                }
            }
                   
            // Iterating the input data yields its data types. With inputs UserId, PreferenceGroup
            // "grid" and items "width" and "sort", the keys (grid, width) and (grid, sort) are
            // cleared.
            for(IApplicationProcessDataType type : inputData)
            {
                // Ignore the userId and preference group input.
                if(type.getName().equals("lorvemex.coreUI.UserId") ||
                   type.getName().equals("lorvemex.commonUI.PreferenceGroup"))
                {
                    continue;
                }

                // Only the item's name is used to build the key; its value is never read. The
                // record is then saved even if the loop cleared nothing.
                preferences.clearPreference(new PreferenceKey(preferenceGroup,type.getName()));
            }     
            
            // Save to the database.             
            server.save(preferences);
        }
        catch(DatabaseException ex)
        {
            // Database and server lookup failures are both wrapped in ApplicationProcessException,
            // while a missing input surfaces earlier as UIProcessException.
            throw new ApplicationProcessException(ex);
        }
        catch (UnknownServerException ex)
        {
            throw new ApplicationProcessException(ex);
        }        
        
        // Success is the only declared outcome; nothing is written to outputData, which matches
        // the empty Outputs.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
