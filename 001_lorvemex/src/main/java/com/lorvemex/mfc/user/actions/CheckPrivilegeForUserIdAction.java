/*
 * Answers whether a user id holds a privilege id by asking the user entity server for a list
 * filtered on both values. Any non-empty list gives Success and an empty one gives Fail; no output
 * data is written. Server lookup and database failures are rethrown as UIProcessException.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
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
 * This action tests whether a User has a Privilege.
 * The outcome is {@link CoreUIOutcomes#SUCCESS_OUTCOME} if the User has the Privilege,
 * {@link CoreUIOutcomes#FAIL_OUTCOME} otherwise. 
 */
@Inputs({
	@Input(name = CoreUIDataTypes.USER_ID_DATA_NAME, type = String.class, required = true),
	@Input(name = CheckPrivilegeForUserIdAction.PRIVILEGE_ID_DATA_NAME, type = String.class, required = true) })
@Outputs({})
@Outcomes({CoreUIOutcomes.SUCCESS_OUTCOME_NAME, CoreUIOutcomes.FAIL_OUTCOME_NAME})
public class CheckPrivilegeForUserIdAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	public static final String PRIVILEGE_ID_DATA_NAME = "lorvemex.mfc.PrivilegeId";

	public static final IApplicationProcessDataType PRIVILEGE_ID_DATA = new ApplicationProcessDataType(PRIVILEGE_ID_DATA_NAME, String.class.getName());

	/* (non-Javadoc)
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData input,
			IApplicationProcessData output) throws UIProcessException,
			ApplicationProcessException {
		String userId = (String) UIActionFunctions.getRequiredDataItem(input, CoreUIDataTypes.USER_ID_DATA);
		// The privilege id is read through the data type constant of
		// CheckUserDefinedPrivilegeForUserIdAction rather than this class's PRIVILEGE_ID_DATA.
		String privilegeId = (String) UIActionFunctions.getRequiredDataItem(input, CheckUserDefinedPrivilegeForUserIdAction.PRIVILEGE_ID_DATA); 

		try {
			ListCriteria criteria = new ListCriteria();
			// The criteria carry both text filters, one on "UserId" and one on "PrivilegeId", and
			// listByPrivilege is run with this criteria.
			criteria.getFilters().add(new TextValueFilter("UserId", userId));
			criteria.getFilters().add(new TextValueFilter("PrivilegeId", privilegeId));
			
			// The server is looked up through the proxy on each call. If no server is registered
			// for the user entity name, an UnknownServerException is thrown, which is rewrapped
			// below.
			IUserServer userServer = (IUserServer)EntityServerProxy.getServer(User.ENTITY_QNAME);
			List<IKeyedListElement> l = userServer.listByPrivilege(criteria);
			
			// Only emptiness is tested; one matching row or many both give Success, and no element
			// of the list is read.
			if (l.size() == 0) {
				return CoreUIOutcomes.FAIL_OUTCOME;
			}
			else {
				return CoreUIOutcomes.SUCCESS_OUTCOME;
			}
		}
		catch (UnknownServerException e) {
			throw new UIProcessException(e);
		}
		catch (DatabaseException e) {
			throw new UIProcessException(e);
		}
	}

}
