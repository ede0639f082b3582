/*
 * Bundles a user id, that user's email details and email account settings into one object, so a UI
 * action can receive them as a single data item named by ENTITY_DATA_TYPE_NAME.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.mfc.user.IEmailDetails;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;

/**
 * Wrapper class to allow multiple entities to be passed to a single UI action
 */
public class UserEmailDetails 
{
    /** The data type name of the user email details */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex." + "email" + ".UserEmailDetails";

    /** The data type of the user email details */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE 
        = new ApplicationProcessDataType (ENTITY_DATA_TYPE_NAME, UserEmailDetails.class.getName ());

    /**
     * Id of the owning user, held apart from the email details.
     */
    private String userId;
    private IEmailDetails emailDetails;
    /**
     * Held by reference, so callers that mutate the returned settings change the object this
     * wrapper holds.
     */
    private IEmailAccountSettings emailAccountSettings;

    /**
     * No argument is checked, so any of the three may be null.
     */
    public UserEmailDetails(String userId,IEmailDetails emailDetails, IEmailAccountSettings emailAccountSettings)
    {
        this.userId = userId;
        this.emailDetails = emailDetails;
        this.emailAccountSettings = emailAccountSettings;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public IEmailDetails getEmailDetails()
    {
        return emailDetails;
    }

    public void setEmailDetails(IEmailDetails emailDetails)
    {
        this.emailDetails = emailDetails;
    }

    public IEmailAccountSettings getEmailAccountSettings()
    {
        return emailAccountSettings;
    }

    /**
     * Replacing the settings changes what later getEmailAccountSettings calls return.
     */
    public void setEmailAccountSettings(IEmailAccountSettings emailAccountSettings)
    {
        this.emailAccountSettings = emailAccountSettings;
    }
    
}
