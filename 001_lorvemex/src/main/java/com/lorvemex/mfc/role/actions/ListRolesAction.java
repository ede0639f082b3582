/*
 * Builds the list of roles for a UI process step and can mark which of them a given user holds.
 * execute reads an optional entity, cast to IUser, and optional list criteria from the input data.
 * loadRolesList then opens a data access session, asks the role entity server for all roles
 * matching the criteria sorted by description, and sets each entry's selected flag from the user's
 * role keys. The result goes to the output under ROLES_LIST_DATA, and the outcome is Success
 * whenever both data containers are present.
 */
package com.lorvemex.mfc.role.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.OrderByProperty;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;

import java.util.List;

/**
 * Lists known roles.
 */
@Inputs(
{
	// Both inputs are optional: with no entity the selection flags are left as the server returned
	// them, and with no criteria a fresh ListCriteria is used.
	@Input(name = "lorvemex.coreUI.Entity",
		   type = IEntity.class),
	@Input(name = "lorvemex.coreUI.ListCriteria",
		   type = IListCriteria.class)
})
@Outputs(
{
	// The list holds IKeyedListElement entries ordered by role description.
	@Output(name = ListRolesAction.ROLES_LIST_DATA_NAME,
		    type = List.class)
})
@Outcomes(
{
	"Success"
})
public class ListRolesAction
	implements IUIAction
{

	private static final long serialVersionUID =
		1L;

	private static Logger logger =
		Logger.getLogger(ListRolesAction.class.getName());

	/**
	 * Name of the roles list data item. The data item itself holds a list of type IKeyedListElement.
	 */
	public static final String ROLES_LIST_DATA_NAME =
		"lorvemex.maintenance.role.RolesList";
	/**
	 * Data type of the roles list data item.
	 */
	public static IApplicationProcessDataType ROLES_LIST_DATA =
		new ApplicationProcessDataType(ROLES_LIST_DATA_NAME, List.class.getName());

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
			/* Extract the user if any supplied.
			 */
			IUser user =
				(IUser)
				(
					inputData.containsData(
						CoreUIDataTypes.ENTITY_DATA) ?
					inputData.getData(CoreUIDataTypes.ENTITY_DATA) :
					null
				);

			/* Extract the list criteria if any supplied.
			 */
			IListCriteria listCriteria =
				null;

			// containsNotNullData is used here, so a criteria key present with a null value counts
			// as absent and falls back to a new ListCriteria in loadRolesList.
			if	(inputData.containsNotNullData(CoreUIDataTypes.LIST_CRITERIA_DATA))
			{
				listCriteria =
					(IListCriteria)
					inputData.getData(CoreUIDataTypes.LIST_CRITERIA_DATA);
			}

			/* Load the roles list and add it to the output.
			 */
			outputData.setData(ROLES_LIST_DATA, loadRolesList(user, listCriteria));

			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		else
		{
			// The action needs both containers, so a null either way is raised as
			// NullPointerException instead of returning an outcome.
			throw new NullPointerException("Input and output data cannot be null.");
		}
	}

	// Returns the role server's list for the criteria. When a user is given, every element's
	// selected flag is overwritten to show whether the user holds it. Any failure is logged and
	// rethrown as UIProcessException.
	private List<IKeyedListElement> loadRolesList
			(IUser		user,
			 IListCriteria	criteria)
		throws	UIProcessException
	{
		// Declared outside the try so the finally block can reach it to close it.
		IDataAccessSession session =
			null;

		try
		{
			/* Open a session.
			 */
			session =
				DataAccessContext.openSession();

			IRoleServer	roleServer =
				(IRoleServer)
				EntityServerProxy.getServer(Role.ENTITY_QNAME);

			// A missing criteria gets a new ListCriteria so that the sort order can still be
			// attached.
			if	(criteria == null)
			{
				criteria =
					new ListCriteria();
			}

			// The ordering is added to whichever criteria object is in use, so a criteria passed
			// in through the input also ends up carrying this description sort.
			criteria.addOrderByProperty(
				new OrderByProperty("description", SortDirection.ASCENDING));

			List<IKeyedListElement> list =
				roleServer.listAll(criteria);

			if	(user != null)
			{
				for	(IKeyedListElement elem : list)
				{
					// Selection is by key membership: if the user holds role keys A and C and the
					// list has A, B and C, then A and C are selected and B is cleared.
					if	(user.getRoles().contains(elem.getKey()))
					{
						elem.setSelected(true);
					}
					else
					{
						elem.setSelected(false);
					}
				}
			}

			return list;
		}
		catch	(Exception e)
		{
			// Any exception, including one from opening the session or looking up the server, is
			// logged at level 1000 and wrapped.
			logger.log(1000, "Failed to list roles.", e);

			throw new UIProcessException(e);
		}
		finally
		{
			try
			{
				// Errors from close are swallowed so they cannot replace the list being returned
				// or the exception already being thrown.
				session.close();
			}
			catch	(Exception e)
			{
			}
		}
	}

}
