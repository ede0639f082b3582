package com.lorvemex.mfc.location;

import javax.xml.bind.annotation.XmlType;

/**
 * Enumerated definition of the methods available for Exchange Rate conversions.
 * 
 */
@XmlType(name = "ExchangeRateConversionMethod")
public enum ExchangeRateConversionMethod {
    /**
     * Direct conversion.
     */
    DIRECT,

    /**
     * Indirect conversion.
     */
    INDIRECT;
}
