/*
 * Validates a requested password change for the signed-on user and returns an outcome that names
 * the first rule broken. The execute method requires the signed-on user to be an IUser before
 * handing off to checkPassword. That method gathers the inputs, runs an ordered chain of checks,
 * and on success writes the new password to the output. Sign-on is tested through the
 * ISignOnManager input, and digests of stored passwords are compared through CryptographyUtils.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.commonUI.signOn.processes.GetSignOnManagerAction;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.signOn.ISignOnManager;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignOnManagerException;
import com.lorvemex.core.signOn.SignOnResponse;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;
import com.lorvemex.mfc.user.IUser;

/**
 * The Class CheckPasswordAction verifies that the new password in the inputs is
 * a valid new password. Valid is defined as: the old password in the inputs
 * allows the user to sign on, confirmation password is identical to
 * new password, new password meets constraints set on user, and new password
 * is not one of the user's previous passwords.
 * 
 */
@Inputs({
		@Input(name = CheckPasswordAction.DATA_FORCE_DIFFERENT_NAME, type = Boolean.class),
		@Input(name = CheckPasswordAction.DATA_IGNORE_OLD_PASSWORD_NAME, type = Boolean.class),
		@Input(name = SignedOnUser.ENTITY_DATA_TYPE_NAME, type = ISignedOnUser.class),
		@Input(name = CheckPasswordAction.DATA_EXISTING_PASSWORD_NAME, type = String.class),
		@Input(name = CheckPasswordAction.DATA_NEW_PASSWORD_NAME, type = String.class),
		@Input(name = CheckPasswordAction.DATA_NEW_PASSWORD_2_NAME, type = String.class),
		@Input(name = CheckPasswordAction.DONT_RESET_FORCE_CHANGE_PASSWORD_NAME, type = Boolean.class),
		@Input(name = GetSignOnManagerAction.SIGN_ON_MANAGER_DATA_NAME, type = ISignOnManager.class, required = true),
		@Input(name = CheckPasswordAction.SIGN_ON_USER_ID_NAME, type = String.class, required = false) })
@Outputs({})
@Outcomes({
		CoreUIOutcomes.SUCCESS_OUTCOME_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_INVALID_NAME,
		CheckPasswordAction.OUTCOME_INVALID_PASSWORD_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_MISMATCH_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_SAME_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_REUSE_NAME,
		CheckPasswordAction.OUTCOME_MUST_BE_MINIMUM_LENGTH_NAME,
		CheckPasswordAction.OUTCOME_MUST_BE_MAXIMUM_LENGTH_NAME,
		CheckPasswordAction.OUTCOME_MUST_BE_ALPHANUMERIC_NAME,
		CheckPasswordAction.OUTCOME_MUST_BE_MIXED_CASE_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_REUSE_NAME,
		CheckPasswordAction.OUTCOME_NEW_PASSWORD_SIMILAR_TO_USER_ID_NAME })
public class CheckPasswordAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	public static final int PREVIOUS_PASSWORDS = 3;

	public static final String DATA_EXISTING_PASSWORD_NAME = "lorvemex.signOn.Password";

	public static final IApplicationProcessDataType DATA_EXISTING_PASSWORD = new ApplicationProcessDataType(DATA_EXISTING_PASSWORD_NAME,
			String.class.getName());

	public static final String DATA_NEW_PASSWORD_NAME = "lorvemex.signOn.NewPassword";

	public static final IApplicationProcessDataType DATA_NEW_PASSWORD = new ApplicationProcessDataType(DATA_NEW_PASSWORD_NAME,
			String.class.getName());

	public static final String DATA_NEW_PASSWORD_2_NAME = "lorvemex.signOn.NewPassword2";

	public static final IApplicationProcessDataType DATA_NEW_PASSWORD_2 = new ApplicationProcessDataType(DATA_NEW_PASSWORD_2_NAME,
			String.class.getName());

	/**
	 * If the value of this input is {@code true} then the {@link CheckPasswordAction} will ensure that the new password is different from the old password.
	 */
	public static final String DATA_FORCE_DIFFERENT_NAME = "lorvemex.signOn.ForceDifferentPassword";

	public static final IApplicationProcessDataType DATA_FORCE_DIFFERENT = new ApplicationProcessDataType(DATA_FORCE_DIFFERENT_NAME,
			Boolean.class.getName());

	/**
	 * If the value of this input is {@code true} then the {@link CheckPasswordAction} will not check the old password.
	 */
	public static final String DATA_IGNORE_OLD_PASSWORD_NAME = "lorvemex.signOn.IgnoreOldPassword";

	public static final IApplicationProcessDataType DATA_IGNORE_OLD_PASSWORD = new ApplicationProcessDataType(DATA_IGNORE_OLD_PASSWORD_NAME,
			Boolean.class.getName());

	/**
	 * Don't reset the force change password flag.
	 */
	public static final String DONT_RESET_FORCE_CHANGE_PASSWORD_NAME = "lorvemex.signOn.DontResetForceChangePassword";

	public static final IApplicationProcessDataType DONT_RESET_FORCE_CHANGE_PASSWORD = new ApplicationProcessDataType(DONT_RESET_FORCE_CHANGE_PASSWORD_NAME,
			Boolean.class.getName());

	public static final String SIGN_ON_USER_ID_NAME = "lorvemex.signOn.SignOnUserId";

	public static final IApplicationProcessDataType SIGN_ON_USER_ID = new ApplicationProcessDataType(SIGN_ON_USER_ID_NAME, String.class.getName());

	public static final String OUTCOME_INVALID_PASSWORD_NAME = "lorvemex.signOn.InvalidPassword";

	public static final IApplicationProcessOutcome OUTCOME_INVALID_PASSWORD = new ApplicationProcessOutcome(OUTCOME_INVALID_PASSWORD_NAME);

	public static final String OUTCOME_NEW_PASSWORD_MISMATCH_NAME = "lorvemex.signOn.NewPasswordMismatch";

	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_MISMATCH = new ApplicationProcessOutcome(
			OUTCOME_NEW_PASSWORD_MISMATCH_NAME);

	public static final String OUTCOME_NEW_PASSWORD_INVALID_NAME = "lorvemex.signOn.NewPasswordInvalid";

	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_INVALID = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_INVALID_NAME);

	public static final String OUTCOME_NEW_PASSWORD_SAME_NAME = "lorvemex.signOn.NewPasswordSame";

	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_SAME = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_SAME_NAME);

	public static final String OUTCOME_NEW_PASSWORD_REUSE_NAME = "lorvemex.signOn.NewPasswordReuse";

	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_REUSE = new ApplicationProcessOutcome(OUTCOME_NEW_PASSWORD_REUSE_NAME);

	public static final String OUTCOME_NEW_PASSWORD_SIMILAR_TO_USER_ID_NAME = "lorvemex.signOn.NewPasswordSimilarToUserId";

	public static final IApplicationProcessOutcome OUTCOME_NEW_PASSWORD_SIMILAR_TO_USER_ID = new ApplicationProcessOutcome(
			OUTCOME_NEW_PASSWORD_SIMILAR_TO_USER_ID_NAME);

	public static final String OUTCOME_MUST_BE_MIXED_CASE_NAME = "lorvemex.signOn.MustBeMixedCase";

	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MIXED_CASE = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MIXED_CASE_NAME);

	public static final String OUTCOME_MUST_BE_ALPHANUMERIC_NAME = "lorvemex.signOn.MustBeAlphaNumeric";

	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_ALPHANUMERIC = new ApplicationProcessOutcome(OUTCOME_MUST_BE_ALPHANUMERIC_NAME);

	public static final String OUTCOME_MUST_BE_MINIMUM_LENGTH_NAME = "lorvemex.signOn.MustBeMinimumLength";

	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MINIMUM_LENGTH = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MINIMUM_LENGTH_NAME);

	public static final String OUTCOME_MUST_BE_MAXIMUM_LENGTH_NAME = "lorvemex.signOn.MustBeMaximumLength";

	public static final IApplicationProcessOutcome OUTCOME_MUST_BE_MAXIMUM_LENGTH = new ApplicationProcessOutcome(OUTCOME_MUST_BE_MAXIMUM_LENGTH_NAME);

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData input, IApplicationProcessData output)
			throws ApplicationProcessException {
		// A signed-on user that is missing, null, or not an IUser causes a MISSING_DATA exception
		// instead of an outcome.
		if (input.containsNotNullData(SignedOnUser.ENTITY_DATA_TYPE)) {
			ISignedOnUser signedOnUser = (ISignedOnUser) input
					.getData(SignedOnUser.ENTITY_DATA_TYPE);
			if (signedOnUser instanceof IUser) {
				IUser user = (IUser) signedOnUser;
				return checkPassword(input, output, user);
			} else {
				throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME,
						ErrorMessages.MISSING_DATA, new String[] { IUser.class.getName() });
			}
		} else {
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME,
					ErrorMessages.MISSING_DATA, new String[] { SignedOnUser.ENTITY_DATA_TYPE.getName() });
		}
	}

	protected IApplicationProcessOutcome checkPassword(IApplicationProcessData input,
			IApplicationProcessData output, IUser user) throws NoApplicationDataElementException,
			LocalizedUIProcessException, ApplicationProcessException {

		IApplicationProcessOutcome outcome = null;
		String oldPassword = null;
		String newPassword = null;
		String newPassword2 = null;
		// A missing or null flag counts as false, so the different-password check runs only when
		// it is asked for.
		boolean forceDifferent = input.containsNotNullData(DATA_FORCE_DIFFERENT) ? ((Boolean) input.getData(DATA_FORCE_DIFFERENT)).booleanValue() : false;
		boolean ignoreOldPassword = input.containsNotNullData(DATA_IGNORE_OLD_PASSWORD) ? ((Boolean) input.getData(DATA_IGNORE_OLD_PASSWORD)).booleanValue() : false;
		// The sign-on manager is declared as a required input, and it is read here without a null
		// check.
		ISignOnManager signOnManager = (ISignOnManager) input
				.getData(GetSignOnManagerAction.SIGN_ON_MANAGER_DATA);
		try {
			if (input.containsNotNullData(DATA_NEW_PASSWORD)) {
				newPassword = (String) input.getData(DATA_NEW_PASSWORD);
			} else {
				// A missing new password is treated as empty, so a single missing entry fails the
				// mismatch check, while two missing entries match and continue to the length
				// checks.
				newPassword = "";
			}
			if (input.containsNotNullData(DATA_NEW_PASSWORD_2)) {
				newPassword2 = (String) input.getData(DATA_NEW_PASSWORD_2);
			} else {
				newPassword2 = "";
			}

			// containsData is used rather than containsNotNullData, so an existing password that
			// is present but null passes this check and becomes an empty string below.
			if (!ignoreOldPassword && !input.containsData(DATA_EXISTING_PASSWORD)) {
				throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME,
						ErrorMessages.MISSING_DATA, new String[] { DATA_EXISTING_PASSWORD.getName() });
			}
			if (!ignoreOldPassword) {
				oldPassword = (String) input.getData(DATA_EXISTING_PASSWORD);
			}
			if (oldPassword == null) {
				oldPassword = "";
			}
			String signOnUserId = (String) UIActionFunctions.getOptionalDataItem(input, SIGN_ON_USER_ID_NAME);
			// An empty or missing sign-on id falls back to the user's own id for the sign-on test.
			if (StringUtils.isEmpty(signOnUserId)) {
				signOnUserId = user.getUserId();
			}
			// Checks run in a fixed order and the first failure wins. For example, a mismatched
			// confirmation is reported even when the old password is also wrong.
			if (!newPassword.equals(newPassword2)) {
				outcome = OUTCOME_NEW_PASSWORD_MISMATCH;
			} else if (!ignoreOldPassword && !testSignOn(signOnManager, signOnUserId, oldPassword)) {
				outcome = OUTCOME_INVALID_PASSWORD;
			} else if (forceDifferent && CryptographyUtils.createPasswordDigest(newPassword, user.getPassword()).equals(user.getPassword())) {
				outcome = OUTCOME_NEW_PASSWORD_SAME;
			} else if (newPassword.length() < user.getMinimumPasswordLength()) {
				outcome = OUTCOME_MUST_BE_MINIMUM_LENGTH;
			} else if (newPassword.length() > user.getMaximumPasswordLength()) {
				outcome = OUTCOME_MUST_BE_MAXIMUM_LENGTH;
			} else if (user.getForceAlphaNumericPassword() && !StringUtils.containsMixedAlphaNumeric(newPassword)) {
				outcome = OUTCOME_MUST_BE_ALPHANUMERIC;
			} else if (user.getForceMixedCasePassword() && !StringUtils.containsMixedCase(newPassword)) {
				outcome = OUTCOME_MUST_BE_MIXED_CASE;
			} else if (user.getPreventPasswordReUse() && passwordReused(user, newPassword)) {
				outcome = OUTCOME_NEW_PASSWORD_REUSE;
			} else if (user.getPreventPasswordSimilarToUserId() && passwordSimilarToUserId(user, newPassword)) {
				outcome = OUTCOME_NEW_PASSWORD_SIMILAR_TO_USER_ID;
			} else {
				outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
			}
		} catch (CryptographyException e) {
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME,
					ErrorMessages.INVALID_DATA, e);
		} catch (SignOnManagerException e) {
			throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME,
					ErrorMessages.INVALID_DATA, e);
		}

		// The new password is written to the output only on success, so later steps receive a
		// value only after it has passed every check.
		if (outcome == CoreUIOutcomes.SUCCESS_OUTCOME) {
			output.setData(DATA_NEW_PASSWORD, newPassword);
		}
		return outcome;
	}

	/**
	 * Checks whether the new password matches any of the user's previous password digests.
	 */
	protected boolean passwordReused(IUser user, String newPassword)
			throws CryptographyException {
		// A null array, or null entries in it, are skipped, so a user with no history never
		// matches.
		String[] previousPasswords = user.getPreviousPasswords();
		if (previousPasswords != null) {
			for (int i = 0; i < previousPasswords.length; i++) {
				if (previousPasswords[i] != null) {
					// Each stored entry serves as the second digest argument for its own
					// comparison, so entries created with different parameters can still be
					// matched one by one.
					String password = CryptographyUtils.createPasswordDigest(newPassword, previousPasswords[i]);
					if (previousPasswords[i].equals(password)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks, ignoring case, whether the user id and the new password contain one another.
	 */
	protected boolean passwordSimilarToUserId(IUser user, String newPassword) {
		// Containment runs in both directions after lowercasing. User id "JSmith" with password
		// "xjsmith9" gives true, and an empty password is contained in every id.
		String userId = user.getUserId().toLowerCase();
		String password = newPassword.toLowerCase();
		return userId.contains(password) || password.contains(userId);
	}

	private boolean testSignOn(ISignOnManager signOnManager, String signOnUserId, String oldPassword)
			throws SignOnManagerException {
		// The two boolean arguments are passed as false. The response result is the only part of
		// the response read here.
		SignOnResponse response = signOnManager.attemptSignOn(signOnUserId, oldPassword, false, false);
		switch (response.getResult()) {
		// These results are all taken to mean the old password was accepted, even though the
		// sign-on itself is refused for some of them. Any other result counts as a wrong password.
		case SUCCESS:
		case USER_DISABLED:
		case CARD_SIGNON_ONLY:
		case OUTSIDE_ACCESS_TIME:
		case PASSWORD_EXPIRED:
			return true;
		default:
			return false;
		}
	}

}
