package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.mfc.address.IAddressAndContact;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.name.IName;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.team.ITeamKey;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Interface for the class representing a User within the system
 */
public interface IUser extends IKeyedEntity<IUserKey>, ISignedOnUser
{
    /**
     * <b>Property:</b> Description: The name of the entity after the entity has been serialized i.e. &lt;entityName/>
     */
    public static final String ENTITY_NAME = "user";

    /** The entity QName. */
    public final static QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
                                                       "retail");

    /**
     * <b>Property:</b> displayName
     */
    public static final String PROPERTY_DISPLAY_NAME = "displayName";

    /**
     * <b>Property:</b> emailAddress
     */
    public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";

    /**
     * <b>Property:</b> emailAccountName
     */
    public static final String PROPERTY_EMAIL_ACCOUNT_NAME = "emailAccountName";

    /**
     * <b>Property:</b> emailPassword
     */
    public static final String PROPERTY_EMAIL_ACCOUNT_PASSWORD = "emailPassword";
    
    /**
     * <b>Property:</b> Key ID used to encrypt the email account password
     */
    public static final String PROPERTY_EMAIL_ACCOUNT_PASSWORD_KEY_ID = "keyId";
    
    /**
     * <b>Property:</b> Password for user encrypted with key
     */
    public static final String PROPERTY_EMAIL_ACCOUNT_ENCRYPTED_PASSWORD = "emailEncryptedPassword";
    
    /**
     * <b>Property:</b> employeeId
     */
    public static final String PROPERTY_EMPLOYEE_ID = "employeeId";

    /**
     * <b>Property:</b> userName.forename
     */
    public static final String PROPERTY_FORENAME = "userName.forename";

    /**
     * <b>Property:</b> locationKey.locationId
     */
    public static final String PROPERTY_LOCATION_ID = "locationKey.locationId";

    /**
     * <b>Property:</b> shortId
     */
    public static final String PROPERTY_SHORT_ID = "shortId";

    /**
     * <b>Property:</b> userName.surname
     */
    public static final String PROPERTY_SURNAME = "userName.surname";

    /**
     * <b>Property:</b> userId
     */
    public static final String PROPERTY_USER_ID = "userId";

    /**
     * <b>Property:</b> singleSignOnUserId
     */
    public static final String PROPERTY_SINGLE_SIGN_ON_USER_ID = "singleSignOnUserId";

    /**
     * <b>Constraint:</b> Maximum length of {@link #setUserId(java.lang.String) userId}.
     */
    public static final int MAX_USER_ID_LENGTH = 20;

    /**
     * Sets the activated date for this entity
     *
     * @param dateTimeActivated the activated date for this entity
     * @exception PropertyValidationException Thrown if the validation fails
     */
    public void setDateTimeActivated(Date dateTimeActivated) throws PropertyValidationException;

    /**
     * Return the activated date
     *
     * @return the activate date
     */
    public Date getDateTimeActivated();

    /**
     * Sets the deactivated date for this entity
     *
     * @param dateTimeDeactivated the deactivated date for this entity
     * @exception PropertyValidationException Thrown if the validation fails
     */
    public void setDateTimeDeactivated(Date dateTimeDeactivated) throws PropertyValidationException;

    /**
     * Return the deactivated date
     *
     * @return the deactivate date
     */
    public Date getDateTimeDeactivated();

    /**
     * Sets the array of access time periods in this user.
     *
     * @param accessTimePeriods the time periods
     */
    public void setAccessTimePeriods(ITimePeriod[] accessTimePeriods) throws PropertyValidationException;

    /**
     * Gets the array of access time periods in this user.
     *
     * @return the time periods
     */
    public ITimePeriod[] getAccessTimePeriods();

    /**
     * Set the require the use of a card to sign on. User's signing on with a password only will not be allowed to sign on.
     *
     * @param cardSignOnOnly If true, only allow the current user to sign on with a card
     */
    public void setCardSignOnOnly(boolean cardSignOnOnly) throws PropertyValidationException;

    /**
     * Get whether the user is required to sign on with a card
     *
     * @return Whether the user is to sign on with a card
     */
    public boolean getCardSignOnOnly();

    /**
     * Set whether to skip the password prompt on login if the user scans a card
     *
     * @param skipPasswordIfCard whether to skip the password prompt if a card is scanned
     */
    public void setSkipPasswordIfCard(boolean skipPasswordIfCard) throws PropertyValidationException;

    /**
     * Check whether to skip the password prompt on login if the user scans a card
     *
     * @return whether to skip the password prompt on login if the user scans a card
     */
    public boolean getSkipPasswordIfCard();
            
    /**
     * Sets whether this user is enabled. If disabled this user cannot sign on
     *
     * @param disabled true if this user is disabled
     */
    public void setDisabled(boolean disabled) throws PropertyValidationException;

    /**
     *
     * Return true if this user is disabled. If disabled this user cannot sign on
     * @return true if this user is disabled
     */
    public boolean getDisabled();

    /**
     * Returns whether this user is left handed. This may be used to orientate/order certain
     * Finer display items to make the software more left hand friendly.
     *
     * @return true if left handed
     */
    public boolean getLeftHanded();

    /**
     * Sets whether this user is left handed. This may be used to orientate/order certain
     * Finer display items to make the software more left hand friendly.
     *
     * @param leftHanded true if this user is left handed
     */
    public void setLeftHanded(boolean leftHanded) throws PropertyValidationException;

    /**
     * Sets whether to disallow multi location sign on. Depending on deployment, a single user (typically a temp)
     * may wish to access multiple locations. If restricted, a temp can manually handover the sign on to another user.
     *
     * @param disallowMultiLocationSignOn true to not allow multi location sign on for this user
     */
    public void setDisallowMultiLocationSignOn(boolean disallowMultiLocationSignOn) throws PropertyValidationException;

    /**
     * Gets whether to disallow multi location sign on. Depending on deployment, a single user (typically a temp)
     * may wish to access multiple locations. If restricted, a temp can manually handover the sign on to another user.
     *
     * @return true if not allow multi location sign on for this user
     */
    public boolean getDisallowMultiLocationSignOn();

    /**
     * Set the name with which this user should be referenced when displayed within a front end system.  This would in
     * most cases be a combination of the forename and surname, but in some cases this may be some combination of these
     * plus for example a middle initial, or alternatively may be some meaningful user driven identifier.  This value
     * should be an english name as it will not be passed through any internationalisation layers at runtime.
     *
     * @param displayName the display name
     * @throws PropertyValidationException exception thrown if the specified display name is invalid
     */
    public void setDisplayName(String displayName) throws PropertyValidationException;

    /**
     * Return the name with which this user should be referenced when displayed within the front end systems.
     *
     * @return the display name
     */
    public String getDisplayName();

    /**
     * Set the users email details - i.e. email address and account connection details
     *
     * @param emailDetails the users email details
     * @throws PropertyValidationException exception thrown if the specified email details are invalid
     */
    public void setEmailDetails(IEmailDetails emailDetails) throws PropertyValidationException;

    /**
     * Return users email details
     *
     * @return email details
     */
    public IEmailDetails getEmailDetails();

    /**
     * Set the employee id for this user.  This is an id that distinct user systems may use to identify the user within
     * the business's employee database.
     *
     * @param employeeId the employee id
     * @throws PropertyValidationException exception thrown if the employee id is invalid
     */
    public void setEmployeeId(String employeeId) throws PropertyValidationException;

    /**
     * Return the employee id.
     *
     * @return the employee id
     */
    public String getEmployeeId();

    /**
     * Set the system inactivity delay.
     *
     * @param inactivityDelay the inactivity delay
     * @throws PropertyValidationException exception thrown if the specified inactivity delay is invalid
     */
    public void setInactivityDelay(int inactivityDelay) throws PropertyValidationException;

    /**
     * Return the inactivity delay.
     *
     * @return the inactivity delay
     */
    public int getInactivityDelay();

    /**
     * Set the system inactivity delay for maintenance use
     *
     * @param maintenanceInactivityDelay the maintenance inactivity delay
     */
    public void setMaintenanceInactivityDelay( int maintenanceInactivityDelay );

    /**
     * Return the inactivity delay for maintenance use.
     *
     * @return the maintenance inactivity delay
     */
    public int getMaintenanceInactivityDelay();

    /**
     * Set the locale key for this user
     * , which will be used to choose the logo image to display and
     * determine the display language
     *
     * @param localeKey the key to the locale (includes the locale ID and the name)
     * @throws PropertyValidationException exception thrown if the specified key is invalid
     */
    public void setLocaleKey(ILocaleKey localeKey) throws PropertyValidationException;

    /**
     * Gets the key to the locale to which the user is asscociated,
     * which will be used to choose the logo image to display and
     * determine the display language
     *
     * @return the key to the locale to which the user is asscociated
     */
    public ILocaleKey getLocaleKey();

    /**
     * Set the location key for this user.  This key determines the location which this user is assigned to.
     * This information is used within the signon mechanism when authenticating a user.
     *
     * @param locationKey the location key
     * @throws PropertyValidationException exception thrown if the specified location is invalid
     */
    public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException;

    /**
     * Return the location key.
     *
     * @return the location key
     */
    public ILocationKey getLocationKey();

    /**
     * Set the password for this user.  If and when it comes to reading the password this should only return a
     * placeholder value.
     *
     * @param password the user's password
     * @throws PropertyValidationException exception thrown if the specified password is invalid
     */
    @Override
    public void setPassword(String password) throws PropertyValidationException;

    /**
     * Return placeholder that indicates that a password is set.  Old passwords should be retrieved through the user
     * history entity.
     *
     * @return the password placeholder
     */
    
    @Override
    public String getPassword();

    /**
     * Set the password expiry time.  Each time a user changes their password, it's expiry date is calculated by taking
     * the passwordLastChanged date and adding the passwordExpiryTime to it.
     *
     * @param passwordExpiryTime the password expiry time
     * @throws PropertyValidationException exception thrown if the specified password expiry time is invalid
     */
    public void setPasswordExpiryTime(int passwordExpiryTime) throws PropertyValidationException;

    /**
     * Return the password expiry time.
     *
     * @return the password expiry time
     */
    public int getPasswordExpiryTime();

    /**
     * Set the date/time that the user changed their password.
     *
     * @param passwordLastChanged the last password change date
     * @throws PropertyValidationException exception thrown if the specified date is invalid
     */
    public void setPasswordLastChanged(Date passwordLastChanged) throws PropertyValidationException;

    /**
     * Return the last password change date.
     *
     * @return the last password change date
     */
    public Date getPasswordLastChanged();

    /**
     * Set whether the password needs changing - this is true if they have logged in using an expired password
     *
     * @param forceChangePassword whether to force a password change on this user
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
    public void setForceChangePassword(boolean forceChangePassword) throws PropertyValidationException;

    /**
     * Get whether the password needs changing - this is true if they have logged in using an expired password
     *
     * @return whether to force a password change on this user
     */
    public boolean getForceChangePassword();

    /**
     *  THIS IS DEPRICATED AND NOT TO BE USED. Use setForceAlphaNumericPassword instead
     */
    @Deprecated
    public void setStrongPassword(boolean strongPassword) throws PropertyValidationException;

    /**
     *  THIS IS DEPRICATED AND NOT TO BE USED. Use getForceAlphaNumericPassword instead
     */
    @Deprecated
    public boolean getStrongPassword();

    /**
     * Set whether passwords must be alpha-numeric.
     * @param forceAlphaNumericPassword whether to force a password to be alpha numeric
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
    public void setForceAlphaNumericPassword(boolean forceAlphaNumericPassword) throws PropertyValidationException;

     /**
     * Gets whether passwords must be alpha-numeric.
     *
     * @return boolean indicating whether passwords must alpha numeric
     */
    public boolean getForceAlphaNumericPassword();

    /**
     * Sets whether passwords must be mixed case.
     * @param forceMixedCasePassword whether to force a password to be mixed case
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
     public void setForceMixedCasePassword(boolean forceMixedCasePassword) throws PropertyValidationException;

     /**
      * Gets whether passwords must be mixed case.
      * @return boolean indicating whether passwords must be mixed case
      */
     public boolean getForceMixedCasePassword();

    /**
     * Set whether re-use of previous passwords is prevented
     *
     * @param preventPasswordReUse whether re-use of previous passwords is prevented
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
    public void setPreventPasswordReUse(boolean preventPasswordReUse) throws PropertyValidationException;

    /**
     * Get whether re-use of previous passwords is prevented
     *
     * @return whether re-use of previous passwords is prevented
     */
    public boolean getPreventPasswordReUse();

    /**
     * Set the previous passwords
     *
     * @param previousPasswords the previous passwords
     * @throws PropertyValidationException exception thrown if the specified array is invalid
     */
    public void setPreviousPasswords(String[] previousPasswords) throws PropertyValidationException;

    /**
     * Get the previous passwords
     *
     * @return the previous passwords
     */
    public String[] getPreviousPasswords();

    /**
     * Set the minimum allowable length for passwords for this user
     *
     * @param minimumPasswordLength the minimum allowable length for passwords
     * @throws PropertyValidationException exception thrown if the specified minimum password length is invalid
     */
    public void setMinimumPasswordLength(int minimumPasswordLength) throws PropertyValidationException;

    /**
     * Get the minimum allowable length for passwords for this user
     *
     * @return the minimum allowable length for passwords
     */
    public int getMinimumPasswordLength();

    /**
     * Set the keys to the roles that will determine if the user will be allowed to perform a particular tecpos
     * privilege.
     *
     * @param roleKeys the role keys
     * @throws PropertyValidationException exception thrown if one or more of the role keys are invalid
     */
    public void setRoles(Set<IRoleKey> roleKeys) throws PropertyValidationException;

    /**
     * Get the role keys that determine the tecpos privileges of a user
     *
     * @return the set of role keys
     */
    public Set<IRoleKey> getRoles();

    /**
     * Set the short id for this user.  This is an optional short name that can be used by some user interfaces to
     * quickly identify the user.
     *
     * @param shortId the short id
     * @throws PropertyValidationException exception thrown if the specified short id is invalid
     */
    public void setShortId(String shortId) throws PropertyValidationException;

    /**
     * Return the short id.
     *
     * @return the short id
     */
    public String getShortId();

    /**
     * Set whether this is a training user.
     *
     * @param trainingMode whether this is a training user
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
    public void setTrainingMode(boolean trainingMode) throws PropertyValidationException;

    /**
     * Get whether this is a training user.
     *
     * @return whether this is a training user
     */
    public boolean getTrainingMode();

    /**
     * Set the address and contact record for this user
     *
     * @param userAddress the address and contact record 
     */
    public void setUserAddress(IAddressAndContact userAddress) throws PropertyValidationException;
    
    /**
     * Get the address and contact for this user
     *
     * @return the address and contact record 
     */
    public IAddressAndContact getUserAddress();

    /**
     * Set the user card details for the user
     *
     * @param userCard the user card
     */
    public void setUserCard(IUserCard userCard) throws PropertyValidationException;
    
    /**
     * Get the user card details for the user
     *
     * @return the user card details for the user
     */
    public IUserCard getUserCard();

    /**
     * Set the user id.  This must be unique as it will be used when logging into the system
     *
     * @param userId the user id
     * @throws PropertyValidationException exception thrown if the specified user id is invalid
     */
    public void setUserId(String userId) throws PropertyValidationException;

    /**
     * Return the user id.
     *
     * @return the user id
     */
    public String getUserId();

    /**
     * Set the name for the user.  This captures the full (first and last) name of the user.
     *
     * @param userName the user name
     */
    public void setUserName(IName userName) throws PropertyValidationException;

    /**
     * Return the user name
     *
     * @return the user name
     */
    public IName getUserName();

    /**
     * Set the key to a team. A null key indicates a unknown team.
     *
     * @param teamKey the key to the team
     * @throws PropertyValidationException exception thrown if the specified team key is invalid
     */
    public void setTeamKey(ITeamKey teamKey) throws PropertyValidationException;

    /**
     * Gets the key to a team. A null key indicates a unknown team.
     *
     * @return the key to the team. A null key indicates a unknown team.
     */
    public ITeamKey getTeamKey();

    /**
     * Sets the key to the user group of which the user is a member.
     *
     * @param userGroup the key to the user group
     * @throws PropertyValidationException exception thrown if the specified user group is invalid
     */
    public void setUserGroupKey(IGroupKey userGroup) throws PropertyValidationException;

    /**
     * Gets the key to the user group of which the user is a member.
     *
     * @return the key to the user group
     */
    public IGroupKey getUserGroupKey();

    /**
     * Set the preferred authentication method for this user
     *
     * @param preferredAuthenticationMethod the preferred authentication method for this user
     */
    public void setPreferredAuthenticationMethod(String preferredAuthenticationMethod) throws PropertyValidationException;

    /**
     * Get the preferred authentication method for this user
     *
     * @return the preferred authentication method for this user
     */
    public String getPreferredAuthenticationMethod();

    /**
     * Sets the single sign on user id
     *
     * @param userId single sign on user id
     */
    public void setSingleSignOnUserId(String userId) throws PropertyValidationException;

    /**
     * Sets the maximum allowable length for passwords for this user
     *
     * @param maximumPasswordLength the maximum allowable length for passwords
     */
    public void setMaximumPasswordLength(int maximumPasswordLength) throws PropertyValidationException;

    /**
     * Gets the maximum allowable length for passwords for this user
     *
     * @return the maximum allowable length for passwords
     */
    public int getMaximumPasswordLength();

    /**
     * Sets the restriction that a new password must be different from the current user id for which it is set.
     *
     * @param preventPasswordSimilarToUserId the restriction that a new password must be different from the user id
     * @throws PropertyValidationException exception thrown if the specified value is invalid
     */
    public void setPreventPasswordSimilarToUserId(Boolean preventPasswordSimilarToUserId) throws PropertyValidationException;

    /**
     * Gets the restriction that a new password must be different from the current user id for which it is set.
     *
     * @return the restriction that a new password must be different from the user id
     */
    public Boolean getPreventPasswordSimilarToUserId();


    /**
     * Sets the locations that are associated with this user, i.e the locations that this user may log in
     * to
     *
     * @param associatedLocations the associated locations
     * @throws PropertyValidationException exception thrown if the specified associatedLocations is invalid
     */
    public void setAssociatedLocations(List<ILocationKey> associatedLocations) throws PropertyValidationException;

    /**
     * Returns the locations that are associated with this user, i.e the locations that this user may log in
     * to
     *
     * @return the associated locations
     */
    public List<ILocationKey> getAssociatedLocations();


     /**
     * Gets whether to use the set of associated locations, assigned to a user template, as the associated locations
     *
     * @return useAssociatedLocationsTemplateValues whether to use the set of associated locations per a user template
     */
    public Boolean getUseAssociatedLocationsTemplateValues();

    /**
     * Sets whether to use the set of associated locations, assigned to a user template, as the associated locations
     *
     * @param useAssociatedLocationsTemplateValues whether to use the set of associated locations per a user template
     */
    public void setUseAssociatedLocationsTemplateValues(Boolean useAssociatedLocationsTemplateValues);

    /**
     * Sets whether to disallow locking multiple pos.
     *
     * @param disallowLockingMultiplePos true to not allow locking multiple POS for this user
     */
    public void setDisallowLockingMultiplePos(boolean disallowLockingMultiplePos);

    /**
     * Gets whether to disallow locking multiple pos.
     *
     * @return true if not allowed to lock multiple POS for this user
     */
    public boolean getDisallowLockingMultiplePos();
    
    /**
     * Gets the associated location restriction list for this user
     *
     * @return associatedLocationRestriction the associated location restriction list
     */
    public List<IAssociatedLocationRestriction> getAssociatedLocationRestrictions();

    /**
     * Set the associated location restriction list for this user
     *
     * @param associatedLocationRestriction the associated location restriction list
     */
    public void setAssociatedLocationRestrictions(List<IAssociatedLocationRestriction> associatedLocationRestriction);

    /**
     * Gets the fiscal user reference for this user.
     *
     * @return the fiscal user reference
     */
    public String getFiscalUserReference();

    /**
     * Set the fiscal user reference for this user.
     *
     * @param fiscalUserReference the fiscal user reference for this user
     */
    public void setFiscalUserReference(String fiscalUserReference);

}
