/*
 * Checks how UIProcessRunner gives an action a data session, as chosen by the SessionManagement
 * annotation on the action's class. Each action stores the session current during its run in the
 * static field seen, which the test reads afterwards. With no session open, the if-no-current
 * action gets a session that is closed after it. With an outer session open, that action reuses
 * the outer session, while the new-session action gets a separate session that is closed
 * afterwards.
 */
package com.lorvemex.coreUI.processes;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.views.ProcessView;
import com.lorvemex.test.TestHome;

import org.junit.jupiter.api.Test;

/**
 * The sessions that the process engine gives actions, as their SessionManagement annotation asks.
 */
class UIProcessRunnerTest
{
    /**
     * Set by execute to the session current inside the last action run, and read by the test after
     * each run.
     */
    private static IDataAccessSession seen;

    @SessionManagement(DataSessionManagementType.MAKE_NEW_SESSION)
    public static class NewSessionAction implements IUIAction
    {
        @Override
        public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws ApplicationProcessException
        {
            try
            {
                // A DatabaseException from reading the session is rethrown as the only checked
                // exception that execute may throw.
                seen = DataAccessContext.getCurrentSession();
            }
            catch (DatabaseException e)
            {
                throw new ApplicationProcessException(e);
            }
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
    }

    /**
     * Inherits execute, so it stores the session the same way and differs only by its annotation.
     */
    @SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
    public static class SessionIfNoCurrentAction extends NewSessionAction
    {
    }

    private static void run(IUIAction action) throws Exception
    {
        // Each run uses a fresh runner with empty input and output data, so only the annotation
        // decides the session.
        new UIProcessRunner(new ProcessView()).run(action, new ApplicationProcessData(), new ApplicationProcessData());
    }

    @Test
    void actionsGetTheSessionsTheyAskFor() throws Exception
    {
        TestHome.init();
        run(new SessionIfNoCurrentAction());
        assertTrue(seen.isClosed(), "a session opened for the action is closed after it");
        // No session stays open once the action's own session has been closed.
        assertFalse(DataAccessContext.isSessionOpen());

        IDataAccessSession outer = DataAccessContext.openSession();
        try
        {
            run(new SessionIfNoCurrentAction());
            // With a session already open, the if-no-current action receives that same session.
            assertSame(outer, seen);
            run(new NewSessionAction());
            assertNotSame(outer, seen);
            assertTrue(seen.isClosed());
            assertSame(outer, DataAccessContext.getCurrentSession(), "the current session comes back");
        }
        finally
        {
            // Closing in finally stops a failed assertion from leaving the outer session open for
            // later tests.
            outer.close();
        }
    }
}
