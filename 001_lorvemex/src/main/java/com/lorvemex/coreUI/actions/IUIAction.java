package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;

/**
 * One step of a UI process. The process engine hands the action its input data and an empty
 * output data, and follows the outcome that the action returns. The Inputs, Outputs and Outcomes
 * annotations of an action class describe the data it uses and the outcomes it raises.
 */
public interface IUIAction
{
    /** The data types of an action that declares no outputs. */
    public static final IApplicationProcessDataType[] NO_OUTPUTS = new IApplicationProcessDataType[0];

    /** The data types of an action that declares no inputs. */
    public static final IApplicationProcessDataType[] NO_INPUTS = new IApplicationProcessDataType[0];

    /**
     * Run the action.
     *
     * @param inputData
     *            The data the action reads.
     * @param outputData
     *            The data the action writes.
     * @return The outcome.
     * @throws ApplicationProcessException
     *             If the action fails.
     */
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
        throws ApplicationProcessException;
}
