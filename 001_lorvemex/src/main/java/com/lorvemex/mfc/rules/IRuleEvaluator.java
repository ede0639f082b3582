package com.lorvemex.mfc.rules;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Decides whether one rule definition passes against the data of a running application process.
 * Both checked exceptions propagate to the caller.
 */
public interface IRuleEvaluator {

    /**
     * This method evaluates a rule and returns whether the rule passes or not.
     * @param applicationProcessData the application process data that will form the data context for the condition engine
     * @param ruleDefinition the rule definition that we need to evaluate
     * @return true if the rule succeeds, false if not.
     * @throws UIProcessException
     * @throws ApplicationProcessException 
     */
    public boolean evaluateRule(IApplicationProcessData applicationProcessData, IRuleDefinition ruleDefinition) throws UIProcessException, ApplicationProcessException;
}
