/*
 * Reads an optional credential id and credential location from the input data, passes both to the
 * token store supplied by getIdentityTokenStore, and writes the returned access token into the
 * output data under ACCESS_TOKEN_DATA. A store failure is rethrown wrapped in
 * ApplicationProcessException, so the success outcome is returned only after the token has been
 * written.
 */
package com.lorvemex.commonUI.authentication.action;

import com.lorvemex.commonUI.authentication.IdentityTokenStoreException;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Fetches an access token from the identity token store.
 */
public class CreateIdentityTokenAction
    extends IdentityTokenStoreAction
{
    private static final long serialVersionUID = 1L;

    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
        throws UIProcessException, ApplicationProcessException
    {
        String credentialId = (String) UIActionFunctions.getOptionalDataItem(inputData, CREDENTIAL_ID_DATA);
        String credentialLocation = (String) UIActionFunctions.getOptionalDataItem(inputData, CREDENTIAL_LOCATION_DATA);
        try {
            String accessToken = this.getIdentityTokenStore().getAccessToken(credentialId, credentialLocation);
            outputData.setData(ACCESS_TOKEN_DATA, accessToken);
        } catch (IdentityTokenStoreException ex) {
            // Wrapping keeps the store exception as the cause while matching the exceptions this
            // method declares.
            throw new ApplicationProcessException(ex);
        }
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
}
