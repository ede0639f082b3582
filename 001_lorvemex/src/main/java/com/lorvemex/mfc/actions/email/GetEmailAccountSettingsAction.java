/*
 * Finds the email account settings record for a user's current address and publishes its data as a
 * map. execute filters the settings list by user id and email address, asks the inherited list
 * loader for at most one row, and outputs the first element's data. Success needs a matching row;
 * a user without email details, no match, or any load error gives Fail.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.commonUI.list.processes.LoadListAction;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;

import java.util.List;
import java.util.Map;

/**
 * Gets the email account settings for the specified user
 */

@Inputs( 
		{
			@Input(name="lorvemex.mfc.User", type=IUser.class, required=true)
		})
@Outputs(
		{
			@Output(name="lorvemex.coreUI.Map",type=Map.class)
		})
@Outcomes(
	{
		"Fail", "Success"
	})
public class GetEmailAccountSettingsAction extends LoadListAction implements IUIAction
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Class logger.
	 */
	 private static Logger logger = Logger.getLogger(GetEmailAccountSettingsAction.class);
	
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
			IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException 
	{
		IApplicationProcessOutcome result = CoreUIOutcomes.FAIL_OUTCOME;

		IUser user = (IUser) UIActionFunctions.getRequiredDataItem(inputData, User.ENTITY_DATA_TYPE);
		// Returns early because the filter below reads the address from the email details.
		if (user.getEmailDetails() == null)
		{
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
		
		IListCriteria criteria = new ListCriteria();
		
		// Both filters must match, tying the record to this user and this particular address.
		criteria.getFilters().add(new TextValueFilter("UserId", user.getUserId()));
		criteria.getFilters().add(new TextValueFilter("EmailAddress", user.getEmailDetails().getEmailAddress()));
		// One row is enough because only the first element is used.
		criteria.setMaxRows(1);
		
		try {
			
			List<IKeyedListElement> list = loadList("emailAccountSettings",
					EmailAccountSettings.ENTITY_QNAME.getNamespaceURI(),
					"listAll",
					criteria,
					EmailAccountSettings.ENTITY_QNAME, null);
			
			// A null or empty list leaves result at Fail and sets no map output.
			if (list != null && list.size() > 0)
			{
				IKeyedListElement element = list.get(0);
				outputData.setData(CoreUIDataTypes.MAP_DATA, element.getData());
				result = CoreUIOutcomes.SUCCESS_OUTCOME;
			}
	
		} catch (Exception e) {

			// Every exception from loading is logged with the entity name and reported as Fail
			// rather than thrown to the caller.
			logger.log(1000, "Failed to load list for entity: ' " + EmailAccountSettings.ENTITY_QNAME + "'", e);
			result = CoreUIOutcomes.FAIL_OUTCOME;

		}

		return result;

	}

}
