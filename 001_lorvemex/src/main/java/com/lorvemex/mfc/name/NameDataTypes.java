package com.lorvemex.mfc.name;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

/**
 * This class provides constant references to data types for use in passing values in-and-out of a
 * process definition.
 *
 */
public class NameDataTypes {

    /** The name of the "name" data type. */
    public static final String NAME_DATA_NAME = "lorvemex.mfc.Name";

    /** The "name" data type. */
    public static final IApplicationProcessDataType NAME_DATA =
        new ApplicationProcessDataType( NAME_DATA_NAME, IName.class.getName() );

}
