package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;

/**
 * Resolves a valid user from data supplied. Will use (in order): 1. userId 2. userIdCardTrack2 Obtained from a track 2
 * card and filtered through StringUtils.getPAN so that only the PAN portion of the supplied Track 2 is used. 3.
 * userIdScanned Obtained through a scanner. Each value is matched against the PAN, employee ID, short ID, SSO user ID
 * and finally the user ID of a user. It will then place the resolved user in to outputData, as User.ENTITY_DATA_TYPE
 * 
 * @packagename com.lorvemex.mfc.user.actions
 * 
 */
@Inputs
    (
    {
        @Input(
        name = "lorvemex.signOn.UserId",
        type = String.class),
        @Input(
        name = "lorvemex.signOn.UserIdCardTrack2",
        type = String.class),
        @Input(
        name = "lorvemex.signOn.UserIdScanned",
        type = String.class),
    })
@Outputs
    (
    {
        @Output
            (
            name = "lorvemex.mfc.User",
            type = IUser.class)
    })
@Outcomes
    (
    {
        "Success",
        "Fail"
    })
public class ResolveUserAction
    implements IUIAction
{
    /**
     * The Constant to show resolved by user id.
     */
    public static final String SOURCE_USER_ID = "USER_ID";

    /**
     * The Constant to show resolved by employee id.
     */
    public static final String SOURCE_EMPLOYEE_ID = "EMPLOYEE_ID";

    /**
     * The Constant to show resolved by short id.
     */
    public static final String SOURCE_SHORT_ID = "SHORT_ID";

    /**
     * The Constant to show resolved by SSO user id.
     */
    public static final String SOURCE_SSO_USER_ID = "SSO_USER_ID";

    /**
     * The Constant to show resolved by PAN.
     */
    public static final String SOURCE_PAN = "PAN";

    private static final long serialVersionUID = 1L;

    /**
     * The Constant USER_SOURCE_DATA_NAME.
     */
    public static final String USER_SOURCE_DATA_NAME = "lorvemex.mfc.UserSource";

    /**
     * The Data Type for the UserSource name.
     */
    public static final IApplicationProcessDataType USER_SOURCE_DATA =

        new ApplicationProcessDataType(
            ResolveUserAction.USER_SOURCE_DATA_NAME,
            String.class.getName());

    /**
     * The log.
     */
    private static Logger logger = Logger.getLogger(ResolveUserAction.class.getName());

    /**
     * Resolves the user.
     *
     * @param inputData
     *        the input data
     * @param outputData
     *        the output data
     * @return the iapplication process outcome
     * @throws UIProcessException
     *         the uI process exception
     * @throws ApplicationProcessException
     *         the application process exception
     * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
     */
    @Override
    public IApplicationProcessOutcome execute(
        IApplicationProcessData inputData,
        IApplicationProcessData outputData)
        throws UIProcessException,
        ApplicationProcessException
    {

        // Each input is optional and stays null when absent or null.
        String userId = null;
        if (inputData.containsNotNullData("lorvemex.signOn.UserId"))
        {
            userId = (String) inputData.getData("lorvemex.signOn.UserId");
        }

        String userIdCardTrack2 = null;
        if (inputData.containsNotNullData("lorvemex.signOn.UserIdCardTrack2"))
        {
            // Only the PAN portion of the track 2 data is kept and used for matching.
            userIdCardTrack2 = StringUtils.getPAN((String) inputData.getData("lorvemex.signOn.UserIdCardTrack2"));
        }

        String userIdScanned = null;
        if (inputData.containsNotNullData("lorvemex.signOn.UserIdScanned"))
        {
            userIdScanned = (String) inputData.getData("lorvemex.signOn.UserIdScanned");
        }

        boolean okay = false;
        boolean newSession = false;
        IDataAccessSession session = null;
        // The outcome stays Fail unless one of the inputs resolves a user.
        IApplicationProcessOutcome outcome = CoreUIOutcomes.FAIL_OUTCOME;

        try
        {
            // An already open session is reused. newSession records whether the session was opened
            // here, so the finally block closes only a session that this method owns.
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }

            IUserServer userServer =
                (IUserServer) EntityServerProxy.getServer(User.ENTITY_QNAME);

            // The inputs are tried in the order user id, track 2, scanned. An empty value is
            // skipped, and a value that does not resolve falls through to the next input.
            if (StringUtils.notEmpty(userId))
            {
                // userId is priority, so we use this first
                okay = resolveUser(userServer, userId, outputData);
                if (okay)
                {
                    outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
                    // The finally block still runs on this return, so a session opened here is
                    // closed.
                    return outcome;
                }
            }
            if (StringUtils.notEmpty(userIdCardTrack2))
            {
                // track 2 is tried before the scanned value
                okay = resolveUser(userServer, userIdCardTrack2, outputData);
                if (okay)
                {
                    outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
                    return outcome;
                }
            }
            if (StringUtils.notEmpty(userIdScanned))
            {
                okay = resolveUser(userServer, userIdScanned, outputData);
                if (okay)
                {
                    outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
                    return outcome;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends the search, and inputs not yet tried are never tried. The track 2
            // value is logged only as **** when present.
            logger.log(1000, "Exception loading user (userId: "
                + userId + ", track2: " + (userIdCardTrack2 != null ? "****" : null) + ", scanned: "
                + userIdScanned, e);
            // the error is logged and the Fail outcome is returned
        }
        finally
        {
            try
            {
                if (newSession)
                {
                    // A failure to close is only logged, so the outcome computed above is still
                    // returned.
                    session.close();
                }
            }
            catch (Exception e)
            {
                logger.log(1000,
                    "Failed to close session", e);
            }

        }

        return outcome;
    }

    /**
     * Resolve user.
     *
     * @param userServer
     *        the user server
     * @param userNumber
     *        the user number
     * @param outputData
     *        the output data
     * @return true, if successful
     * @throws DatabaseException
     *         the database exception
     * @throws ApplicationProcessException
     *         the application process exception
     */
    protected boolean resolveUser(
        IUserServer userServer,
        String userNumber,
        IApplicationProcessData outputData)
        throws DatabaseException,
        ApplicationProcessException
    {
        try
        {
            String userSource;

            // The lookups run in the order PAN, employee ID, short ID, SSO user ID, then user ID,
            // and the first non-null user wins. userSource is reassigned after each attempt, so it
            // names the lookup that matched.
            IUser user = userServer.loadForPAN(userNumber,
                LockType.READ_LOCK_NO_CACHE);
            userSource = SOURCE_PAN;
            if (user == null)
            {
                user = userServer.loadForEmployeeId(userNumber,
                    LockType.READ_LOCK_NO_CACHE);
                userSource = SOURCE_EMPLOYEE_ID;
            }
            if (user == null)
            {
                user = userServer.loadForShortId(userNumber,
                    LockType.READ_LOCK_NO_CACHE);
                userSource = SOURCE_SHORT_ID;
            }
            if (user == null)
            {
                user = userServer.loadForSSOUserId(userNumber,
                    LockType.READ_LOCK_NO_CACHE);
                userSource = SOURCE_SSO_USER_ID;
            }
            if (user == null)
            {
                // When the value fits no user id, a NoSuchRecordException from this load or from
                // any earlier lookup skips the remaining lookups and gives false.
                user = (IUser) userServer.load(
                    new UserKey(userNumber),
                    LockType.READ_LOCK_NO_CACHE);
                userSource = SOURCE_USER_ID;
            }

            if (user == null)
            {
                return false;
            }
            // The user and its source are written together, and only on success, so a failed
            // attempt leaves the output untouched.
            outputData.setData(User.ENTITY_DATA_TYPE, user);
            outputData.setData(USER_SOURCE_DATA, userSource);
            return true;
        }
        catch (NoSuchRecordException e)
        {
            return false;
        }
    }

}
