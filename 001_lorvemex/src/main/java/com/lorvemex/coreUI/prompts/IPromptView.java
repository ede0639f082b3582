package com.lorvemex.coreUI.prompts;

import com.lorvemex.coreUI.format.IDataFormatter;
import com.lorvemex.coreUI.processes.IUIProcessRunner;
import com.lorvemex.coreUI.views.IProcessView;

import java.util.Locale;

/**
 * A view that shows the prompts of a process to a user.
 */
public interface IPromptView extends IProcessView
{
    /**
     * @return The formatter of the values shown in the view.
     */
    public IDataFormatter getDataFormatter();

    /**
     * @return The runner of the process shown in the view.
     */
    public IUIProcessRunner getProcessRunner();

    /**
     * @return The locale of the view's user.
     */
    public Locale getUserLocale();

    /**
     * @return The privilege manager of the view's user.
     */
    public Object getPrivilegeManager();
}
