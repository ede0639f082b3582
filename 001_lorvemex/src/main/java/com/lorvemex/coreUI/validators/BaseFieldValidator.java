/*
 * Holds the three settings a field validator works with (validation data, locale and currency id)
 * as plain fields behind the getters and setters of IBaseFieldValidator, so subclasses read them
 * through the getters.
 */
package com.lorvemex.coreUI.validators;

import com.lorvemex.core.validators.IFieldValidationData;

import java.util.Locale;

/**
 * Base of the field validators: keeps the validation data, locale and currency.
 */
public abstract class BaseFieldValidator implements IBaseFieldValidator
{
    /**
     * Stays null until setValidationData is called; each setter replaces its value without any
     * check, so null can be set again.
     */
    private IFieldValidationData validationData = null;

    private Locale locale = null;

    private String currencyId = null;

    @Override
    public IFieldValidationData getValidationData()
    {
        return validationData;
    }

    @Override
    public void setValidationData(IFieldValidationData validationData)
    {
        this.validationData = validationData;
    }

    @Override
    public Locale getLocale()
    {
        return locale;
    }

    @Override
    public void setLocale(Locale locale)
    {
        this.locale = locale;
    }

    @Override
    public String getCurrencyId()
    {
        return currencyId;
    }

    @Override
    public void setCurrencyId(String currencyId)
    {
        this.currencyId = currencyId;
    }
}
