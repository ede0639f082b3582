package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.processes.IUIProcessRunner;
import com.lorvemex.coreUI.processes.UIProcessContext;

/**
 * Base of the actions built into the framework: they can reach the process that runs them and
 * declare their data types and outcomes in code.
 */
public abstract class UIBuiltInAction implements IUIBuiltInAction
{
    /**
     * @return The process that runs this action on the current thread, or null when the action
     *         runs outside a process.
     */
    public IUIProcessRunner getProcess()
    {
        return UIProcessContext.hasContext() ? UIProcessContext.getContext().getProcessRunner() : null;
    }

    /**
     * @return The data types the action reads; none unless a subclass names them.
     */
    protected IApplicationProcessDataType[] getInputTypes()
    {
        return NO_INPUTS;
    }

    /**
     * @return The data types the action writes; none unless a subclass names them.
     */
    protected IApplicationProcessDataType[] getOutputTypes()
    {
        return NO_OUTPUTS;
    }

    /**
     * @return The outcomes the action raises; none unless a subclass names them.
     */
    protected IApplicationProcessOutcome[] getActionOutcomes()
    {
        return new IApplicationProcessOutcome[0];
    }
}
