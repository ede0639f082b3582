package com.lorvemex.coreUI.validators.formatElement;

/**
 * An element of a custom format: the part of the value from start to end, 1-based and inclusive.
 */
public interface IFieldFormatElement
{
    /**
     * @return The position of the first character of the part; 0 reads as 1.
     */
    public int getStart();

    /**
     * @return The position of the last character of the part; 0 for the end of the value.
     */
    public int getEnd();
}
