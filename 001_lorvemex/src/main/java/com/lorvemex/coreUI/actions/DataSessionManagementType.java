package com.lorvemex.coreUI.actions;

/**
 * How the process engine provides the data access session of an action, as named by the action's
 * SessionManagement annotation.
 */
public enum DataSessionManagementType
{
    /** The action runs in a session of its own, apart from the one that is current. */
    MAKE_NEW_SESSION,

    /** The action joins the current session, or runs in a new one when none is open. */
    MAKE_SESSION_IF_NO_CURRENT
}
