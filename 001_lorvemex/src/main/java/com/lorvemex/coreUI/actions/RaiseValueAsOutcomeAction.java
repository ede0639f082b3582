package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.annotations.Outcomes;

import java.util.Arrays;

/**
 * Base of the actions that raise a value they compute as their outcome: such an outcome is only
 * raised when the action declares it.
 */
public abstract class RaiseValueAsOutcomeAction implements IUIAction
{
    /**
     * @param outcome
     *            An outcome made from a value.
     * @return Whether the action's Outcomes annotation names the outcome.
     */
    protected boolean checkOutcome(IApplicationProcessOutcome outcome)
    {
        Outcomes outcomes = getClass().getAnnotation(Outcomes.class);
        return outcomes != null && Arrays.asList(outcomes.value()).contains(outcome.getName());
    }
}
