package com.lorvemex.core.signOn;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

/**
 * The process data item of the user who has signed on.
 */
public final class SignedOnUser
{
    /**
     * The name of the data item.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.coreUI.User";

    /**
     * The data item, an {@link ISignedOnUser}.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ISignedOnUser.class);

    private SignedOnUser()
    {
    }
}
