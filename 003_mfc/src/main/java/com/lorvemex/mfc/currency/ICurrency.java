package com.lorvemex.mfc.currency;

import com.lorvemex.core.currency.ICurrencyBase;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.denomination.IDenomination;

import java.util.List;

/**
 *ICurrency defines the attribute required to store details of one
 *currency.
 *
 *<br><br>
 */
public interface ICurrency extends ICurrencyBase<ICurrencyKey>
{
   /**
    *  The currencyId property name.
    */
   public static final String PROPERTY_CURRENCY_ID = "currencyId";

   /**
    *  The currency description.
    */
   public static final String PROPERTY_DESCRIPTION = "description";

   /**
    *  The formatCountry property name.
    *<br><br>
    */
    public static final String PROPERTY_FORMAT_COUNTRY = "formatCountry";

   /**
    *  The formatLanguage property name.
    *<br><br>
    */
    public static final String PROPERTY_FORMAT_LANGUAGE = "formatLanguage";

   /**
    *  The formatVariant property name.
    *<br><br>
    */
    public static final String PROPERTY_FORMAT_VARIANT = "formatVariant";

   /**
    *
    * @param denominations 
    *         denominations of notes/Coins 
    *         currency.
    *
    * @exception PropertyValidationException
    *<br><br>
    */
    void setDenominations(List<IDenomination> denominations)
        throws PropertyValidationException;
    
    /**
     *Gets the current value of the denominations.
     *@return List of denominations for one currency
     *<br><br>
     */
    List<IDenomination> getDenominations();

    /**
     * This provides an object as follows: Object[] Entry[0] as key Entry[1] as
     * value
     *@return
     *<br><br>
     */
    Object[] getDenominationsMapEntryArray();

   /**
    * @param enableDCC
    *
    * @exception PropertyValidationException
    *
    *<br><br>
    */
    void setEnableDCC(boolean enableDCC)
        throws PropertyValidationException;
   
    /**
     *Gets the current value of the {@link #setEnableDCC(boolean) enableDCC} property.
     *
     *@return
     *<br><br>
     */
    boolean getEnableDCC();

   /**
    * @param minimumAcceptedDenomination
    *
    * @exception PropertyValidationException
    *
    *<br><br>
    */
    void setMinimumAcceptedDenomination(int minimumAcceptedDenomination)
        throws PropertyValidationException;

    /**
     *Gets the current value of the {@link #setMinimumAcceptedDenomination(int) minimumAcceptedDenomination} property.
     *
     *@return
     *<br><br>
     */
    int getMinimumAcceptedDenomination();
   /**
    * @param minimumCurrencyDenomination
    *
    * @exception PropertyValidationException
    *
    *<br><br>
    */
    void setMinimumCurrencyDenomination(int minimumCurrencyDenomination)
        throws PropertyValidationException;
   
    /**
     *Gets the current value of the {@link #setMinimumCurrencyDenomination(int) minimumCurrencyDenomination} property.
     *
     *@return
     *<br><br>
     */
    int getMinimumCurrencyDenomination();

    /**
     * @param countryCodeKey
     * 
     * @exception PropertyValidationException
     * 
     *<br><br>
     */
    void setCountryCodeKey(ICountryCodeKey countryCodeKey) throws
      PropertyValidationException;
   
    /**
     *Gets the current value of the {@link #setCountryCodeKey(ICountryCodeKey) countryCodeKey} property.
     *
     *@return
     *<br><br>
     */
    ICountryCodeKey getCountryCodeKey();
}
