package com.lorvemex.core.application.process;

/**
 * The named result of running an application process action.
 */
public interface IApplicationProcessOutcome
{
    /**
     * @return The name of the outcome, as listed in the action's outcomes.
     */
    public String getName();
}
