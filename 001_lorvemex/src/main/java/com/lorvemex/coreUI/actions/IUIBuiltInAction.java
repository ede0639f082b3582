package com.lorvemex.coreUI.actions;

/**
 * An action built into the framework, which runs in a process and can reach that process's view.
 */
public interface IUIBuiltInAction extends IUIAction
{
}
