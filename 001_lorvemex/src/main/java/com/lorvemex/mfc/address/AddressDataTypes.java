/*
 * Declares one shared process data type that ties the name lorvemex.mfc.Address to the class name
 * of the IAddress interface.
 */
package com.lorvemex.mfc.address;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

public class AddressDataTypes
{
    public static final String ADDRESS_DATA_NAME = "lorvemex.mfc.Address";
    public static final IApplicationProcessDataType ADDRESS_DATA 
        = new ApplicationProcessDataType( ADDRESS_DATA_NAME , IAddress.class.getName() );
}
