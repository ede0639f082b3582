package com.lorvemex.commonUI.resources;

import com.lorvemex.core.resources.IMessageResourceBundle;

import java.util.ListResourceBundle;

/**
 * Texts of the errors that the common UI actions report through LocalizedUIProcessException.
 */
public class ErrorMessages extends ListResourceBundle implements IMessageResourceBundle
{
    /**
     * Resource bundle base name
     */
    public static final String BASE_NAME = ErrorMessages.class.getName();

    private Object[][] contents = {{"FAILED_TO_LIST", "The list could not be loaded."}};

    @Override
    public Object[][] getContents()
    {
        return contents;
    }
}
