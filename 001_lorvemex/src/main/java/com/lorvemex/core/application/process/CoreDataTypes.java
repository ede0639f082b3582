package com.lorvemex.core.application.process;

import com.lorvemex.core.transaction.ITransaction;

/**
 * The core data types of application processes.
 */
public class CoreDataTypes
{
    /** A Long value. */
    public static final IApplicationProcessDataType LONG_DATA = new ApplicationProcessDataType("Long", Long.class);

    /** A String value. */
    public static final IApplicationProcessDataType STRING_DATA = new ApplicationProcessDataType("String", String.class);

    /** The exception that ended an action. */
    public static final IApplicationProcessDataType EXCEPTION_DATA =
        new ApplicationProcessDataType("Exception", Throwable.class);

    /** The transaction of the process. */
    public static final IApplicationProcessDataType TRANSACTION_DATA =
        new ApplicationProcessDataType("lorvemex.core.Transaction", ITransaction.class);
}
