package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;
import java.util.Map;

/**
 * Preferences for one user, keyed by user id, with every value held in one map under group and
 * name keys.
 */
public interface IUserPreference extends IKeyedEntity<IUserPreferenceKey> {

    static final String PROPERTY_USER_ID = "userId";
    
    @Override
    void setLastUpdated(final Date lastUpdated) throws PropertyValidationException;
    Date getLastUpdated() ;

    void setUserId(final String userId) throws PropertyValidationException;
    String getUserId() ;
    
    void setPreferences(final Map<IPreferenceKey, Object> preferences) throws PropertyValidationException;
    Map<IPreferenceKey, Object> getPreferences();
    
    /**
     * Given a group name, returns a map of preference names -> values for the given group
     */
    Map<String, Object> getPreferenceGroup(String groupName);
    
    /**
     * Directly set a single preference for the user
     */
    void setPreference(IPreferenceKey key, Object value);
    
    /**
     * Remove a specific preference for the user
     */
    void clearPreference(IPreferenceKey key);
}
