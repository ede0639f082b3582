/*
 * Supplies the English texts of validation error keys as a list resource bundle, found through
 * BASE_NAME, which is this class's fully qualified name. A text with {0} is a pattern whose
 * placeholder takes an argument, so TOO_LONG with 40 reads "The value must be no longer than 40
 * characters."
 */
package com.lorvemex.core.resources;

import java.util.ListResourceBundle;

/**
 * Texts of the validation errors: the message keys of property validation exceptions and broken rules.
 */
public class ValidationErrorMessages extends ListResourceBundle implements IMessageResourceBundle
{
    /**
     * Resource bundle base name
     */
    public static final String BASE_NAME = ValidationErrorMessages.class.getName();

    /**
     * Each row pairs a message key with its text; RESOURCE_FRIENDLY_NAME names the bundle itself
     * rather than an error.
     */
    private Object[][] contents = {{"RESOURCE_FRIENDLY_NAME", "Validation Errors"},
        {"CANNOT_BE_NULL", "A value is required."},
        {"TOO_LONG", "The value must be no longer than {0} characters."},
        {"TOO_SHORT", "The value must be at least {0} characters long."},
        {"BELOW_MINIMUM", "The value must be at least {0}."},
        {"EXCEEDS_MAXIMUM", "The value must be no more than {0}."},
        {"INVALID_FORMAT", "The value is not in the {0} format."},
        {"INVALID_NUMBER", "The value is not a valid number."},
        {"INVALID_PERCENTAGE", "The value must be a percentage from 0 to 100."},
        {"INVALID_TYPE", "The value is not of the expected type."},
        {"INVALID", "The value is not valid."},
        {"DATE_TOO_EARLY", "The date must not be before {0}."},
        {"DATE_TOO_LATE", "The date must not be after {0}."},
        {"ONE_MUST_BE_SET_PROPERTY", "Either this or {0} must be set."},
        {"CANNOT_BOTH_BE_SET_PROPERTY", "This and {0} cannot both be set."}};

    /**
     * Returns the field itself, not a copy, as ListResourceBundle reads it to build the bundle's
     * key lookup.
     */
    @Override
    public Object[][] getContents()
    {
        return contents;
    }
}
