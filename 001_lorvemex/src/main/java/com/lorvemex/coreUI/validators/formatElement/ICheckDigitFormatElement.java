package com.lorvemex.coreUI.validators.formatElement;

import java.util.Map;

/**
 * An element whose last character is a weighted modulus check digit of the digits before it.
 */
public interface ICheckDigitFormatElement extends IFieldFormatElement
{
    /**
     * @return The weight of each digit by its position from the right, the digit beside the check
     *         digit being 1.
     */
    public Map<Integer, Integer> getWeights();

    /**
     * @return Whether the digits of each weighted product are summed, rather than the product.
     */
    public boolean getSumWeightResultDigits();

    /**
     * @return The modulus, such as 10 or 11.
     */
    public int getModulusBase();

    /**
     * @return Whether the check digit is the remainder itself, rather than the modulus less it.
     */
    public boolean getRemainderFromModulusBase();

    /**
     * @return Whether a check value of 10 is written "X", as in ISBN-10.
     */
    public boolean getIsISBN();
}
