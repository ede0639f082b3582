/*
 * Works out, for a signed-on user, the level of each privilege whose id starts with a given
 * prefix, taking that level from the roles that grant it. execute reads the required user and
 * prefix. When the user is an IUser, it loads each of the user's role keys through the role entity
 * server, gives every matching privilege that role's authorisation level, and keeps the highest
 * level seen for each privilege id. The results are written both as a map keyed by privilege id
 * and as a list of the same value objects. Role load failures and server lookup failures are
 * logged where they occur and lead to fewer entries, not an error.
 */
package com.lorvemex.mfc.role.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.IPrivilegeValue;
import com.lorvemex.core.signOn.ISignedOnUser;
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
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Inputs
({
	// The prefix is matched case-sensitively against the start of each privilege id.
	@Input(
			name		= "lorvemex.coreUI.User",
			type		= ISignedOnUser.class,
			required = true
			),
	@Input(
			name		= "lorvemex.coreUI.PrivilegeIdPrefix",
			type		= String.class,
			required = true
			)
})
@Outputs
({
	// The list is a new ArrayList over the map's values, so both outputs share the same
	// IPrivilegeValue objects.
	@Output(
			name = "lorvemex.coreUI.List",
			type = List.class
			),
	@Output(
			name = "lorvemex.coreUI.Map",
			type = Map.class
			)
})
@Outcomes
({
	"Success",
	"Fail"
})
public class LoadPrivilegeLevelsAction
	implements IUIAction
{
	private static final long serialVersionUID =
			1L;

	private static Logger logger =
		Logger.getLogger(LoadPrivilegeLevelsAction.class.getName());

	@Override
	public IApplicationProcessOutcome execute
			(IApplicationProcessData	inputData,
			 IApplicationProcessData	outputData)
		throws	UIProcessException,
				ApplicationProcessException
	{
		ISignedOnUser user =
			(ISignedOnUser)
			UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.coreUI.User");

		String privilegeIdPrefix =
			(String)
			UIActionFunctions.getRequiredDataItem(inputData, "lorvemex.coreUI.PrivilegeIdPrefix");

		// Keyed by privilege id, so a privilege granted by several roles ends up as a single
		// entry.
		Map<String, IPrivilegeValue> privileges =
			new HashMap<String, IPrivilegeValue>();

		/* Only a user has roles to take privileges from.
		 */
		if	(user	instanceof IUser)
		{
			try
			{
				/* Get a role server.
				 */
				IRoleServer roleServer =
					(IRoleServer)
					EntityServerProxy.getServer(Role.ENTITY_QNAME);

				/* Get all the roles for the user.
				 */
				Set<IRoleKey> roleKeys =
					((IUser) user).getRoles();

				// Roles are visited in the set's iteration order, and the final levels do not
				// depend on that order because an existing entry is only ever raised.
				for	(IRoleKey key : roleKeys)
				{
					try
					{
						/* Load the role for this role key.
						 */
						IRole role =
							(IRole)
							roleServer.load(key, LockType.READ_LOCK);

						// A privilege's level is its granting role's authorisation level, not a
						// value stored on the privilege itself.
						int	level =
							role.getAuthorisationLevel();

						for	(IPrivilege priv : role.getPrivileges())
						{
							if	(priv.getPrivilegeId().startsWith(privilegeIdPrefix))
							{
								IPrivilegeValue currentPriv =
									privileges.get(priv.getPrivilegeId());

								if	(currentPriv != null)
								{
									// Raise only: if role A at level 3 and role B at level 5 both
									// grant the same id, the entry ends at 5 whichever role comes
									// first.
									if	(currentPriv.getPrivilegeLevel() < level)
									{
										try
										{
											currentPriv.setPrivilegeLevel(level);
										}
										catch	(PropertyValidationException	e)
										{
											logger.log(1000,
											   "Unexpected property validation error.", e);
										}
									}
								}
								else
								{
									try
									{
										// A local anonymous holder for id, level and type. Only
										// the id and level are set here, so privilegeType stays
										// null.
										IPrivilegeValue privVal =
											new IPrivilegeValue()
											{
												private String privilegeId;
												private Integer privilegeLevel;
												private String privilegeType;

												@Override
												public void setPrivilegeId(String privilegeId)
													throws PropertyValidationException
												{
													this.privilegeId =
														privilegeId;
												}

												@Override
												public String getPrivilegeId()
												{
													return privilegeId;
												}

												@Override
												public void setPrivilegeLevel(Integer privilegeLevel)
													throws PropertyValidationException
												{
													this.privilegeLevel =
														privilegeLevel;
												}

												@Override
												public Integer getPrivilegeLevel()
												{
													return privilegeLevel;
												}

												public void setPrivilegeType(String privilegeType)
													throws PropertyValidationException
												{
													this.privilegeType =
														privilegeType;
												}

												public String getPrivilegeType()
												{
													return privilegeType;
												}
											};

										privVal.setPrivilegeId(priv.getPrivilegeId());
										privVal.setPrivilegeLevel(level);

										// The put comes after both setters, so a setter failure
										// leaves no partial entry in the map.
										privileges.put(priv.getPrivilegeId(), privVal);

										// Logged at level 300 only when a privilege is first
										// added; later raises of its level are not logged.
										logger.log(300,
													  "Added privilege : "
													+ privVal.getPrivilegeId()
													+ " at auth level "
													+ privVal.getPrivilegeLevel()
													+ " for user "
													+ user.getUserId());
									}
									catch	(PropertyValidationException	e)
									{
										logger.log(1000,
											   "Unexpected property validation error.", e);
									}
								}
							}
						}
					}
					catch	(NoSuchRecordException e)
					{
						// A missing or unreadable role is logged and skipped, and privileges from
						// the user's other roles are still collected.
						logger.log(1000,
						   "Failed to load role - no role exists for '" + key.toString() + "'", e);
					}
					catch	(DatabaseException	e)
					{
						logger.log(1000,
						   "Failed to load role for '" + key.toString() + "'", e);
					}
				}
			}
			catch	(UnknownServerException e)
			{
				// Without a role server nothing is collected, and the empty list and map are still
				// written below.
				logger.log(1000,
						   "Unexpected unknown server error.", e);
			}
		}

		/* Add the privileges to the output.
		 */
		outputData.setData(CoreUIDataTypes.LIST_DATA, new ArrayList<IPrivilegeValue>(privileges.values()));
		outputData.setData(CoreUIDataTypes.MAP_DATA, privileges);

		// Success is returned even when the user is not an IUser, no privileges matched, or errors
		// were logged above.
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
}
