/*
 * Finds the role with the greatest authorisation level among those a user holds and puts it in the
 * process output. execute fetches the required user through UIActionFunctions and passes it to
 * loadHighestRole. That method looks up the role entity server, loads each of the user's role keys
 * with a read lock and keeps the strongest. Roles that no longer exist are logged and skipped, and
 * any other failure is logged and rethrown as UIProcessException.
 */
package com.lorvemex.mfc.role.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;

/**
 * Action to load a user's highest role.
 */
@Inputs
({
	@Input(name		= "lorvemex.mfc.User",
	       type		= IUser.class,
			required	= true)
})
@Outputs
({
	// The output value is null when the user has no roles or none of them could be loaded.
	@Output(name		= "lorvemex.mfc.Role",
	        type			= IRole.class)
})
@Outcomes
({
	"Success"
})
@SessionManagement (DataSessionManagementType.MAKE_NEW_SESSION)
public class LoadHighestRoleAction
	implements IUIAction
{

	private static final long serialVersionUID =
		1L;

	private static Logger logger =
		Logger.getLogger(LoadHighestRoleAction.class.getName());

	/* (non-Javadoc)
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute
	 *		(com.lorvemex.core.application.process.IApplicationProcessData,
	 *		 com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute
			(IApplicationProcessData	inputData,
			 IApplicationProcessData	outputData)
		throws	UIProcessException,
				ApplicationProcessException
	{
		/* Ensure data supplied.
		 */
		if	(	(inputData != null)
			&&	(outputData != null)
			)
		{
			/* Extract the user data item.
			 */
			IUser user =
				(IUser)
				UIActionFunctions.getRequiredDataItem(
					inputData, User.ENTITY_DATA_TYPE);

			/* Load the user's highest role and add it to the output.
			 */
			outputData.setData(Role.ENTITY_DATA_TYPE, loadHighestRole(user));

			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		else
		{
			// Null containers are raised as NullPointerException rather than reported as an
			// outcome.
			throw new NullPointerException("Input and output data cannot be null.");
		}
	}

	// Returns the loaded role with the highest authorisation level, or null if no role loads.
	private IRole loadHighestRole
			(final IUser user)
		throws	UIProcessException
	{
		try
		{
			IRoleServer	roleServer =
				(IRoleServer)
				EntityServerProxy.getServer(Role.ENTITY_QNAME);

			IRole highestRole =
				null;

			for	(IRoleKey roleKey : user.getRoles())
			{
				try
				{
					IRole role =
						(IRole)
						roleServer.load(roleKey, LockType.READ_LOCK);

					// The strict less-than keeps the first role found on ties. With levels 2, 7, 7
					// the first level-7 role met in getRoles iteration order is kept.
					if	(	(highestRole == null)
						|| (highestRole.getAuthorisationLevel() < role.getAuthorisationLevel())
						)
					{
						highestRole =
							role;
					}
				}
				catch	(NoSuchRecordException e)
				{
					// A dangling role key is logged at level 800 and skipped, so one deleted role
					// does not fail the whole lookup.
					logger.log(800, "User " + user.getUserId() + " has a role (" + roleKey + ") that no longer exists");
				}
			}

			return highestRole;
		}
		catch	(Exception e)
		{
			// Failures other than a missing role, such as the server lookup or a database error,
			// abandon the search entirely.
			logger.log(1000, "Failed to load user's roles.", e);

			throw new UIProcessException(e);
		}
	}

}
