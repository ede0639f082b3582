package com.lorvemex.coreUI.resources;

import com.lorvemex.core.resources.IMessageResourceBundle;

import java.util.ListResourceBundle;

/**
 * Texts of the errors that UI process actions report through LocalizedUIProcessException.
 */
public class ErrorMessages extends ListResourceBundle implements IMessageResourceBundle
{
    /**
     * Resource bundle base name
     */
    public static final String BASE_NAME = ErrorMessages.class.getName();

    /** Required data is missing; {0} names it. */
    public static final String MISSING_DATA = "MISSING_DATA";

    /** The data given is not valid. */
    public static final String INVALID_DATA = "INVALID_DATA";

    private Object[][] contents = {{MISSING_DATA, "The required data {0} is missing."},
        {INVALID_DATA, "The data is not valid."},
        {"FAILED_TO_LOAD", "The data could not be loaded."},
        {"FAILED_TO_LOAD_DATA", "The {0} with key {1} could not be loaded."},
        {"FAILED_TO_SAVE", "The data could not be saved."},
        {"FAILED_TO_SAVE_DATA", "The {0} with key {1} could not be saved."},
        {"FAILED_TO_PROCESS_EVENT", "The event could not be processed."},
        {"UNKNOWN_SERVER", "No server is known for the requested entity."}};

    @Override
    public Object[][] getContents()
    {
        return contents;
    }
}
