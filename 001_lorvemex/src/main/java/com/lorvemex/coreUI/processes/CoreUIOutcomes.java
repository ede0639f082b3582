/*
 * Names the outcomes an action can return to its process. Each outcome is an
 * ApplicationProcessOutcome built from a fixed name. Success and Fail also expose their names as
 * String constants, so code can use those names directly; the other outcomes can be reached only
 * through their objects. Several of them come in complementary pairs, such as True and False, and
 * Empty and NotEmpty.
 */
package com.lorvemex.coreUI.processes;

import com.lorvemex.core.application.process.ApplicationProcessOutcome;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;

/**
 * The outcomes shared by UI process actions.
 */
public class CoreUIOutcomes
{
    /**
     * SUCCESS_OUTCOME is built from this name constant, so the string and the outcome's name
     * cannot diverge. The Fail pair below works the same way.
     */
    public static final String SUCCESS_OUTCOME_NAME = "Success";
    public static final IApplicationProcessOutcome SUCCESS_OUTCOME = new ApplicationProcessOutcome(SUCCESS_OUTCOME_NAME);

    public static final String FAIL_OUTCOME_NAME = "Fail";
    public static final IApplicationProcessOutcome FAIL_OUTCOME = new ApplicationProcessOutcome(FAIL_OUTCOME_NAME);

    public static final IApplicationProcessOutcome ERROR_OUTCOME = new ApplicationProcessOutcome("Error");
    public static final IApplicationProcessOutcome INVALID_OUTCOME = new ApplicationProcessOutcome("Invalid");
    public static final IApplicationProcessOutcome INVALID_TYPE_OUTCOME = new ApplicationProcessOutcome("InvalidType");
    public static final IApplicationProcessOutcome TRUE_OUTCOME = new ApplicationProcessOutcome("True");
    public static final IApplicationProcessOutcome FALSE_OUTCOME = new ApplicationProcessOutcome("False");
    public static final IApplicationProcessOutcome EMPTY_OUTCOME = new ApplicationProcessOutcome("Empty");
    public static final IApplicationProcessOutcome NOT_EMPTY_OUTCOME = new ApplicationProcessOutcome("NotEmpty");
    /**
     * InputEmpty is a different outcome from Empty, and NoData, NotFound and NoSuchRecord are
     * three different names, so matching an outcome needs the exact one.
     */
    public static final IApplicationProcessOutcome INPUT_EMPTY_OUTCOME = new ApplicationProcessOutcome("InputEmpty");
    public static final IApplicationProcessOutcome NO_DATA_OUTCOME = new ApplicationProcessOutcome("NoData");
    public static final IApplicationProcessOutcome NOT_FOUND_OUTCOME = new ApplicationProcessOutcome("NotFound");
    public static final IApplicationProcessOutcome NO_SUCH_RECORD_OUTCOME = new ApplicationProcessOutcome("NoSuchRecord");
    public static final IApplicationProcessOutcome ALREADY_EXISTS_OUTCOME = new ApplicationProcessOutcome("AlreadyExists");
}
