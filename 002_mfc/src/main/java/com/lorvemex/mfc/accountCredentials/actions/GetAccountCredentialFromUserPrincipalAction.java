/*
 * Builds a new account credentials entity from the signed-on user principal in the process input,
 * puts it in the output and always returns Success. getAccountCredentialsForPrincipal copies the
 * user id, the password when the principal carries one, and the property values. It then fills the
 * remaining fields from the principal's credential properties map. Values from that map fill the
 * user id and password only when the principal left them empty.
 */
package com.lorvemex.mfc.accountCredentials.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.signOn.IUserPrincipal;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.accountCredentials.AccountCredentials;
import com.lorvemex.mfc.accountCredentials.IAccountCredentials;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.location.LocationKey;

import java.util.Map;

/**
 * This action converts an IUserPrincipal into an IAccountCredentials.
 *
 * Inputs: 
 * IUserPrincipal UserPrincipal - The UserPrincipal object to be converted .
 * 
 * Outputs: 
 * IAccountCredentials AccountCredentials - The converted IAccountCredentials object.
 * 
 */
@Inputs(@Input(name = "lorvemex.mfc.UserPrincipal", type = IUserPrincipal.class, required = true))
@Outputs(@Output(name = "lorvemex.mfc.AccountCredentials", type = IAccountCredentials.class))
@Outcomes({"Success"})
public class GetAccountCredentialFromUserPrincipalAction implements IUIAction {

private static final long serialVersionUID = 1L;

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException {
		// The input is looked up by this plain name, which must match the @Input annotation on the
		// class.
		final String USER_PRINCIPAL_DATA_NAME = "lorvemex.mfc.UserPrincipal";

		IUserPrincipal userPrincipal = UIActionFunctions.getRequiredDataItem(inputData, USER_PRINCIPAL_DATA_NAME);
		IAccountCredentials accountCredentials = getAccountCredentialsForPrincipal(userPrincipal);

        // The entity is written under the same data type that the add and remove property actions
        // read it from.
        outputData.setData(AccountCredentials.ENTITY_DATA_TYPE, accountCredentials);
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	/**
	 * Utility function to create an account credentials object from a user
	 * principal.
	 * 
	 * @param userPrincipal the user principal
	 * @return the converted account credentials
	 */
	private static IAccountCredentials getAccountCredentialsForPrincipal(IUserPrincipal userPrincipal) {
		IAccountCredentials accountCredentials = new AccountCredentials();
		accountCredentials.setUserId(userPrincipal.getUserId());

		// Only password-carrying principals supply a password here. For any other principal the
		// password stays unset until the userPin fallback below.
		if (userPrincipal instanceof IUserPasswordPrincipal) {
			accountCredentials.setPassword(((IUserPasswordPrincipal) userPrincipal).getPassword());
		}

		accountCredentials.setPropertyValues(userPrincipal.getPropertyValues());

		Map<String, String> credentialProps = userPrincipal.getCredentialProperties();
		// A null or empty credential map leaves the id, location, device, qualifier and type
		// unset.
		if (credentialProps != null && !credentialProps.isEmpty()) {
			accountCredentials.setAccountCredentialsId(credentialProps.get("credentialsId"));
			String locationId = credentialProps.get("locationId");
			// Location and device keys are built only from non-empty ids, so a missing id leaves
			// the key unset instead of wrapping an empty value.
			if (StringUtils.notEmpty(locationId)) {
			    accountCredentials.setLocationKey(new LocationKey(locationId));
			}
			String deviceId = credentialProps.get("deviceId");
			if (StringUtils.notEmpty(deviceId)) {
			    accountCredentials.setDeviceKey(new DeviceKey(deviceId));
			}
			// Qualifier and type are copied as they are, so a key absent from the map sets the
			// field to null.
			accountCredentials.setAccountQualifier(credentialProps.get("accountQualifier"));
			accountCredentials.setAccountType(credentialProps.get("accountType"));
			// The principal's own values take precedence. If the principal's user id is empty and
			// the map's userId is 'u1', the result holds 'u1'. If the principal's id is 'u7', the
			// map value is ignored. The password and userPin follow the same rule.
			if (StringUtils.isEmpty(accountCredentials.getUserId())) {
				accountCredentials.setUserId(credentialProps.get("userId"));
			}
			if (StringUtils.isEmpty(accountCredentials.getPassword())) {
				accountCredentials.setPassword(credentialProps.get("userPin"));
			}
		}
		return accountCredentials;
	}
}
