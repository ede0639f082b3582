package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.CrossTxDataAccessContext;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.views.IProcessView;

/**
 * The process engine: runs actions in a view, as the current thread's UI process, giving each
 * action the data access session that its SessionManagement annotation asks for.
 */
public class UIProcessRunner implements IUIProcessRunner
{
    private static final Logger logger = Logger.getLogger(UIProcessRunner.class);

    private final IProcessView view;

    /**
     * @param view
     *            The view the process runs in.
     */
    public UIProcessRunner(IProcessView view)
    {
        this.view = view;
    }

    @Override
    public IProcessView getView()
    {
        return view;
    }

    /**
     * Run an action. While it runs, this runner is the current thread's UI process; the context the
     * thread had before is restored afterwards.
     *
     * @param action
     *            The action.
     * @param inputData
     *            The data the action reads.
     * @param outputData
     *            The data the action writes.
     * @return The outcome of the action.
     * @throws ApplicationProcessException
     *             If the action fails, or the session it asks for cannot be made.
     */
    public IApplicationProcessOutcome run(IUIAction action, IApplicationProcessData inputData,
        IApplicationProcessData outputData) throws ApplicationProcessException
    {
        UIProcessContext previousContext = UIProcessContext.hasContext() ? UIProcessContext.getContext() : null;
        UIProcessContext.makeContext(this, null);
        try
        {
            SessionManagement sessionManagement = action.getClass().getAnnotation(SessionManagement.class);
            if (sessionManagement == null)
            {
                return action.execute(inputData, outputData);
            }
            return runInSession(action, sessionManagement.value(), inputData, outputData);
        }
        finally
        {
            UIProcessContext.setContext(previousContext);
        }
    }

    private IApplicationProcessOutcome runInSession(IUIAction action, DataSessionManagementType type,
        IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException
    {
        IDataAccessSession session = null;
        IDataAccessSession previousSession = null;
        try
        {
            if (type == DataSessionManagementType.MAKE_NEW_SESSION)
            {
                session = CrossTxDataAccessContext.createDataAccessSession();
                previousSession = CrossTxDataAccessContext.setCurrentSession(session);
            }
            else if (!DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.openSession();
            }
        }
        catch (DatabaseException e)
        {
            throw new UIProcessException(e, "DatabaseError", "No data access session for the action");
        }
        logger.log(300, "Running " + action.getClass().getName() + " with session management " + type);
        try
        {
            return action.execute(inputData, outputData);
        }
        finally
        {
            try
            {
                try
                {
                    if (session != null)
                    {
                        session.close();
                    }
                }
                finally
                {
                    if (type == DataSessionManagementType.MAKE_NEW_SESSION)
                    {
                        CrossTxDataAccessContext.setCurrentSession(previousSession);
                    }
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, "Failed to close or restore the data access session", e);
            }
        }
    }
}
