package com.lorvemex.commonUI;

import com.lorvemex.commonUI.entities.working.workingColumnSet.IWorkingColumnSet;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.servers.SortDirection;

/**
 * The data types shared by the common UI actions. Each name is the key that actions declare in
 * their inputs and outputs.
 */
public class CommonUIDataTypes
{
    /** The direction in which a list is ordered. */
    public static final IApplicationProcessDataType LIST_ORDER_BY_SORT_DIRECTION_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ListOrderBySortDirection", SortDirection.class);

    /** Whether a list starts with a blank choice. */
    public static final IApplicationProcessDataType LIST_ALLOW_BLANK_DATA =
        new ApplicationProcessDataType("lorvemex.coreUI.ListAllowBlank", Boolean.class);

    /** The working column set of a list. */
    public static final IApplicationProcessDataType WORKING_COLUMN_SET_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.WorkingColumnSet", IWorkingColumnSet.class);

    /** The path of a directory. */
    public static final IApplicationProcessDataType DIRECTORY_PATH_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.DirectoryPath", String.class);

    /** The name of a file. */
    public static final IApplicationProcessDataType FILE_NAME_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.FileName", String.class);

    /** A JSON web token, in its compact form. */
    public static final IApplicationProcessDataType JSON_WEB_TOKEN_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.JsonWebToken", String.class);

    /** A JSON web key, as JSON text. */
    public static final IApplicationProcessDataType JSON_WEB_KEY_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.JsonWebKey", String.class);

    /** The nonce that a token must carry, or null for none. */
    public static final IApplicationProcessDataType CRYPTOGRAPHIC_NONCE_DATA =
        new ApplicationProcessDataType("lorvemex.commonUI.CryptographicNonce", String.class);
}
