/*
 * Data-type constants that name a currency entity and a currency id string as application process
 * data. CURRENCY_DATA has the same name and type as Currency.CURRENCY_DATA.
 */
package com.lorvemex.mfc.currency;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

public class CurrencyDataTypes
{
  public static final String CURRENCY_DATA_NAME =
    "lorvemex.mfc.Currency";

  public static final IApplicationProcessDataType CURRENCY_DATA =
    new ApplicationProcessDataType(
      CURRENCY_DATA_NAME,
      ICurrency.class.getName());

  public static final String CURRENCY_ID_DATA_NAME =
    "lorvemex.mfc.CurrencyId";

  public static final IApplicationProcessDataType CURRENCY_ID_DATA =
    new ApplicationProcessDataType(
      CURRENCY_ID_DATA_NAME,
      String.class.getName());
}
