package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;

import java.util.ArrayList;
import java.util.Date;

/**
 * An action for a Thin Client application to change a password.
 * <p>
 * Input data:
 * <ul>
 *   <li>User
 *   <li>IgnoreOldPassword - optional boolean to specify that the old password shouldn't be checked
 *   (defaults to false if not supplied). In the case where lorvemex.signOn.IgnoreOldPassword is supplied
 *   and it's true, the user could be anyone (not just current signed on user). For example, the admin could
 *   be setting the password regardless of what the current user's password is. Of course, if the old password
 *   check is ignored then it's the responsibility of the user interface to ensure that access is permitted.
 *   <li>PreValidated - optional boolean to specify that the new password has already been encrypted
 *   (defaults to false if not supplied). In this case the new password is stored as supplied and the
 *   supplied value is passed on as the output.
 *   <li>DontResetForceChangePassword (optional) - by default, SetPassword will set the
 *   user.isForceChangePassword() value to false - setting this value to true will prevent this
 *   action from changing the value of user.isForceChangePassword(). This is useful in the case of
 *   an administrator setting a new password for another user.
 * </ul>
 * <p>
 * Output data:
 * <ul>
 *   <li>NewPassword (only set when process completes successfully).
 * </ul>
 * <p>
 * Outcomes:
 * <ul>
 *   <li>On success, this action completes and an outcome of success is returned;
 *   <li>On failure, an outcome describing the reason for the failure is returned.
 * </ul>
 */
@SuppressWarnings("nls")
@Deprecated
@Inputs( { @Input(name = SetPasswordAction.DATA_IGNORE_OLD_PASSWORD_NAME, type = Boolean.class), @Input(name = "lorvemex.coreUI.User", type = ISignedOnUser.class), @Input(name = SetPasswordAction.DATA_EXISTING_PASSWORD_NAME, type = String.class),
    @Input(name = SetPasswordAction.DATA_NEW_PASSWORD_NAME, type = String.class), @Input(name = SetPasswordAction.DATA_NEW_PASSWORD_2_NAME, type = String.class),
    @Input(name = SetPasswordAction.DATA_PRE_VALIDATED_NAME, type = Boolean.class), @Input(name = SetPasswordAction.DONT_RESET_FORCE_CHANGE_PASSWORD_NAME, type = Boolean.class) })
@Outputs( {})
@Outcomes( { "Success", SetPasswordAction.OUTCOME_NEW_PASSWORD_INVALID_NAME, SetPasswordAction.OUTCOME_INVALID_PASSWORD_NAME,
    SetPasswordAction.OUTCOME_NEW_PASSWORD_MISMATCH_NAME, SetPasswordAction.OUTCOME_NEW_PASSWORD_SAME_NAME, SetPasswordAction.OUTCOME_NEW_PASSWORD_REUSE_NAME })
public class SetPasswordAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	public static final String DATA_EXISTING_PASSWORD_NAME = "lorvemex.signOn.Password"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_EXISTING_PASSWORD = new ApplicationProcessDataType(DATA_EXISTING_PASSWORD_NAME, String.class.getName());

	public static final String DATA_NEW_PASSWORD_NAME = "lorvemex.signOn.NewPassword"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_NEW_PASSWORD = new ApplicationProcessDataType(DATA_NEW_PASSWORD_NAME, String.class.getName());

	public static final String DATA_NEW_PASSWORD_2_NAME = "lorvemex.signOn.NewPassword2"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_NEW_PASSWORD_2 = new ApplicationProcessDataType(DATA_NEW_PASSWORD_2_NAME, String.class.getName());

	public static final String DATA_FORCE_DIFFERENT_NAME = "lorvemex.signOn.ForceDifferentPassword"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_FORCE_DIFFERENT = new ApplicationProcessDataType(DATA_FORCE_DIFFERENT_NAME, Boolean.class.getName());

	public static final String DATA_IGNORE_OLD_PASSWORD_NAME = "lorvemex.signOn.IgnoreOldPassword"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_IGNORE_OLD_PASSWORD = new ApplicationProcessDataType(DATA_IGNORE_OLD_PASSWORD_NAME, Boolean.class.getName());

	public static final String DATA_PRE_VALIDATED_NAME = "lorvemex.signOn.PreValidated"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DATA_PRE_VALIDATED = new ApplicationProcessDataType(DATA_PRE_VALIDATED_NAME, Boolean.class.getName());

	public static final String DONT_RESET_FORCE_CHANGE_PASSWORD_NAME = "lorvemex.signOn.DontResetForceChangePassword"; //$NON-NLS-1$
	public static final IApplicationProcessDataType DONT_RESET_FORCE_CHANGE_PASSWORD = new ApplicationProcessDataType(DONT_RESET_FORCE_CHANGE_PASSWORD_NAME, Boolean.class.getName());

	public static final String OUTCOME_INVALID_PASSWORD_NAME = "lorvemex.signOn.InvalidPassword"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_INVALID_PASSWORD = new ApplicationProcessOutcome(OUTCOME_INVALID_PASSWORD_NAME);

	public static final String OUTCOME_NEW_PASSWORD_MISMATCH_NAME = "lorvemex.signOn.NewPasswordMismatch"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_MISMATCH = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_MISMATCH_NAME);

	public static final String OUTCOME_NEW_PASSWORD_INVALID_NAME = "lorvemex.signOn.NewPasswordInvalid"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_INVALID = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_INVALID_NAME);

	public static final String OUTCOME_NEW_PASSWORD_SAME_NAME = "lorvemex.signOn.NewPasswordSame"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_SAME = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_SAME_NAME);

	public static final String OUTCOME_NEW_PASSWORD_REUSE_NAME = "lorvemex.signOn.NewPasswordReuse"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_REUSE = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_REUSE_NAME);

	public static final String OUTCOME_MUST_BE_MIXED_CASE_NAME = "lorvemex.signOn.MustBeMixedCase"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MIXED_CASE = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MIXED_CASE_NAME);

	public static final String OUTCOME_MUST_BE_ALPHANUMERIC_NAME = "lorvemex.signOn.MustBeAlphaNumeric"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_ALPHANUMERIC = new ApplicationProcessOutcome(OUTCOME_MUST_BE_ALPHANUMERIC_NAME);

	public static final String OUTCOME_MUST_BE_MINIMUM_LENGTH_NAME = "lorvemex.signOn.MustBeMinimumLength"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MINIMUM_LENGTH = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MINIMUM_LENGTH_NAME);

	public static final String OUTCOME_MUST_BE_MAXIMUM_LENGTH_NAME = "lorvemex.signOn.MustBeMaximumLength"; //$NON-NLS-1$
	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MAXIMUM_LENGTH = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MAXIMUM_LENGTH_NAME);

	private static Logger logger = Logger.getLogger(SetPasswordAction.class.getName());

	/*
	 * @see com.lorvemex.core.application.process.IApplicationProcess#execute(com.lorvemex.core.application.process.IApplicationProcessData,
	 *      com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException {

		// The user is read from the signed-on user data type but must also implement IUser;
		// otherwise the MISSING_DATA error names IUser rather than the data type.
		if(inputData.containsNotNullData(SignedOnUser.ENTITY_DATA_TYPE)) {

			ISignedOnUser signedOnUser = (ISignedOnUser)inputData.getData(SignedOnUser.ENTITY_DATA_TYPE);
			if(signedOnUser instanceof IUser) {

				IUser user = (IUser)signedOnUser;
				return setPassword(inputData, outputData, user);
			}
			else {
				throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[] { IUser.class.getName() });
			}
		}
		else {
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[] { SignedOnUser.ENTITY_DATA_TYPE.getName() });
		}
	}

	// Checks run in a fixed order and the first failure decides the outcome: the two entries must
	// match, then the old password must be valid, then the new one must differ from the current
	// one, then maximum length, minimum length, alphanumeric mix, mixed case and reuse.
	protected IApplicationProcessOutcome setPassword(IApplicationProcessData inputData, IApplicationProcessData outputData, IUser user)
		throws NoApplicationDataElementException, LocalizedUIProcessException, ApplicationProcessException {

		IApplicationProcessOutcome outcome = null;
		String oldPassword = null;
		String newPassword = null;
		String newPassword2 = null;
		// Each optional flag counts as false when it is absent or present with a null value.
		boolean validated = inputData.containsNotNullData(DATA_PRE_VALIDATED) ? ((Boolean)inputData.getData(DATA_PRE_VALIDATED)).booleanValue() : false;
		boolean forceDifferent = inputData.containsNotNullData(DATA_FORCE_DIFFERENT) ? ((Boolean)inputData.getData(DATA_FORCE_DIFFERENT)).booleanValue() : false;
		boolean ignoreOldPassword = inputData.containsNotNullData(DATA_IGNORE_OLD_PASSWORD) ? ((Boolean)inputData.getData(DATA_IGNORE_OLD_PASSWORD)).booleanValue() : false;
		boolean dontResetForceChangePassword = inputData.containsNotNullData(DONT_RESET_FORCE_CHANGE_PASSWORD) ? ((Boolean)inputData.getData(DONT_RESET_FORCE_CHANGE_PASSWORD)).booleanValue() : false;

		try {
			if(inputData.containsNotNullData(DATA_NEW_PASSWORD)) {
				newPassword = (String)inputData.getData(DATA_NEW_PASSWORD);
			}
			else {
				// A missing new password becomes "", so a missing first and second entry compare
				// equal and go on to the length and format checks.
				newPassword = ""; //$NON-NLS-1$
			}

			if(inputData.containsNotNullData(DATA_NEW_PASSWORD_2)) {
				newPassword2 = (String)inputData.getData(DATA_NEW_PASSWORD_2);
			}
			else {
				newPassword2 = ""; //$NON-NLS-1$
			}

			// This method is protected, so callers other than execute may pass a null user.
			if(user == null) throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[] { "User" }); //$NON-NLS-1$

			// A pre-validated password skips every check, including the old-password check, and is
			// stored exactly as supplied, without a digest.
			if(validated) {
				try {
					setPassword(user, newPassword, validated, dontResetForceChangePassword);
					outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
				}
				catch(PropertyValidationException pve) {
					logger.log(800, "Invalid password due to caught PropertyValidationException", pve); //$NON-NLS-1$
					outcome = OUTCOME_NEW_PASSWORD_INVALID;
				}
			}
			else {
				// containsData rather than containsNotNullData is used here, so a present but null
				// existing password passes and is compared as "".
				if(!ignoreOldPassword && !inputData.containsData(DATA_EXISTING_PASSWORD))
					throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[] { DATA_EXISTING_PASSWORD.getName() });

				if(!ignoreOldPassword) oldPassword = (String)inputData.getData(DATA_EXISTING_PASSWORD);
				// When the old-password check is ignored, oldPassword stays null and becomes ""
				// here; the short-circuit below means it is never used.
				if(null == oldPassword) oldPassword = ""; //$NON-NLS-1$

				// Both entries of the new password must match:
				if(newPassword.equals(newPassword2)) {

					// Check old password is valid:
					if(ignoreOldPassword || CryptographyUtils.authenticatePassword(user.getPassword(), oldPassword)) {

						// Force a different new password if required:
						if(forceDifferent && CryptographyUtils.createPasswordDigest(newPassword,user.getPassword()).equals(user.getPassword())) {
							// The new password is digested using the stored digest as the second
							// argument, so equality with the stored digest means the new password
							// is the current one. This is the same comparison passwordReused
							// makes.
							outcome = OUTCOME_NEW_PASSWORD_SAME;
						}
						else {
							// check new password conforms to minimum and maximum format constraints:
							if(newPassword.length() > user.getMaximumPasswordLength()) {
								outcome = OUTCOME_MUST_BE_MAXIMUM_LENGTH;
							}
							else {
								if(newPassword.length() < user.getMinimumPasswordLength()) {
									outcome = OUTCOME_MUST_BE_MINIMUM_LENGTH;
								}
								else {
									// Check for mixture of alphabetic and numeric characters:
									if(user.getForceAlphaNumericPassword() && !StringUtils.containsMixedAlphaNumeric(newPassword)) {
										outcome = OUTCOME_MUST_BE_ALPHANUMERIC;
									}
									else {
										// Check for mixture of lower and upper case:
										if(user.getForceMixedCasePassword() && !StringUtils.containsMixedCase(newPassword)) {
											outcome = OUTCOME_MUST_BE_MIXED_CASE;
										}
										else {
											// Check if password has been re-used recently:
											if(user.getPreventPasswordReUse() && passwordReused(user, newPassword)) {
												outcome = OUTCOME_NEW_PASSWORD_REUSE;
											}
											else {
												// Set the password:
												try {
													// The returned value is the digest, not the plain
													// text. That digest is what success places in the
													// output, except for "", which is stored undigested.
													newPassword = setPassword(user, newPassword, false, dontResetForceChangePassword);
													outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
												}
												catch(PropertyValidationException pve) {
													logger.log(800, "Invalid password due to caught PropertyValidationException", pve); //$NON-NLS-1$
													outcome = OUTCOME_NEW_PASSWORD_INVALID;
												}
											}
										}
									}
								}
							}
						}
					}
					else {
						outcome = OUTCOME_INVALID_PASSWORD;
					}
				}
				else {
					outcome = OUTCOME_NEW_PASSWORD_MISMATCH;
				}
			}

			// If all valid then set output data:

			if(outcome == CoreUIOutcomes.SUCCESS_OUTCOME) {
				// The output is written only on success. On the pre-validated path it is the
				// supplied value unchanged.
				outputData.setData(DATA_NEW_PASSWORD, newPassword);
			}
		}
		catch(CryptographyException e) {
			// A CryptographyException from authenticating or digesting aborts the action with
			// INVALID_DATA instead of returning an outcome.
			logger.log(800, "Invalid data due to caught CryptographyException", e); //$NON-NLS-1$
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "INVALID_DATA");
		}

		return outcome;
	}

	// Returns true if the password matches any stored previous digest. A null history or null
	// entries count as no match, and the search stops at the first match.
	protected boolean passwordReused(IUser user, String password) throws CryptographyException {
		boolean reused = false;
		String[] previousPasswords = user.getPreviousPasswords();
		if(previousPasswords != null) {
			for(int i = 0; i < previousPasswords.length; i++) {
				if(previousPasswords[i] != null) {
					String password2 = CryptographyUtils.createPasswordDigest(password, previousPasswords[i]);
					if(previousPasswords[i].equals(password2)) {
						reused = true;
						break;
					}
				}
			}
		}
		return reused;
	}

	// Returns the value actually stored: the digest, or the input unchanged when it is
	// pre-validated or empty.
	protected String setPassword(IUser user, String password, boolean validated, boolean dontResetForceChangePassword) throws PropertyValidationException, LocalizedUIProcessException {
		// The current digest is captured before it is overwritten, so it can become the newest
		// history entry.
		String oldPassword = user.getPassword();

		try {
			// Digesting happens before any setter is called, so a CryptographyException leaves the
			// user unmodified.
			if(!validated && !StringUtils.isEmpty(password)) password = CryptographyUtils.createPasswordDigest(password);

			user.setPassword(password);
			if(!dontResetForceChangePassword) {
				user.setForceChangePassword(false);
			}
			user.setPasswordLastChanged(new Date());

			// Update previous passwords:
			if(user.getPreventPasswordReUse()) {
				// History holds at most three entries, newest first: the replaced password
				// followed by the first two of the old history. For example, current D with
				// history [A, B, C] becomes [D, A, B].
				String oldPreviousPasswords[] = user.getPreviousPasswords();
				ArrayList<String> previousPasswords = new ArrayList<String>(3);
				// If the user had no password, this adds a null entry; passwordReused skips null
				// entries.
				previousPasswords.add(oldPassword);
				if(oldPreviousPasswords != null) {
					for(int i = 0; (i < oldPreviousPasswords.length) && (i < 2); ++i) {
						previousPasswords.add(oldPreviousPasswords[i]);
					}
				}
				user.setPreviousPasswords(previousPasswords.toArray(new String[previousPasswords.size()]));
			}
		}
		catch(PropertyValidationException pve) {
			throw pve;
		}
		catch(CryptographyException e) {
			// A digest failure is reported as FAILED_TO_SAVE, wrapping the original exception.
			logger.log(1000, "Caught CryptographyException setting password", e); //$NON-NLS-1$
			throw new LocalizedUIProcessException(e, ErrorMessages.BASE_NAME, "FAILED_TO_SAVE");
		}

		return password;
	}
}
