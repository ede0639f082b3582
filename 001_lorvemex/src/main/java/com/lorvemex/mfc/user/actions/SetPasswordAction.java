/*
 * Sets a new password for the signed-on user through a sign-on manager supplied in the process
 * input, and reports the result as a Success or Fail outcome. execute checks that the input
 * carries a non-null signed-on user that is also an IUser, and otherwise throws a localized
 * MISSING_DATA error. setPassword then reads the optional new password and flag, calls the
 * manager, and on success writes the same user back to the output.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.commonUI.signOn.processes.GetSignOnManagerAction;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.signOn.ISignOnManager;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;
import com.lorvemex.mfc.user.IUser;

@Inputs(
{
	@Input(name = "lorvemex.coreUI.User", type = ISignedOnUser.class),
	@Input(name = "lorvemex.signOn.NewPassword", type = String.class),
	@Input(name = "lorvemex.signOn.DontResetForceChangePassword", type = Boolean.class),
	@Input(name = "lorvemex.signOn.SignOnManager", type = ISignOnManager.class, required = true)
})
@Outputs(
{ @Output(name = "lorvemex.coreUI.User", type = ISignedOnUser.class) })
@Outcomes(
{ "Success", "Fail" })
public class SetPasswordAction implements IUIAction
{

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(SetPasswordAction.class.getName());

	// Matches the name declared in the @Inputs annotation above. The paired data type below is
	// what setPassword uses to look the value up.
	public final static String DATA_NEW_PASSWORD_NAME = "lorvemex.signOn.NewPassword";
	public final static IApplicationProcessDataType DATA_NEW_PASSWORD = new ApplicationProcessDataType(
			DATA_NEW_PASSWORD_NAME, String.class.getName());

	public final static String DONT_RESET_FORCE_CHANGE_PASSWORD_NAME = "lorvemex.signOn.DontResetForceChangePassword";
	public final static IApplicationProcessDataType DONT_RESET_FORCE_CHANGE_PASSWORD = new ApplicationProcessDataType(
			DONT_RESET_FORCE_CHANGE_PASSWORD_NAME, Boolean.class.getName());

	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws ApplicationProcessException
	{
		// A missing or null user entry fails here with MISSING_DATA naming the user data type,
		// before any cast is attempted.
		if (inputData.containsNotNullData(SignedOnUser.ENTITY_DATA_TYPE))
		{
			ISignedOnUser signedOnUser = (ISignedOnUser)inputData.getData(SignedOnUser.ENTITY_DATA_TYPE);
			// A signed-on user of any other type is rejected with MISSING_DATA naming IUser, since
			// setPassword takes the IUser form.
			if (signedOnUser instanceof IUser)
			{
				IUser user = (IUser)signedOnUser;
				return setPassword(inputData, outputData, user);
			}
			else
			{
				throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[]
				{ IUser.class.getName() });
			}
		}
		else
		{
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[]
			{ SignedOnUser.ENTITY_DATA_TYPE.getName() });
		}
	}

	// Any exception thrown inside the try block, including one from the sign-on manager, is
	// caught, logged and turned into the Fail outcome rather than propagated. Failures while
	// reading the input, before the try, still escape as exceptions.
	protected IApplicationProcessOutcome setPassword(IApplicationProcessData inputData,
			IApplicationProcessData outputData, IUser user) throws NoApplicationDataElementException,
			LocalizedUIProcessException, ApplicationProcessException
	{
		IApplicationProcessOutcome outcome = null;

		// An absent or null flag yields false. The cast assumes that a present value is a Boolean.
		boolean dontResetForceChangePassword = inputData.containsNotNullData(DONT_RESET_FORCE_CHANGE_PASSWORD) ? ((Boolean)inputData
				.getData(DONT_RESET_FORCE_CHANGE_PASSWORD)).booleanValue() : false;

		// Read without a presence check; the @Inputs declaration marks the sign-on manager input
		// as required.
		ISignOnManager signOnManager = (ISignOnManager)inputData.getData(GetSignOnManagerAction.SIGN_ON_MANAGER_DATA);
		String newPassword;
		if (inputData.containsNotNullData(DATA_NEW_PASSWORD))
		{
			newPassword = (String)inputData.getData(DATA_NEW_PASSWORD);
		}
		else
		{
			newPassword = "";
		}

		try
		{

			// The third argument is the negation of the flag. With the flag absent or false it is
			// true, and only an explicit true flag passes false.
			signOnManager.setPassword(user, newPassword, !dontResetForceChangePassword);
			// Reached only if the manager returned normally, so on Fail this action puts no user
			// entry in the output.
			outputData.setData(SignedOnUser.ENTITY_DATA_TYPE, user);
			outcome = CoreUIOutcomes.SUCCESS_OUTCOME;

		}
		catch (Exception e)
		{
			// The exception is logged with its cause and not rethrown.
			logger.log(1000, "Failed to set password", e);
			outcome = CoreUIOutcomes.FAIL_OUTCOME;
		}

		return outcome;
	}
}
