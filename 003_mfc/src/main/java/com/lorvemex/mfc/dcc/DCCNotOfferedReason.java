package com.lorvemex.mfc.dcc;

import javax.xml.bind.annotation.XmlType;

/**
 * 
 * The reason why Dynamic Currency Conversion (DCC) is not offered
 *
 */
@XmlType(name = "DCCNotOfferedReason", namespace = "http://www.lorvemex.com/retail")
public enum DCCNotOfferedReason {
	/**
	 * These constants are bound to XML by name, so renaming one changes the serialized value.
	 */
	CONFIGURATION_ERROR,
	IIN_RANGE_NOT_FOUND,
	NOT_ENABLED_FOR_CURRENCY,
	NO_VALID_EXCHANGE_RATE,
	LOOKUP_FAILED
}
