package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.entities.IEntityMap;

import java.util.List;

/**
 * The UI process definition of a package process: the privileges of the process and the definitions of its
 * actions.
 */
public interface IUIProcessDef
{
    /**
     * @return The logical privileges of the process.
     */
    public List<String> getPrivileges();

    /**
     * @return The definitions of the process's actions by their keys.
     */
    public IEntityMap<IUIActionDefKey, IUIActionDef> getActionDefinitionMap();
}
