package com.lorvemex.coreUI.processes.definitions;

import java.util.List;

/**
 * The definition of an action of a UI process.
 */
public interface IUIActionDef
{
    /**
     * @return The privileges that the action needs.
     */
    public List<String> getPrivileges();
}
