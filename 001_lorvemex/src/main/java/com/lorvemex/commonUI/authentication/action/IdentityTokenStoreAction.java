/*
 * Base for actions that use the identity token store: it defines the process data keys its
 * subclasses share, each pairing a name string with String as the value type, and it supplies the
 * store.
 */
package com.lorvemex.commonUI.authentication.action;

import com.lorvemex.commonUI.authentication.IdentityTokenStore;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.coreUI.actions.IUIAction;

public abstract class IdentityTokenStoreAction
    implements IUIAction
{
    private static final long serialVersionUID = 1L;

    public static final String CREDENTIAL_ID_DATA_NAME = "lorvemex.commonUI.CredentialId";
    public static final IApplicationProcessDataType CREDENTIAL_ID_DATA =
        new ApplicationProcessDataType(CREDENTIAL_ID_DATA_NAME, String.class.getName());
    public static final String CREDENTIAL_LOCATION_DATA_NAME = "lorvemex.commonUI.CredentialLocation";
    public static final IApplicationProcessDataType CREDENTIAL_LOCATION_DATA =
        new ApplicationProcessDataType(CREDENTIAL_LOCATION_DATA_NAME, String.class.getName());
    public static final String ACCESS_TOKEN_DATA_NAME = "lorvemex.commonUI.AccessToken";
    public static final IApplicationProcessDataType ACCESS_TOKEN_DATA =
        new ApplicationProcessDataType(ACCESS_TOKEN_DATA_NAME, String.class.getName());

    /**
     * Builds a new store on every call, so no store state is shared between calls; because the
     * method is protected and not final, a subclass can override it to supply a different store.
     */
    protected IdentityTokenStore getIdentityTokenStore()
    {
        IdentityTokenStore store = new IdentityTokenStore();
        return store;
    }
}
