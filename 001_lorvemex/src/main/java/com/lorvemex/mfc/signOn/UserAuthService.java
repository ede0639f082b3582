/*
 * Authenticates and authorises users against stored user records. Each public check except the
 * replacement stubs first validates a verifier account, using the same digest comparison it
 * applies to the principal. Authentication compares a supplied digest or plain password with the
 * digest loaded through loadUserPasswordDigest. Authorisation loads the user under a read lock and
 * scans its role keys; privilege checks also load each role. The replacement checks return FAILED
 * whatever their arguments.
 */
package com.lorvemex.mfc.signOn;

import com.lorvemex.core.cryptography.CryptographyException;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.AuthenticationResponse;
import com.lorvemex.core.signOn.AuthenticationResponse.AuthenticationResult;
import com.lorvemex.core.signOn.AuthorisationResponse;
import com.lorvemex.core.signOn.IUserAuthenticator;
import com.lorvemex.core.signOn.IUserAuthoriser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no per-instance state, so one instance can serve repeated calls.
 */
public class UserAuthService implements IUserAuthenticator, IUserAuthoriser {
    private static Logger                logger           = Logger.getLogger(UserAuthService.class);

    /**
     * 
     * <p>Description: Authenticates the principle by password digest after validating the verifier.</p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param principlePwdDigest
     *@return the authentication response
     *
     */
    public AuthenticationResponse authenticateUser(String verifier, String verifierPwdDigest,
        String principle, String principlePwdDigest) {
        // When the verifier passes but the principal does not, no result is set here, so the
        // caller gets the response in its initial state.
        AuthenticationResponse resp = new AuthenticationResponse();

        boolean verifierValid = validateVerifier (verifier, verifierPwdDigest);
        if (verifierValid) {
            boolean authenticated = validateUserCredentials (principle, principlePwdDigest);
            if (authenticated) {
                resp.setResult (AuthenticationResult.SUCCESS);
            }
        }
        else {
            resp.setResult (AuthenticationResult.VERIFIER_FAILED);
        }

        return resp;
    }

    /**
     * Skips the verifier check entirely and sets FAILED explicitly when the credentials do not
     * match.
     */
    public AuthenticationResponse authenticateUser (String principle, String principlePwdDigest) {
    	AuthenticationResponse resp = new AuthenticationResponse ();

    	boolean authenticated = validateUserCredentials (principle, principlePwdDigest);
    	if (authenticated) {
    		resp.setResult (AuthenticationResult.SUCCESS);
    	} else {
    		resp.setResult (AuthenticationResult.FAILED);
    	}

        return resp;
	}

    /**
     * 
     * <p>Description: Authenticates the principle by plain password after validating the verifier.</p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param principlePwd
     *@return the authentication response
     *
     */
	public AuthenticationResponse authenticateUserWithPassword(String verifier,
                                                               String verifierPwdDigest,
                                                               String principle, 
                                                               String principlePwd) {
        AuthenticationResponse resp = new AuthenticationResponse();

        boolean verifierValid = validateVerifier (verifier, verifierPwdDigest);
        if (verifierValid) {
            // The plain password is checked against the stored digest through CryptographyUtils,
            // not by string equality.
            boolean authenticated = validateUserCredentialsWithPassword (principle, principlePwd);
            if (authenticated) {
                resp.setResult (AuthenticationResult.SUCCESS);
            }
        }
        else {
            resp.setResult (AuthenticationResult.VERIFIER_FAILED);
        }

        return resp;
    }

    /**
     * 
     * <p>Description: Checks whether the principle has the given role.</p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param roleId
     *@return the authorisation response
     *
     */
    public AuthorisationResponse userHasRole(String verifier, String verifierPwdDigest,
        String principle, String roleId) {

        // A failed verifier returns before any data access session is touched.
        if (!validateVerifier (verifier, verifierPwdDigest)) {
            return AuthorisationResponse.VERIFIER_FAILED;
        }
        IDataAccessSession dataAccess = null;
        boolean createdSession = false;
        try {
            // An already open session is reused. A session is opened only when none exists, and
            // createdSession records that, so the finally block closes only a session this method
            // opened.
            if (DataAccessContext.isSessionOpen()) {
                dataAccess = DataAccessContext.getCurrentSession();
            }
            else {
                dataAccess = DataAccessContext.openSession();
                createdSession = true;
            }

            IUserKey userKey = new UserKey (principle);
            IUserServer userServer =
                (IUserServer) EntityServerProxy.getServer (User.ENTITY_QNAME);

            IUser user1 = (IUser) userServer.load (userKey, LockType.READ_LOCK);
            if (user1 != null) {
                Set<IRoleKey> roles = user1.getRoles();
                // Scans the user's role keys and returns SUCCESS at the first id equal to roleId.
                // For example, with roles {A, B} and roleId "B", the second key matches. A null
                // roleId never matches, because equals(null) is false.
                for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
                    IRoleKey role = (IRoleKey) iterator.next();
                    if (role.getRoleId().equals(roleId)) {
                        return AuthorisationResponse.SUCCESS;
                    }
                    
                }
            }
        }
        catch (Exception e) {

            // Any failure, including a lookup or cast error, is logged and then ends in FAILED
            // below rather than propagating.
            logger.log(1000,
                "Error occurred when checking organisational entity contains user : " + principle
                + ". Error:" + e.getMessage());
        }
        finally {
            // Runs even after the early SUCCESS return. A close failure is swallowed so that the
            // chosen response still reaches the caller.
            if (createdSession) {
                try {
                    dataAccess.close();
                }
                catch (DatabaseException e) {
                    // ignore
                }
            }
        }
        // Reached when the user loads as null, no role id matches, or an exception was caught.
        return AuthorisationResponse.FAILED;
    }

    /**
     * 
     * <p>Description: Always fails.</p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param replacedUser
     *@return {@link AuthorisationResponse#FAILED}
     *
     */
    public AuthorisationResponse isValidReplacement(String verifier, String verifierPwdDigest,
        String principle, String replacedUser) {
        // Ignores every argument, including the verifier, so no verifier check is made.
        return AuthorisationResponse.FAILED;
    }

    /**
     * 
     * <p>Description: Always fails for a group of users to be replaced.
     * </p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param replacedUser
     *@return {@link AuthorisationResponse#FAILED}
     *
     */
    public AuthorisationResponse isValidReplacementForUsers(String verifier, String verifierPwdDigest,
        String principle, List<String> replacedUser) {
        return AuthorisationResponse.FAILED;
    }

    /**
     * 
     * <p>Description: Checks whether any role of the principle has the given privilege.</p>
     *
     *@param verifier
     *@param verifierPwdDigest
     *@param principle
     *@param privilegeId
     *@return the authorisation response
     *@throws DatabaseException
     *@throws UnknownServerException
     *
     */
    public AuthorisationResponse userHasPrivilege(String verifier, String verifierPwdDigest,
        String principle, String privilegeId) throws DatabaseException, UnknownServerException {
        if (!validateVerifier (verifier, verifierPwdDigest)) {
            return AuthorisationResponse.VERIFIER_FAILED;
        }

        // Try-with-resources closes the session taken from DataAccessContext. Unlike userHasRole,
        // database and server lookup exceptions propagate to the caller instead of becoming
        // FAILED.
        try (IDataAccessSession dataAccess = DataAccessContext.getSession ()) {

            IUserKey userKey = new UserKey (principle);
            IUserServer userServer =
                (IUserServer) EntityServerProxy.getServer (User.ENTITY_QNAME);

            IUser user1 = (IUser) userServer.load (userKey, LockType.READ_LOCK);
            if (user1 != null) {
                Set<IRoleKey> roles = user1.getRoles();
                for (Iterator iterator = roles.iterator(); iterator.hasNext();) {
                    IRoleKey role1 = (IRoleKey) iterator.next();

                    // Each role key is loaded as a full role under a read lock to reach its
                    // privileges. The search stops at the first privilege whose id equals
                    // privilegeId, across all roles in set iteration order.
                    IRoleServer roleServer =
                        (IRoleServer) EntityServerProxy.getServer (Role.ENTITY_QNAME);
                    IRole role = (IRole) roleServer.load (role1, LockType.READ_LOCK);
                    Set<IPrivilege> privileges = role.getPrivileges();

                    for (Iterator iterator2 = privileges.iterator(); iterator2.hasNext();) {
                        IPrivilege base = (IPrivilege) iterator2.next();

                        if (base.getPrivilegeId().equals(privilegeId)) {
                            return AuthorisationResponse.SUCCESS;
                        }
                    }
                }
            }

            return AuthorisationResponse.FAILED;
        }
    }

    /**
     * NoSuchRecordException is rethrown so that callers can tell an unknown user apart from other
     * load failures, which are logged and give null.
     */
    public String getUserPasswordDigest (String userId) throws NoSuchRecordException {
        try {
        	return loadUserPasswordDigest (userId);
        } catch (NoSuchRecordException nsex) {
            throw nsex;
        } catch (Exception e) {
            logger.log (1000, "Exception on loading password digest : ", e);
            return null;
        }
    }

    /**
     * Declares Exception, so every failure goes to the caller's catch blocks, which decide between
     * rethrowing, logging or returning false.
     */
    private String loadUserPasswordDigest (String userId) throws Exception {
        try (IDataAccessSession dataAccess = DataAccessContext.getSession ()) {
        	IUserServer userServer = 
        			(IUserServer) EntityServerProxy.getServer (User.ENTITY_QNAME);
        	return userServer.getUserPasswordDigest (userId);
        }
    }


    /**
     * Validates the verifier's credentials.
     */
    protected boolean validateVerifier(String verifier, String verifierPwdDigest) {
        // The verifier is authenticated by the same digest rule as a principal.
        return validateUserCredentials (verifier, verifierPwdDigest);
    }

    protected boolean validateUserCredentials (String userName, String userPwdDigest) {
        try {
        	String userPasswordDigest = loadUserPasswordDigest (userName);
            // If both the supplied and the stored digest count as empty under StringUtils.isEmpty,
            // the check passes. For example, a null supplied digest passes for a user whose stored
            // digest is null.
            if (StringUtils.isEmpty (userPwdDigest) && StringUtils.isEmpty (userPasswordDigest)) {
                return true;
            } 
            else if (userPwdDigest != null &&
            	     userPwdDigest.equals (userPasswordDigest)) {
            	return true;
            } else { 
            	logWarning("Password verification failed for user=" + userName 
            			+ ", digests did not match", null);
            	return false;
            }
        } catch (NoSuchRecordException e) {
            logWarning("No user found for userName=" + userName, e);
            return false;
        } catch (Exception e) {
            logWarning("Exception on loading password digest for user=" + userName, e);
            return false;
        }
    }

	protected boolean validateUserCredentialsWithPassword (String userName, String userPwd) {
		try {
            String digest = loadUserPasswordDigest (userName);
            // The same both-empty rule as validateUserCredentials applies before any cryptographic
            // check.
            if (StringUtils.isEmpty (userPwd) && StringUtils.isEmpty (digest)) {
                return true;
            } 
            else if (userPwd != null && 
                     CryptographyUtils.authenticatePassword (digest, userPwd)) {
                return true;
            } else {
            	logWarning("Password verification failed for user=" + userName 
            			+ ", passwords did not match", null);
            	return false;
            }
        } catch (CryptographyException e) {
            logWarning("Exception while validating password for user=" + userName, e);
            return false;
        } catch (NoSuchRecordException e) {
            logWarning("No user found for userName=" + userName, e);
            return false;
        } catch (Exception e) {
            logWarning("Exception on loading password digest for user=" + userName, e);
            return false;
        }
	}

	/**
	 * Logs through the class logger when it exists; otherwise it prints the message and the stack
	 * trace to standard output.
	 */
	private void logWarning(String message, Throwable t) {
		if (logger != null) {
			logger.log (800, message, t);
		} else {
			System.out.println(message);
			t.printStackTrace(System.out);
		}
	}
}
