/*
 * Looks up a user's authorisation level by user id through the user entity server and writes it to
 * the output as an Integer. A user id with no record gives the NoSuchRecord outcome and writes no
 * output. A missing server or any other database error is rethrown wrapped in a
 * UIProcessException, and in every other case the outcome is Success.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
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
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;

/**
 * Loads the user authorisation level from the user, if the user does not exist then the NoSuchRecord outcome is
 * returned.
 * 
 * @packagename com.lorvemex.mfc.user.actions
 */
@Inputs
    (
    {
        @Input
            (
            name = "lorvemex.coreUI.UserId",
            type = String.class,
            required = true
            )
    })
@Outputs(
    {
        @Output(
        name = GetUserAuthorisationLevelAction.AUTHORISATION_LEVEL_DATA_NAME,
        type = Integer.class)
    })
@Outcomes
    (
    {
        "Success",
        "NoSuchRecord"
    })
public class GetUserAuthorisationLevelAction
    implements IUIAction
{

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** The Constant AUTHORISATION_LEVEL_DATA_NAME. */
    public static final String AUTHORISATION_LEVEL_DATA_NAME = "lorvemex.mfc.AuthorisationLevel";

    /** The Constant AUTHORISATION_LEVEL_DATA. */
    public static final IApplicationProcessDataType AUTHORISATION_LEVEL_DATA =

        new ApplicationProcessDataType(
            GetUserAuthorisationLevelAction.AUTHORISATION_LEVEL_DATA_NAME,
            Integer.class.getName());

    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
     */
    @Override
    public IApplicationProcessOutcome execute(
        IApplicationProcessData inputData,
        IApplicationProcessData outputData)
        throws UIProcessException,
        ApplicationProcessException
    {
        String userId =
            (String) UIActionFunctions.getRequiredDataItem(inputData,
                CoreUIDataTypes.USER_ID_DATA);

        try
        {

            // An UnknownServerException from this lookup is wrapped in UIProcessException rather
            // than turned into an outcome.
            IUserServer userServer =
                (IUserServer) EntityServerProxy.getServer(User.ENTITY_QNAME);

            int authorisationLevel =
                userServer.getUserAuthorisationLevel(userId);

            // Boxed with Integer.valueOf to match the Integer type declared for this output; the
            // write happens before Success is returned, so a Success outcome always comes with the
            // level set.
            outputData.setData(GetUserAuthorisationLevelAction.AUTHORISATION_LEVEL_DATA,
                Integer.valueOf(authorisationLevel));

        } catch (UnknownServerException use)
        {

            throw new UIProcessException(use);

        } catch (NoSuchRecordException nsre)
        {

            // A user id with no record ends the action here with no authorisation level in the
            // output, so only the outcome tells the caller that the user was not found.
            return (CoreUIOutcomes.NO_SUCH_RECORD_OUTCOME);

        } catch (DatabaseException dbe)
        {

            // Database failures other than a missing record propagate as exceptions, not as the
            // NoSuchRecord outcome.
            throw new UIProcessException(dbe);

        }

        // Reached only after the level has been read and written to the output.
        return (CoreUIOutcomes.SUCCESS_OUTCOME);
    }
}
