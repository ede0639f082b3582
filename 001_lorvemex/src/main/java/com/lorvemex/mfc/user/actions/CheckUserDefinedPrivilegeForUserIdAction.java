package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.business.process.BusinessProcessData;
import com.lorvemex.core.business.process.IBusinessProcessData;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;

import java.util.List;

/**
 * Checks the specified user's roles for a particular user defined privilege. If both the user id and privilege id
 * are passed in separately then the outcome is either Success or Fail. If either is missing, a Business Process data
 * is required and the user id and privilege id will be searched for as entries in its process data. If all data was
 * found the Business Process data will be passed through with its last activity outcome set, and the outcome
 * will be Success or Fail depending on if the correct user privileges exists or not.
 * 
 * @packagename com.lorvemex.mfc.user.actions
 */
@Inputs({

	@Input(name = "lorvemex.coreUI.UserId", type = String.class, required = true),
	@Input(name = CheckUserDefinedPrivilegeForUserIdAction.PRIVILEGE_ID_DATA_NAME, type = String.class, required = true)
})
@Outputs({
})
@Outcomes(
{

	"Success", "Fail"
})
public class CheckUserDefinedPrivilegeForUserIdAction implements IUIAction

{

	private static final long serialVersionUID = 1L;


	/** The privilege id data name. */
	public static final String PRIVILEGE_ID_DATA_NAME = "lorvemex.mfc.PrivilegeId";

	/** The privilege id data. */
	public static final IApplicationProcessDataType PRIVILEGE_ID_DATA =

	 new ApplicationProcessDataType(PRIVILEGE_ID_DATA_NAME, String.class.getName());


	/**
	 * {@inheritDoc}
	 *
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
		throws UIProcessException, ApplicationProcessException

	{

		// Both values are read as optional even though the annotations mark them required, so an
		// absent or empty value falls back to the business process data below rather than failing
		// here.
		String userId = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.USER_ID_DATA);
		String privilegeId = (String) UIActionFunctions.getOptionalDataItem(inputData,
			CheckUserDefinedPrivilegeForUserIdAction.PRIVILEGE_ID_DATA);

		IBusinessProcessData bpData = null;

		// If either value is missing, both are then taken from the process data, and any value
		// passed directly is replaced, even a non-empty one.
		if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(privilegeId))

		{

			bpData = (IBusinessProcessData) UIActionFunctions.getRequiredDataItem(inputData,
				BusinessProcessData.ENTITY_DATA_TYPE);

			// A business process data that is present but has no process data is also rejected.
			if ((bpData == null) || (bpData.getProcessData() == null))

			{

				throw new UIProcessException("MissingData",
					"The required data was not found as an input, variable name: 'lorvemex.coreUI.UserId'");
			}

			userId = (String) UIActionFunctions.getRequiredDataItem(bpData.getProcessData(),
				CoreUIDataTypes.USER_ID_DATA);
			privilegeId = (String) UIActionFunctions.getRequiredDataItem(bpData.getProcessData(),
				CheckUserDefinedPrivilegeForUserIdAction.PRIVILEGE_ID_DATA);
		}

		try

		{

			ListCriteria criteria = new ListCriteria();
			// The user id filters the users themselves. The privilege id filter is joined through
			// "UserRoles", so a match means one of the user's roles carries that privilege.
			criteria.getFilters().add(new TextValueFilter("UserId", userId));

			TextValueFilter filter = new TextValueFilter("PrivilegeId", privilegeId);
			filter.setJoinId("UserRoles");
			criteria.getFilters().add(filter);

			IUserServer userServer = (IUserServer) EntityServerProxy.getServer(User.ENTITY_QNAME);

			List<IKeyedListElement> matches = userServer.listByUserDefinedPrivilege(criteria);

			// Any number of matches above zero gives Success, and an empty result gives Fail.
			IApplicationProcessOutcome outcome =
				(matches.size() != 0) ? CoreUIOutcomes.SUCCESS_OUTCOME : CoreUIOutcomes.FAIL_OUTCOME;

			// bpData is only set on the fallback path. There the outcome is also recorded as its
			// last activity outcome, and the business process data is passed on as output.
			if (bpData != null)

			{

				bpData.setLastActivityOutcome(outcome.getName());
				outputData.setData(BusinessProcessData.ENTITY_DATA_TYPE, bpData);
			}

			return (outcome);

		} catch (UnknownServerException e)

		{

			throw new UIProcessException(e);

		} catch (DatabaseException e)

		{

			throw new UIProcessException(e);

		} catch (PropertyValidationException e)

		{

			// The cast selects the Throwable constructor of UIProcessException.
			throw new UIProcessException((Throwable) e);
		}

	}
}
