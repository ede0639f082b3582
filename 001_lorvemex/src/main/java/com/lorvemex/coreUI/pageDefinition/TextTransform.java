package com.lorvemex.coreUI.pageDefinition;

/**
 * The change of case applied to the text of a page element when it is shown. No transform leaves the text as it is.
 */
public enum TextTransform
{
    /** Every letter in upper case. */
    UPPERCASE,
    /** Every letter in lower case. */
    LOWERCASE,
    /** The first letter of each word in upper case. */
    CAPITALIZE
}
