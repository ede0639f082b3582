package com.lorvemex.coreUI.processes;

import com.lorvemex.coreUI.views.IProcessView;

/**
 * Runs the actions of a UI process in the view that shows the process.
 */
public interface IUIProcessRunner
{
    /**
     * @return The view of the process.
     */
    public IProcessView getView();
}
