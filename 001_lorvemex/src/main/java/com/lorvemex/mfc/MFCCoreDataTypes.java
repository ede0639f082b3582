/*
 * Holds constant process data keys, each pairing a name string with the class name of the value
 * type stored under it. Actions read and write process data by passing key objects like these, so
 * the code that writes a value and the code that reads it must use the same constant.
 */
package com.lorvemex.mfc;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Date;
import java.util.List;

/**
 * Defines the {@link IApplicationProcessDataType} keys used in the application processes.
 */
public class MFCCoreDataTypes
{
    /**
     * Branch, terminal and transaction numbers are declared with Long as their value type, not
     * Integer.
     */
    public static final String BRANCH_NUMBER_DATA_NAME = "lorvemex.coreUI.BranchNumber";
    public static final IApplicationProcessDataType BRANCH_NUMBER_DATA =
        new ApplicationProcessDataType(BRANCH_NUMBER_DATA_NAME, Long.class.getName());
    public static final String TERMINAL_NUMBER_DATA_NAME = "lorvemex.coreUI.TerminalNumber";
    public static final IApplicationProcessDataType TERMINAL_NUMBER_DATA =
        new ApplicationProcessDataType(TERMINAL_NUMBER_DATA_NAME, Long.class.getName());
    public static final String TRANSACTION_NUMBER_DATA_NAME = "lorvemex.coreUI.TransactionNumber";
    public static final IApplicationProcessDataType TRANSACTION_NUMBER_DATA =
        new ApplicationProcessDataType(TRANSACTION_NUMBER_DATA_NAME, Long.class.getName());
    /**
     * The transaction date uses java.util.Date, not a java.time type.
     */
    public static final String TRANSACTION_DATE_DATA_NAME = "lorvemex.coreUI.TransactionDate";
    public static final IApplicationProcessDataType TRANSACTION_DATE_DATA =
        new ApplicationProcessDataType(TRANSACTION_DATE_DATA_NAME, Date.class.getName());
    public static final String SERIAL_NUMBER_DATA_NAME = "lorvemex.coreUI.SerialNumber";
    public static final IApplicationProcessDataType SERIAL_NUMBER_DATA =
        new ApplicationProcessDataType(SERIAL_NUMBER_DATA_NAME, String.class.getName());

    public static final String TRAINING_MODE_DATA_NAME = "lorvemex.coreUI.TrainingMode";
    public static final IApplicationProcessDataType TRAINING_MODE_DATA =
        new ApplicationProcessDataType(TRAINING_MODE_DATA_NAME, Boolean.class.getName());

    // For lorvemex.coreUI.auth
    public static final String REPLACED_USER_DATA_NAME = "lorvemex.coreUI.auth.ReplacedUser";
    public static final IApplicationProcessDataType REPLACED_USER_DATA =
        new ApplicationProcessDataType(REPLACED_USER_DATA_NAME, String.class.getName());
    /**
     * Only the raw List class name is recorded, so the element type of the replaced users list is
     * not part of the key, while the single replaced user key above carries String.
     */
    public static final String REPLACED_USERS_DATA_NAME = "lorvemex.coreUI.auth.ReplacedUsers";
    public static final IApplicationProcessDataType REPLACED_USERS_DATA =
        new ApplicationProcessDataType(REPLACED_USERS_DATA_NAME, List.class.getName());
}
