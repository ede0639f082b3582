/*
 * Decides whether a user's email account settings ask for mail to be checked at login. execute
 * returns True only when the user has a non-empty email address and the settings server lists at
 * least one record matching the user id, that address and a true CheckEmailOnLogin flag. Missing
 * details, no match or any exception gives False, and errors are logged rather than thrown.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsServer;

import java.util.List;

/**
 * Checks if the email account settings for a user is set to check email on login.
 * 
 */
@Inputs( {@Input(name = "lorvemex.mfc.User",
			type = IUser.class, required=true)} )
@Outcomes({"True", "False"})
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class TestCheckEmailOnLoginFlagAction extends AbstractEmailAction
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Class logger.
	 */
	private static Logger logger = Logger.getLogger(TestCheckEmailOnLoginFlagAction.class);

	// No session is opened here; the query relies on the session handling declared by the class's
	// session-management annotation.
	@Override
	public IApplicationProcessOutcome execute(
		IApplicationProcessData inputData, IApplicationProcessData outputData)
		throws UIProcessException, ApplicationProcessException 
	{
		IUser user = (IUser) UIActionFunctions.getRequiredDataItem(inputData, User.ENTITY_DATA_TYPE);
		
		// The null and empty checks come first because both text filters below need the address.
		if (user.getEmailDetails() != null 
				&& !StringUtils.isEmpty(user.getEmailDetails().getEmailAddress()))
		{
			try 
			{
				IEmailAccountSettingsServer server = (IEmailAccountSettingsServer) EntityServerProxy.getServer(EmailAccountSettings.ENTITY_QNAME);
				ListCriteria criteria = new ListCriteria();
				criteria.getFilters().add(new TextValueFilter("UserId", user.getUserId()));
				criteria.getFilters().add(new TextValueFilter("EmailAddress", user.getEmailDetails().getEmailAddress()));
				// The flag is filtered in the query itself, so any returned row already means
				// True.
				criteria.getFilters().add(new BooleanValueFilter("CheckEmailOnLogin", Boolean.TRUE));
				
				List<?> result = server.listAll(criteria);
				
				if (result != null && result.size() > 0)
				{
					return CoreUIOutcomes.TRUE_OUTCOME;
				}
			}
			catch (Exception e) 
			{
				// Failures are logged and fall through to False, so a lookup error reads the same
				// as the flag being off.
				logger.log(1000, e.getMessage(), e);
			} 
		}
		return CoreUIOutcomes.FALSE_OUTCOME;
	}

}
