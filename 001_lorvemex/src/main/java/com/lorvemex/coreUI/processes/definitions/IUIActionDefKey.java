package com.lorvemex.coreUI.processes.definitions;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of an action definition within its UI process definition: the action id.
 */
public interface IUIActionDefKey extends IEntityKey
{
}
