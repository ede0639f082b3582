package com.lorvemex.coreUI.validators;

import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.format.DataParseException;

import java.util.Locale;

/**
 * A field format validator that also reads the value from the text that was entered, and keeps
 * the validation data, locale and currency it was made for.
 */
public interface IBaseFieldValidator extends IFieldFormatValidator
{
    /**
     * @param source
     *            The text entered, or null.
     * @param validationData
     *            Validation data that the reading may use, or null.
     * @return The value read from the text.
     * @throws DataParseException
     *             If the text does not hold such a value.
     */
    public Object parse(String source, IFieldValidationData validationData) throws DataParseException;

    /**
     * @return The validation data the validator was made for.
     */
    public IFieldValidationData getValidationData();

    /**
     * @param validationData
     *            The validation data the validator is made for.
     */
    public void setValidationData(IFieldValidationData validationData);

    /**
     * @return The locale of the values.
     */
    public Locale getLocale();

    /**
     * @param locale
     *            The locale of the values.
     */
    public void setLocale(Locale locale);

    /**
     * @return The ISO code of the currency of the values.
     */
    public String getCurrencyId();

    /**
     * @param currencyId
     *            The ISO code of the currency of the values.
     */
    public void setCurrencyId(String currencyId);
}
