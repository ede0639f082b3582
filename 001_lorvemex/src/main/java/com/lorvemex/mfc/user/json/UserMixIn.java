package com.lorvemex.mfc.user.json;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

public abstract class UserMixIn {
    
    //To ensure previous passwords and last update date are never sent
    
    @JsonIgnore
    String[] previousPasswords;
    
    @JsonIgnore
    abstract String[] getPreviousPasswords();

    @JsonIgnore
    abstract int getPasswordExpiryTime();

    @JsonIgnore
    abstract Date getPasswordLastChanged();

    @JsonIgnore
    abstract boolean getPreventPasswordReUse();
 
}
