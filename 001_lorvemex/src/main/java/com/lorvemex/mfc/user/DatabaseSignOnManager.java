package com.lorvemex.mfc.user;

import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.IUserPrincipal;
import com.lorvemex.core.signOn.SignOnManager;
import com.lorvemex.core.signOn.SignOnManagerException;
import com.lorvemex.core.signOn.SignOnResponse;
import com.lorvemex.core.signOn.SignOnResponse.Result;
import com.lorvemex.core.signOn.SimplePrivilegeManager;
import com.lorvemex.core.signOn.UserPasswordPrincipal;
import com.lorvemex.core.signOn.UserPrincipal;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IPrivilegeKey;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.objectCache.CacheException;
import com.lorvemex.objectCache.CacheMode;
import com.lorvemex.objectCache.IObjectCache;
import com.lorvemex.singleSignOn.ISignedOnUserPrincipal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/***************************************************************************
 * Checks a user's credentials for signing on to a system
 **************************************************************************/
public class DatabaseSignOnManager extends SignOnManager {

	/**
	 * Identifiers recorded in lastUserSource to say which lookup in loadUser found the user.
	 */
	public static final String SOURCE_USER_ID = "USER_ID";
	public static final String SOURCE_EMPLOYEE_ID = "EMPLOYEE_ID";
	public static final String SOURCE_SHORT_ID = "SHORT_ID";
	public static final String SOURCE_SSO_USER_ID = "SSO_USER_ID";
	public static final String SOURCE_PAN = "PAN";

	private static final String PRIVILEGE_CACHE_ID = "PrivilegeCache";
	/**
	 * Static, so one cache of privilege maps keyed by user id is shared by every instance.
	 */
	private static IObjectCache<Map<String, ?>> privilegeCache = null;

 	/**
 	 * 10 * 60 * 1000 = 600000 ms (10 minutes); development mode uses 60000 ms (1 minute).
 	 */
 	public static final int RUNTIME_MODE_PRIVILEGE_CACHE_TIMEOUT = 10 * 60 * 1000;
 	public static final int DEVELOPMENT_MODE_PRIVILEGE_CACHE_TIMEOUT = 1 * 60 * 1000;

 	/**
 	 * Size of the stored history: the password being replaced plus up to two earlier ones.
 	 */
 	public static final int PREVIOUS_PASSWORDS = 3;

	static {
		boolean developmentMode = PropertyRegistry.getDevelopmentMode();

		// The cache timeout depends on development mode, so privilege changes show up sooner
		// there.
		CacheManager.prepareCache(PRIVILEGE_CACHE_ID, developmentMode ? DEVELOPMENT_MODE_PRIVILEGE_CACHE_TIMEOUT : RUNTIME_MODE_PRIVILEGE_CACHE_TIMEOUT, 50, CacheMode.UNSAFE);
		privilegeCache = CacheManager.getCache(PRIVILEGE_CACHE_ID);
	}

	private ISignedOnUser user			= null;
	private IUserPrincipal principal	= null;
	private String lastUserSource		= null;

	private static Logger log = Logger.getLogger(DatabaseSignOnManager.class.getName());

	/***********************************************************************
	 * Executes when the user makes a sign on attempt
	 * @param userId Unauthenticated user ID of user making attempt
	 * @param pin The attempted PIN entered by the user or the card's PAN
	 * @param cardInput True if the pin is 'really' a card
	 * @param cardInputAvailable True if a peripheral device capable of inputting a card is available
	 * @return Result of attempt
	 **********************************************************************/
	protected SignOnResponse validateUserCredentials(String userId, String pin, boolean cardInput, boolean cardInputAvailable) {
		try {
			// Load user from database
			IUser user = loadUser(userId);
			// Read after loadUser, which sets the field to the source that matched, or null if
			// none did.
			String lastUserSource = this.lastUserSource;

			if (user == null) {
				// Bad user
				return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
			}

			// Checks run in this order: disabled, card-only, card without password, password, then
			// restrictions.
			if (user.getDisabled()) {
				// Disabled
				return new SignOnResponse(Result.USER_DISABLED, lastUserSource, user);
			}

			// Card-only is enforced only when a card reader is available; without one the user
			// falls through to the PIN checks.
			if (user.getCardSignOnOnly() && cardInputAvailable && !cardInput) {
				// Card required
				return new SignOnResponse(Result.CARD_SIGNON_ONLY, lastUserSource, user);
			}

			// A card stands in for the password here; only the access restrictions still apply.
			if (user.getSkipPasswordIfCard() && cardInput) {
				// No password required
				SignOnResponse response = checkRestrictions(user);

				// Create a user principal for use in a card signon
				if (response != null && response.getResult() == SignOnResponse.Result.SUCCESS) {
					principal = new UserPrincipal("CARD", user.getUserId());
				}
				return response;
			}

			// With a stored password, a null PIN asks for one, but an empty PIN is still checked
			// against the digest.
			if (StringUtils.notEmpty(user.getPassword())) {
				// User requires PIN but none entered
				if (pin == null) {
					return new SignOnResponse(Result.PIN_REQUIRED, lastUserSource, user);
				}

				// Check PIN
				if (CryptographyUtils.authenticatePassword(user.getPassword(), pin)) {
					SignOnResponse response = checkRestrictions(user);

					if (response != null && response.getResult() == SignOnResponse.Result.SUCCESS) {
						principal = new UserPasswordPrincipal(user.getUserId(), pin);
					}
					return response;
				}
				return new SignOnResponse(Result.INVALID_PIN, lastUserSource, user);
			}
			
			// User has no password but a PIN was entered
			if (StringUtils.isEmpty(user.getPassword()) && !StringUtils.isEmpty(pin)) {
				return new SignOnResponse(Result.INVALID_PIN, lastUserSource, user);				
			}

			SignOnResponse response = checkRestrictions(user);

			// The principal is set only on SUCCESS, but checkRestrictions may have stored the user
			// even when it returns PASSWORD_EXPIRED.
			if (response != null && response.getResult() == SignOnResponse.Result.SUCCESS) {
				principal = new UserPrincipal(user.getUserId());
			}
			return response;

		} catch (NoSuchRecordException nsre) {
			return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
		} catch (Exception e) {
			log.log(1000, "Failed to check user credentials.", e);
			return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
		}
	}

	/***********************************************************************
	 * Executes when the system needs to check a user id.
	 * @param userId Unauthenticated user ID of the user.
	 * @return Result indicating success or failure
	 **********************************************************************/
	protected SignOnResponse validateUserCredentials(String userId) {
        // Checks the user id only, with no PIN, so the principal created here carries no password.
        try {
            // Load user from database
            IUser user = loadUser(userId);
            String lastUserSource = this.lastUserSource;

            if (user == null) {
                // Bad user
                return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
            }

            if (user.getDisabled()) {
                // Disabled
                return new SignOnResponse(Result.USER_DISABLED, lastUserSource, user);
            }

            SignOnResponse response = checkRestrictions(user);

            if (response != null && response.getResult() == SignOnResponse.Result.SUCCESS) {
                // Create an unauthenticated user principal
                principal = new UserPrincipal(user.getUserId());
            }
            return response;

        } catch (NoSuchRecordException nsre) {
            return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
        } catch (Exception ape) {
            log.log(1000, "Failed to check user credentials.", ape);
            return new SignOnResponse(Result.INVALID_USER, lastUserSource, null);
        }
	}

	/***********************************************************************
	 * Returns true if the user has signed in and not signed out.
	 * @return True if signed in, false otherwise
	 **********************************************************************/
	public boolean isSignedOn() {
		// The user is stored by checkRestrictions once the access-time check passes, so an expired
		// password still counts as signed on.
		return user != null;
	}

	/***********************************************************************
	 * Called to sign off the user.
	 **********************************************************************/
	public void signOff() {
		user = null;
		// The cached privileges are kept; only clearCache removes them.
		principal = null;
	}

	/***********************************************************************
	 * Retrieves the privileges for the signed on user.
	 * @return A map of privileges
	 **********************************************************************/
	public Map<String, ?> getUserPrivileges() {
		return getUserPrivileges((ISignedOnUser) user);
	}

	/***********************************************************************
	 * Retrieves the privileges for the given/signed on user.
	 * @return A map of privileges
	 **********************************************************************/
	public Map<String, ?> getUserPrivileges(ISignedOnUser user) {
		// The user must be an IUser, because the roles are read through that cast.
		Map<String, ?> privileges = null;

		// Check cache to see if user already has privileges
		try {
			// Keyed by user id, so every instance and session of the same user shares one map.
			privileges = privilegeCache.getCacheObject(user.getUserId());
		} catch (CacheException ce) {
			log.log(1000, "Failed to access privilege cache.", ce);
		}

		if (privileges != null) {
			return privileges;
		}

		privileges = new HashMap<String, Object>();

		Set<IRoleKey> roleKeys = ((IUser) user).getRoles();

		boolean newSession = false;
		IDataAccessSession session = null;

		try {
			// Enter a new session if necessary
            if (DataAccessContext.isSessionOpen()) {
                session = DataAccessContext.getCurrentSession();
            } else {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            IRoleServer roleServer = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);

			// A role that is missing or fails to load is logged and skipped, and the other roles
			// still contribute.
			for (IRoleKey key : roleKeys) {
				try {
					IRole role = (IRole) roleServer.load(key, LockType.READ_LOCK);
	
					for (IPrivilege priv : role.getPrivileges()) {
						
						// The same privilege id can come from several roles; the first merge gets
						// null as the existing value.
						Object privilege = SimplePrivilegeManager.mergePrivilegeValues(privileges.get(priv.getPrivilegeId()), priv);
						((Map<String, Object>) privileges).put(priv.getPrivilegeId(), privilege);
					}
					
					// User-defined privileges map the id to itself and replace any merged value
					// under the same id.
					for (IPrivilegeKey privKey : role.getUserDefinedPrivileges()) {						
						((Map<String, Object>) privileges).put(privKey.getPrivilegeId(), privKey.getPrivilegeId());
					}
					
				} catch (NoSuchRecordException nsre) {
					log.log(1000, "Failed to load role - no role exists for '" + key.toString() + "'", nsre);
				} catch (com.lorvemex.core.database.DatabaseException de) {
					log.log(1000, "Failed to load role for '" + key.toString() + "'", de);
				}
			}
		} catch (UnknownServerException use) {
			log.log(1000, "Failed to load role - no server factory available for Role Server.", use);
        } catch (com.lorvemex.core.database.DatabaseException de) {
            log.log(1000, "Failed to load role.", de);
        } finally {
			try {
				if (session != null && newSession) session.close();
			} catch (Exception e) {
				log.log(1000, "Failed to close session", e);
			}
		}

		try {
			// Cached even when some roles failed, so later calls return this map until clearCache
			// or cache expiry.
			privilegeCache.putCacheObject(user.getUserId(), privileges);
		} catch (CacheException ce) {
			log.log(1000, "Failed to access privilege cache.", ce);
		}

		return privileges;
	}

	/***********************************************************************
	 * Clears the privilege cache for the user with the given id
	 * @param userId User Id to clear
	 **********************************************************************/
	public void clearCache(String userId) {
		try {
			// Removes only this user's entry; call it after changing the user's roles or
			// privileges.
			privilegeCache.removeCacheObject(userId);
		} catch (CacheException ce) {
			log.log(1000, "Failed to clear privilege cache.", ce);
		}
	}

	/***********************************************************************
	 * Checks if a user can access the application/service at this time
	 * @param user user to check
	 * @return Response indicating whether access is allowed
	 **********************************************************************/
	protected SignOnResponse checkRestrictions(IUser user) {
		Date now = DateUtils.getNow();
		int dayOfWeek = DateUtils.getDayOfWeek(now);

		// dayOfWeek is 1-based, so day 1 reads index 0; the array needs an entry for every day
		// number returned.
		ITimePeriod timePeriod = user.getAccessTimePeriods()[dayOfWeek - 1];

		// A null period allows access, and a null start or end leaves that side open. Access is
		// refused unless the start is before now and the end is after now.
		if (timePeriod != null && (
			(timePeriod.getStartTime() != null && !timePeriod.getStartTime().isBefore(now)) ||
			(timePeriod.getEndTime() != null && !timePeriod.getEndTime().isAfter(now)))) {
            return new SignOnResponse(Result.OUTSIDE_ACCESS_TIME, lastUserSource, user);
		}
		
		// Stored before the password checks, so PASSWORD_EXPIRED still leaves this user as the
		// signed-on user.
		this.user = user;
		
		if (user.getForceChangePassword()) {
			return new SignOnResponse(Result.PASSWORD_EXPIRED, lastUserSource, user);
		}

		// The expiry time is in days. Changed on day D with expiry 30, the password expires from
		// the start of day D+30.
		if (user.getPasswordExpiryTime() > 0) {
			// Check if password has expired.
			if (user.getPasswordLastChanged() == null) {
				return new SignOnResponse(Result.PASSWORD_EXPIRED, lastUserSource, user);
			} else {
				// Password expiry invalidates as at end of the expiry date
				Date expiryDate = DateUtils.getDayStart(DateUtils.addDays(user.getPasswordLastChanged(), user.getPasswordExpiryTime()));
				
				if (expiryDate.before(new Date())) return new SignOnResponse(Result.PASSWORD_EXPIRED, lastUserSource, user);
			}
		}		

		return new SignOnResponse(Result.SUCCESS, lastUserSource, user);
	}

	/***********************************************************************
	 * Returns the last signed on user.
     * This is used for subsequent sign on and sign off operations
     * @return User that is signed on, or null if unregistered
	 **********************************************************************/
	protected ISignedOnUser retrieveUser() {
		return user;
	}

	/***********************************************************************
	 * Loads a user using several methods, and sets the source of the
	 * last successful lookup
	 * @param userId ID of user to load
	 * @return Requested user
	 * @throws NoSuchRecordException if no user with this ID is found
	 **********************************************************************/
	protected IUser loadUser(String userId) throws NoSuchRecordException {
		// Primary-key lookup, used only after every alternate id has failed.
		IUserKey key = new UserKey(userId);
		boolean newSession = false;
		IDataAccessSession session = null;

		try {
            // Enter a new session if necessary
            if (DataAccessContext.isSessionOpen()) {
                session = DataAccessContext.getCurrentSession();
            } else {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            IUserServer userServer = (IUserServer) EntityServerProxy.getServer(User.ENTITY_QNAME);

			// Lookup order is PAN, employee id, short id, SSO user id, then user id; the first
			// match wins even if a later source would match another user.
			IUser user = userServer.loadForPAN(userId, LockType.READ_LOCK_NO_CACHE);

			lastUserSource = SOURCE_PAN;

			if (user == null) {
				user = userServer.loadForEmployeeId(userId, LockType.READ_LOCK_NO_CACHE);
				lastUserSource = SOURCE_EMPLOYEE_ID;
			}			

			if (user == null) {
				user = userServer.loadForShortId(userId, LockType.READ_LOCK_NO_CACHE);
				lastUserSource = SOURCE_SHORT_ID;
			}

			if (user == null) {
				user = userServer.loadForSSOUserId(userId, LockType.READ_LOCK_NO_CACHE);
				lastUserSource = SOURCE_SSO_USER_ID;
			}

			if (user == null) {
				// Only this lookup can throw NoSuchRecordException; it is rethrown so callers
				// report INVALID_USER.
				user = (IUser) userServer.load(key, LockType.READ_LOCK_NO_CACHE);
				lastUserSource = SOURCE_USER_ID;
			}
			
			if (user == null) {
			    lastUserSource = null;
			}

			return user;
		} catch (NoSuchRecordException nsre) {
			throw nsre;
		} catch (Exception e) {
			// Other failures are logged and give null; lastUserSource keeps the last source tried.
			log.log(1000, "Exception loading user '" + key.toString() + "' " + e.getMessage(), e);
		} finally {
			try {
				// Only a session opened by this method is closed; a caller's session stays open.
				if (newSession) {
				    session.close();
				}
			} catch (Exception e) {
				log.log(1000, "Failed to close session", e);
			}
		}

		return null;
	}
	
	/***********************************************************************
	 * Returns a principal for a user.
	 * @return Principal for current signed on user
	 * @throws SignOnManagerException if there is a problem
	 **********************************************************************/
	public ISignedOnUserPrincipal getUserPrincipal() throws SignOnManagerException {
		return principal;
	}

	public void setPassword(ISignedOnUser signedOnUser, String newPassword, boolean resetForceChange) throws SignOnManagerException {
		
		// Only MFC users carry the password and history fields used below.
		if (!(signedOnUser instanceof IUser)) throw new SignOnManagerException("InvalidEntityType", "User must be an MFC user entity");
		
		IUser user = (IUser) signedOnUser;
		
		String oldPassword = user.getPassword();

		try {
			// A non-empty password is stored as a digest; null or empty is stored as given,
			// leaving the user with no password.
			if (!StringUtils.isEmpty(newPassword)) newPassword = CryptographyUtils.createPasswordDigest(newPassword);

			user.setPassword(newPassword);
			
			user.setPasswordLastChanged(new Date());

			if (user.getPreventPasswordReUse()) {
				String[] oldPreviousPasswords = user.getPreviousPasswords();
			
				// The newest entry comes first. History [A,B,C] with old password P becomes
				// [P,A,B].
				ArrayList<String> previousPasswords = new ArrayList<String>(PREVIOUS_PASSWORDS);
				// The old password is added even when it is null or empty.
				previousPasswords.add(oldPassword);
				if (oldPreviousPasswords != null) {
					for (int i = 0; i < oldPreviousPasswords.length && i < PREVIOUS_PASSWORDS - 1; i++) {
						previousPasswords.add(oldPreviousPasswords[i]);
					}
				}
			
				user.setPreviousPasswords(previousPasswords.toArray(new String[previousPasswords.size()]));
			}
			// Last, so a template that fixes the flag cannot stop the password fields above.
			if (resetForceChange) user.setForceChangePassword(false);
		} catch (CryptographyException ce) {
			throw new SignOnManagerException(ce, "UnexpectedException", "Exception occurred while trying to set password");
		} catch (PropertyValidationException pve) {
			// Ignored: only a template that fixes the force-change flag refuses here, and its value applies.
		}
	}

	/***************************************************************************
	 * Set the last user source.
	 * @param lastUserSource
	 **************************************************************************/
	protected void setLastUserSource(final String lastUserSource) {
		// Lets subclasses that load users another way record the matching source.
		this.lastUserSource = lastUserSource;
	}


}
