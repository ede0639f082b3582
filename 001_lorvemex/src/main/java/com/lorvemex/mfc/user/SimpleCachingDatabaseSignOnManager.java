/*
 * Loads a user by id for the sign-on manager it extends, opening a data access session and asking
 * the user entity server for the record each time loadUser is called. A found user sets the last
 * user source to "USER_ID", and an empty result clears it. A missing record is passed to the
 * caller, while other failures are logged and give null.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;

/**
 * Simple caching database signon manager.
 * <p>
 * Loads each user on request from the user entity server.
 */
public class SimpleCachingDatabaseSignOnManager extends DatabaseSignOnManager {

	private static final Logger LOGGER = Logger.getLogger(SimpleCachingDatabaseSignOnManager.class.getName());

	@Override
	protected IUser loadUser(String userId) throws NoSuchRecordException {

		// Null or empty ids return null before any session or server is touched.
		if(StringUtils.isEmpty(userId)) {
			LOGGER.log(800, "User id is empty. Failed to load user.");
			return null;
		}

		IUserKey key = new UserKey(userId);
		IUser user = null;
		try {
			// The try-with-resources block closes the session even when the server lookup or load
			// throws.
			try (IDataAccessSession session = DataAccessContext.getSession()) {
				IUserServer userServer = (IUserServer)EntityServerProxy.getServer(User.ENTITY_QNAME);

				user = (IUser)userServer.load(key, LockType.READ_LOCK);

				if(user != null) {
					setLastUserSource("USER_ID");
				}
				else {
					setLastUserSource(null);
				}
			}
		}
		catch(NoSuchRecordException nsre) {
			// Rethrown so that callers can tell a missing record apart from other failures, which
			// the catches below turn into a logged null result.
			throw nsre;
		}
		catch(UnknownServerException e) {
			LOGGER.log(1000, "Unexpected exception when trying to get the server for user (QNAME: " + User.ENTITY_QNAME + ").", e);
		}
		catch(Exception e) {
			LOGGER.log(1000, "Exception loading user '" + key.toString() + "' " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return user;
	}
}
