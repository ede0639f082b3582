package com.lorvemex.coreUI.prompts;

import com.lorvemex.core.application.process.IApplicationProcessData;

/**
 * A prompt of a process, shown to the user by a prompt view.
 */
public interface IPrompt
{
    /**
     * @return The data the prompt is shown with.
     */
    public IApplicationProcessData getInputData();
}
