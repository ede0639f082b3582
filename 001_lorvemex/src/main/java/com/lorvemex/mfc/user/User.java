/*
 * Holds one user record for JAXB XML binding and JSON output, together with the rules by which a
 * record can act as a template or be linked to one. Most settings are written and read through
 * TemplateableEntityFunctions. Each call is given this object and the property's name string, and
 * each read also gets the local field and a default. Identity, password text and history, dates,
 * name, address and card are plain fields. The record is either a template (isTemplate) or linked
 * to one (template and templateKey), and setTemplate and setIsTemplate throw TemplateException
 * rather than allow both. E-mail details live in one transient object, and private accessor pairs
 * expose its parts to XML; beforeMarshal trims a default card and prepares those details before
 * output.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.TimePeriod;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.jaxb.WrappedObjectAdapter;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.Locale;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.template.TemplateableEntityFunctions;
import com.lorvemex.core.templates.FieldOptionsMap;
import com.lorvemex.core.templates.IKeyedTemplate;
import com.lorvemex.core.templates.IKeyedTemplateable;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.templates.TemplateFieldType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.ReflectionException;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.address.Address;
import com.lorvemex.mfc.address.IAddressAndContact;
import com.lorvemex.mfc.annotations.LorvemexJsonGetter;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.name.IName;
import com.lorvemex.mfc.name.Name;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.mfc.team.ITeamKey;
import com.lorvemex.mfc.team.TeamKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * Provides information about users.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "User", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "user", namespace = "http://www.lorvemex.com/retail")
public class User implements IUser, ITimestampedEntity, IKeyedTemplateable<IUserTemplateKey, IUserTemplate>, IKeyedTemplate {

  private static Logger logger = Logger.getLogger(User.class.getName());

  private static final long serialVersionUID = 1;

  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.User";

  /**
   * Pairs the entity data type name with the IUser interface name, so process data of this type is
   * described by the interface rather than by this class.
   */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUser.class.getName());

  public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.UsersList";

  /**
   * List counterpart of ENTITY_DATA_TYPE; the descriptor records only java.util.List, not the
   * element type.
   */
  public static final IApplicationProcessDataType ENTITY_LIST_DATA =
    new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());

  // validation constants - user facing id/key field
  public static final int MAX_TEMPLATE_ID_LENGTH = 20;
  public static final int MAX_DISPLAY_NAME_LENGTH = 30;
  public static final int MAX_EMPLOYEE_ID_LENGTH = 20;
  /**
   * Sized for the stored password text, which setPassword checks against 61 characters, while the
   * unhashed limit of 20 bounds the minimum and maximum length settings.
   */
  public static final int MAX_HASHED_PASSWORD_LENGTH = 61;
  public static final int MAX_UNHASHED_PASSWORD_LENGTH = 20;
  public static final int MAX_SHORT_ID_LENGTH = 8;
  public static final int MAX_USER_CARD_NUMBER_LENGTH = 22;

  // Properties
  private Date dateTimeActivated = null;
  private Date dateTimeDeactivated = null;
  /**
   * Boxed fields start as null; each getter turns null into its own default, such as false, 0 or
   * an empty string.
   */
  private Boolean disabled = null;
  private Boolean disallowMultiLocationSignOn = null;
  private Boolean cardSignOnOnly = null;
  private Boolean skipPasswordIfCard = null;
  private String displayName = null;
  // non atomic email details...
  @XmlTransient private IEmailDetails emailDetails = new EmailDetails();
  private String employeeId = null;
  private Integer inactivityDelay = null;
  private Integer maintenanceInactivityDelay = null;
  /**
   * Written as localeId, but the template functions know this property by the field name
   * localeKey.
   */
  @XmlElement(name="localeId", type = LocaleKey.class)
  private ILocaleKey localeKey = null;
  @XmlElement(name="locationId", type = LocationKey.class)
  private ILocationKey locationKey = null;
  private String password = null;
  private Integer passwordExpiryTime = null;
  private Date passwordLastChanged = null;
  private Boolean forceChangePassword = null;
  private Boolean strongPassword = null;
  private Boolean forceAlphaNumericPassword = null;
  private Boolean forceMixedCasePassword = null;
  private Boolean preventPasswordReUse = null;
  /**
   * Written inside a previousPasswords wrapper with one password element per entry;
   * getPreviousPasswords returns an empty array instead of null.
   */
  @XmlElementWrapper(name="previousPasswords")
  @XmlElement(name="password", type = String.class)
  private String[] previousPasswords = null;
  private Integer minimumPasswordLength = null;
  private Integer maximumPasswordLength = null;
  /**
   * Declared with the concrete RoleKey for JAXB, while getRoles and setRoles work with IRoleKey
   * through unchecked casts.
   */
  @XmlElement(name="roleId", type = RoleKey.class)
  private Set<RoleKey> roles = null;
  private String shortId = null;
  private Boolean trainingMode = null;
  private Boolean leftHanded = null;
  @XmlElement(name="address", type = Address.class)
  private IAddressAndContact userAddress;
  /**
   * getUserCard creates a card on demand, and beforeMarshal drops it again when it still holds
   * only defaults.
   */
  @XmlJavaTypeAdapter(WrappedObjectAdapter.class)
  private IUserCard userCard = null;
  /**
   * The only element marked required; setUserId stores it upper-cased and getKey builds the
   * UserKey from it.
   */
  @XmlElement(required=true)
  private String userId = null;
  @XmlElement(name="userName", type = Name.class)
  private IName userName;
  @XmlElement(name="teamId", type = TeamKey.class)
  private ITeamKey teamKey = null;
  @XmlElement(name="userGroup", type = GroupKey.class)
  private IGroupKey userGroupKey = null;
  /**
   * Each period is written as a timePeriod element of type TimePeriod; when nothing is stored,
   * getAccessTimePeriods passes seven per-day periods as the default.
   */
  @XmlElements({
    @XmlElement(name = "timePeriod", type = TimePeriod.class)
  })
  private ITimePeriod[] accessTimePeriods = null;

  @XmlElement
  private String preferredAuthenticationMethod;

  /**
   * singleSignOnUserId goes through the template functions, while singleSignOnCommonName below is
   * a plain field.
   */
  private String singleSignOnUserId;
  private String singleSignOnCommonName;

  private Boolean disallowLockingMultiplePos = null;


  /**
   * Set through the ITimestampedEntity method setLastUpdated.
   */
  private Date lastUpdated = null;
  private String fiscalUserReference = null;
  /**
   * Transient fields: the id, the built locale, the privileges map and the template object are not
   * written to XML; on output the template shows only through templateKey.
   */
  @XmlTransient private String id = null;
  @XmlTransient private ILocale locale = null;
  @XmlTransient private Map<String, ?> privileges;

  // template stuff
  @XmlTransient private IUserTemplate template = null;
  /**
   * Written as a UserTemplateKey; setTemplate sets it from the linked template's key and clears it
   * together with the template.
   */
  @XmlElement(type=UserTemplateKey.class)
  private IUserTemplateKey templateKey = null;
  /**
   * Used only while isTemplate is true; getFieldOptions creates it lazily as a FieldOptionsMap,
   * and setIsTemplate(false) drops it.
   */
  private Map<String, TemplateFieldType> fieldOptions = null;
  /**
   * When null, getTemplateReferenceName returns the templated entity name instead.
   */
  private String referenceName = null;
  private boolean isTemplate = false;
  private String templateId = null;
  private Boolean preventPasswordSimilarToUserId = null;
  /**
   * Wrapped in associatedLocations with one locationId element per key; the getter passes null as
   * its default.
   */
  @XmlElementWrapper(name = "associatedLocations")
  @XmlElements({
    @XmlElement(name="locationId", type = LocationKey.class)
  })
  private List<ILocationKey > associatedLocations = null;
  /**
   * Starts as an empty list rather than null, unlike associatedLocations.
   */
  @XmlElementWrapper(name = "associatedLocationRestrictions") @XmlElement(name = "associatedLocationRestriction", type = AssociatedLocationRestriction.class)
  private List<IAssociatedLocationRestriction> associatedLocationRestrictions = new ArrayList<>();
  /**
   * Plain flag, read and written directly rather than through the template functions.
   */
  private Boolean useAssociatedLocationsTemplateValues = null;

  /**
   * Constructor.
   */
  public User() {
    // Name and address come from EntityFactory by qualified name, so whatever entity is registered
    // under those names is used. If the name lookup fails, the address lookup is skipped and both
    // stay null. A failed address lookup leaves only the address null. Neither case throws; the
    // error is only logged.
    try {
      userName = (IName) EntityFactory.getInstance().getEntityByName(Name.ENTITY_QNAME);
      userAddress = (IAddressAndContact) EntityFactory.getInstance().getEntityByName(Address.ENTITY_QNAME);
    } catch (UnknownEntityException e) {
      logger.log(1000, "Failed to construct name and address", e);
    }
  }

  //
  // Properties
  //

  public void setDateTimeActivated(Date dateTimeActivated) throws PropertyValidationException {
    // Activation and deactivation dates are plain fields with no template lookup and no validation
    // annotation.
    this.dateTimeActivated = dateTimeActivated;
  }

  public Date getDateTimeActivated() {
    return this.dateTimeActivated;
  }

  public void setDateTimeDeactivated(Date dateTimeDeactivated) throws PropertyValidationException {
    this.dateTimeDeactivated = dateTimeDeactivated;
  }

  public Date getDateTimeDeactivated() {
    return this.dateTimeDeactivated;
  }

  /**
   * Writes under the name cardSignOnOnly, the same name the getter reads, so both strings must
   * change together with the field.
   */
  public void setCardSignOnOnly(boolean cardSignOnOnly) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "cardSignOnOnly", cardSignOnOnly);
  }

  @Override
  @LorvemexJsonGetter(value = "cardSignOnOnly", isTemplateProperty = true)
  public boolean getCardSignOnOnly() {
    // The template functions' result is cast to Boolean and unboxed; false is passed as the
    // default for an unset value.
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "cardSignOnOnly", this.cardSignOnOnly, false);
  }

  public void setSkipPasswordIfCard(boolean skipPasswordIfCard) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "skipPasswordIfCard", skipPasswordIfCard);
  }

  @Override
  @LorvemexJsonGetter(value = "skipPasswordIfCard", isTemplateProperty = true)
  public boolean getSkipPasswordIfCard() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "skipPasswordIfCard", this.skipPasswordIfCard, false);
  }

  /**
   * Plain field that bypasses the template functions, unlike the sign-on settings around it.
   */
  public void setDisabled(boolean disabled) throws PropertyValidationException {
    this.disabled = disabled;
  }

  @Override
  public boolean getDisabled() {
    return (this.disabled == null) ? false : this.disabled;
  }

  public boolean getLeftHanded() {
    return (this.leftHanded == null) ? false : this.leftHanded;
  }

  public void setLeftHanded(boolean leftHanded) throws PropertyValidationException {
    this.leftHanded = leftHanded;
  }

  public void setDisallowMultiLocationSignOn(boolean disallowMultiLocationSignOn) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "disallowMultiLocationSignOn", disallowMultiLocationSignOn);
  }

  @LorvemexJsonGetter(value = "disallowMultiLocationSignOn", isTemplateProperty = true)
  public boolean getDisallowMultiLocationSignOn() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "disallowMultiLocationSignOn", this.disallowMultiLocationSignOn, false);
  }

  /**
   * Declared required with up to 30 characters; getDisplayName returns an empty string while
   * unset.
   */
  @Required
  @ValidateString(maxLength = MAX_DISPLAY_NAME_LENGTH, minLength = 0)
  public void setDisplayName(String displayName) throws PropertyValidationException {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return (this.displayName == null) ? "" : this.displayName;
  }

  /**
   * Sets the e-mail details instance for this user. This must not be null.
   *
   * @param emailDetails
   *        email details
   */
  @Required
  public void setEmailDetails(IEmailDetails emailDetails) throws PropertyValidationException {
    // The private e-mail accessors below call this object without a null check, hence the non-null
    // rule in the doc comment.
    this.emailDetails = emailDetails;
  }

  /**
   * @return e-mail details instance
   */
  @Override
  public IEmailDetails getEmailDetails() {
    return this.emailDetails;
  }

  /**
   * A private JAXB property that flattens the transient details object into an emailAddress
   * element; reads and writes both go to emailDetails.
   */
  @XmlElement(name="emailAddress", type = String.class)
  private String getEmailAddress() {
    return this.emailDetails.getEmailAddress();
  }

  /**
   * Used by JAXB on unmarshal; a value the details object rejects is dropped without error.
   */
  private void setEmailAddress(String emailAddress) {
    try {
      this.emailDetails.setEmailAddress(emailAddress);
    } catch(PropertyValidationException e) {
      // invalid values are ignored
    }
  }

  @XmlElement(name="emailAccountName", type = String.class)
  private String getEmailAccountName() {
    return this.emailDetails.getEmailAccountName();
  }

  private void setEmailAccountName(String emailAccountName) {
    try {
      this.emailDetails.setEmailAccountName(emailAccountName);
    } catch(PropertyValidationException e) {
      // invalid values are ignored
    }
  }

  @XmlElement(name="emailPassword", type = String.class)
  private String getEmailPassword() {
    // Omits the plain password whenever an encrypted one exists, so a user with both writes only
    // emailEncryptedPassword; with no encrypted value, the plain one is written.
    if (this.emailDetails.getEncryptedEmailAccountPassword() != null) {
      return null;
    }

    return this.emailDetails.getEmailAccountPassword();
  }

  private void setEmailPassword(String emailPassword) {
    try {
      this.emailDetails.setEmailAccountPassword(emailPassword);
    } catch(PropertyValidationException e) {
      // invalid values are ignored
    }
  }

  /**
   * A byte[] element, which JAXB writes as base64 text.
   */
  @XmlElement(name="emailEncryptedPassword", type = byte[].class)
  private byte[] getEncryptedEmailAccountPassword() {
    return this.emailDetails.getEncryptedEmailAccountPassword();
  }

  private void setEncryptedEmailAccountPassword(byte[] encryptedEmailAccountPassword) {
    this.emailDetails.setEncryptedEmailAccountPassword(encryptedEmailAccountPassword);
  }

  /**
   * Exposes the e-mail details' key id as a keyId element.
   */
  @XmlElement(name="keyId", type = String.class)
  private String getKeyId() {
    return this.emailDetails.getKeyId();
  }

  private void setKeyId(String keyId) {
    this.emailDetails.setKeyId(keyId);
  }

  /**
   * At most 20 characters; the getter passes an empty string as its default.
   */
  @ValidateString(maxLength = MAX_EMPLOYEE_ID_LENGTH)
  public void setEmployeeId(String employeeId) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "employeeId", employeeId);
  }

  @LorvemexJsonGetter(value = "employeeId", isTemplateProperty = true)
  public String getEmployeeId() {
    return (String) TemplateableEntityFunctions.getPropertyValue(this, "employeeId", this.employeeId, "");
  }

  /**
   * The ceiling 24 * 60 * 60 evaluates to 86400; the getter's default is 0.
   */
  @ValidateInteger(maxValue = 24 * 60 * 60)
  public void setInactivityDelay(int inactivityDelay) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "inactivityDelay", inactivityDelay);
  }

  @LorvemexJsonGetter(value = "inactivityDelay", isTemplateProperty = true)
  public int getInactivityDelay() {
    return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "inactivityDelay", this.inactivityDelay, 0);
  }

  /**
   * Same 86400 ceiling as inactivityDelay; unlike most setters here, it declares no checked
   * exception.
   */
  @ValidateInteger(maxValue = (24 * 60 * 60))
  public void setMaintenanceInactivityDelay(int maintenanceInactivityDelay) {
    TemplateableEntityFunctions.setPropertyValue(this, "maintenanceInactivityDelay", maintenanceInactivityDelay);
  }

  @LorvemexJsonGetter(value = "maintenanceInactivityDelay", isTemplateProperty = true)
  public int getMaintenanceInactivityDelay() {
    return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "maintenanceInactivityDelay", this.maintenanceInactivityDelay, 0);
  }

  /**
   * Declared required; the getter reads the property named localeKey but publishes it to JSON as
   * localeId, matching the XML element.
   */
  @Required
  public void setLocaleKey(ILocaleKey localeKey) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "localeKey", localeKey);
  }

  @Override
  @LorvemexJsonGetter(value = "localeId", isTemplateProperty = true)
  public ILocaleKey getLocaleKey() {
    return (ILocaleKey) TemplateableEntityFunctions.getPropertyValue(this, "localeKey", this.localeKey, null);
  }

  public void setLocale(ILocale locale) throws PropertyValidationException {
    this.locale = locale;
  }

  /**
   * Reads the localeKey field directly rather than through getLocaleKey. Without a key, it returns
   * a new Locale for the JVM default on every call and does not cache it. Once a Locale is built
   * from a key, it is cached and kept until setLocale replaces it.
   */
  public ILocale getLocale() {
    if (this.locale == null) {
      if (this.localeKey == null) {
        return new Locale(java.util.Locale.getDefault());
      }
      // The Locale constructor used here takes country first, then language, then variant.
      this.locale = new Locale(this.localeKey.getCountry(), this.localeKey.getLanguage(), this.localeKey.getVariant());
    }
    return this.locale;
  }

  public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "locationKey", locationKey);
  }

  @LorvemexJsonGetter(value = "locationId", isTemplateProperty = true)
  public ILocationKey getLocationKey() {
    return (ILocationKey) TemplateableEntityFunctions.getPropertyValue(this, "locationKey", this.locationKey, null);
  }

  @Override
  public void setForceChangePassword(boolean forceChangePassword) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "forceChangePassword", forceChangePassword);
  }

  @Override
  @LorvemexJsonGetter(value = "forceChangePassword", isTemplateProperty = true)
  public boolean getForceChangePassword() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "forceChangePassword", this.forceChangePassword, false);
  }

  /**
   * The 61-character limit applies to whatever text is stored, hashed or not; getPassword returns
   * an empty string while unset.
   */
  @Override
  @ValidateString(maxLength = MAX_HASHED_PASSWORD_LENGTH, minLength = 0)
  public void setPassword(String password) throws PropertyValidationException {
    this.password = password;
  }

  @Override
  public String getPassword() {
    return (this.password == null) ? "" : this.password;
  }

  /**
   * Allowed values go up to 999; the getter's default is 0.
   */
  @ValidateInteger(maxValue = 999)
  public void setPasswordExpiryTime(int passwordExpiryTime) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "passwordExpiryTime", passwordExpiryTime);
  }

  @Override
  @LorvemexJsonGetter(value = "passwordExpiryTime", isTemplateProperty = true)
  public int getPasswordExpiryTime() {
    return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "passwordExpiryTime", this.passwordExpiryTime, 0);
  }

  @Override
  public void setPasswordLastChanged(Date passwordLastChanged) throws PropertyValidationException {
    this.passwordLastChanged = passwordLastChanged;
  }

  @Override
  public Date getPasswordLastChanged() {
    return this.passwordLastChanged;
  }

  /**
   * Can be set directly, but a later call to any of the three rule setters below recomputes it and
   * overwrites this value.
   */
  public void setStrongPassword(boolean strongPassword) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "strongPassword", strongPassword);
  }

  @LorvemexJsonGetter(value = "strongPassword", isTemplateProperty = true)
  public boolean getStrongPassword() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "strongPassword", this.strongPassword, false);
  }

  public void setForceAlphaNumericPassword(boolean forceAlphaNumericPassword) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "forceAlphaNumericPassword", forceAlphaNumericPassword);
    // Recomputed after the write so strongPassword sees the new rule. Example: alphanumeric true,
    // mixed case false and reuse false gives true; switching alphanumeric back to false gives
    // false.
    this.updateStrongPassword();
  }

  @Override
  @LorvemexJsonGetter(value = "forceAlphaNumericPassword", isTemplateProperty = true)
  public boolean getForceAlphaNumericPassword() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "forceAlphaNumericPassword", this.forceAlphaNumericPassword, false);
  }

  public void setForceMixedCasePassword(boolean forceMixedCasePassword) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "forceMixedCasePassword", forceMixedCasePassword);
    this.updateStrongPassword();
  }

  @Override
  @LorvemexJsonGetter(value = "forceMixedCasePassword", isTemplateProperty = true)
  public boolean getForceMixedCasePassword() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "forceMixedCasePassword", this.forceMixedCasePassword, false);
  }

  public void setPreventPasswordReUse(boolean preventPasswordReUse) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "preventPasswordReUse", preventPasswordReUse);
    this.updateStrongPassword();
  }

  @Override
  @LorvemexJsonGetter(value = "preventPasswordReUse", isTemplateProperty = true)
  public boolean getPreventPasswordReUse() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "preventPasswordReUse", this.preventPasswordReUse, false);
  }

  /**
   * Plain field with no template lookup.
   */
  @Override
  public void setPreviousPasswords(String[] previousPasswords) throws PropertyValidationException {
    this.previousPasswords = previousPasswords;
  }

  @Override
  public String[] getPreviousPasswords() {
    return (this.previousPasswords != null) ? this.previousPasswords : new String[]{};
  }

  /**
   * Range 0 to 20. An unset minimum reads as 1 and an unset maximum as 20, so defaults give 1..20.
   * The two setters do not compare the values against each other.
   */
  @ValidateInteger(maxValue = MAX_UNHASHED_PASSWORD_LENGTH, minValue = 0)
  public void setMinimumPasswordLength(int minimumPasswordLength) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "minimumPasswordLength", minimumPasswordLength);
  }

  @Override
  @LorvemexJsonGetter(value = "minimumPasswordLength", isTemplateProperty = true)
  public int getMinimumPasswordLength() {
    return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "minimumPasswordLength", this.minimumPasswordLength, 1);
  }

  @Required
  public void setRoles(Set<IRoleKey> roles) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "roles", roles);
  }

  @Override
  @LorvemexJsonGetter(value = "roleId", isTemplateProperty = true)
  public Set<IRoleKey> getRoles() {
    // Raw cast of whatever the template functions return; a fresh empty HashSet is passed as the
    // default on every call.
    return (Set) TemplateableEntityFunctions.getPropertyValue(this, "roles", this.roles, new HashSet<>());
  }

  /**
   * Set the short id.
   * @param shortId The short id.
   */
  @ValidateString(maxLength = MAX_SHORT_ID_LENGTH)
  public void setShortId(String shortId) throws PropertyValidationException {
    // Plain field limited to 8 characters.
    this.shortId = shortId;
  }

  /**
   * Get the short id.
   * @return The short id.
   */
  public String getShortId() {
    return (this.shortId == null) ? "" : this.shortId;
  }

  public void setTrainingMode(boolean trainingMode) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "trainingMode", trainingMode);
  }

  @LorvemexJsonGetter(value = "trainingMode", isTemplateProperty = true)
  public boolean getTrainingMode() {
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "trainingMode", this.trainingMode, false);
  }

  /**
   * Replaces the address the constructor fetched from EntityFactory.
   */
  @Required
  public void setUserAddress(IAddressAndContact userAddress) throws PropertyValidationException {
    this.userAddress = userAddress;
  }

  public IAddressAndContact getUserAddress() {
    return this.userAddress;
  }

  @Override
  public void setUserCard(IUserCard userCard) throws PropertyValidationException {
    this.userCard = userCard;
  }

  @Override
  public IUserCard getUserCard() {
    // Creates and keeps an empty UserCard on first read, so this getter never returns null, even
    // after setUserCard(null).
    if (this.userCard == null) {
      this.userCard = new UserCard();
    }
    return this.userCard;
  }

  @Override
  @Required
  @Key
  @ValidateString(minLength = 1, maxLength = 20)
  public void setUserId(String userId) throws PropertyValidationException {
    // Upper-cases with the JVM default locale, for example abc12 becomes ABC12; null stays null,
    // and getUserId then returns an empty string. Declared as the key, required, 1 to 20
    // characters.
    this.userId = (userId == null) ? null : userId.toUpperCase();
  }

  @Override
  public String getUserId() {
    return (this.userId == null) ? "" : this.userId;
  }

  @Required
  public void setUserName(IName userName) throws PropertyValidationException {
    this.userName = userName;
  }

  public IName getUserName() {
    return this.userName;
  }

  /**
   * Stored as given and, being transient, never written to XML.
   */
  public void setPrivileges(Map<String, ?> privileges) {
    this.privileges = privileges;
  }

  public Map<String, ?> getPrivileges() {
    return this.privileges;
  }

  public void setTeamKey(ITeamKey teamKey) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "teamKey", teamKey);
  }

  @LorvemexJsonGetter(value = "teamId", isTemplateProperty = true)
  public ITeamKey getTeamKey() {
    return (ITeamKey) TemplateableEntityFunctions.getPropertyValue(this, "teamKey", this.teamKey, null);
  }

  public void setUserGroupKey(IGroupKey userGroupKey) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "userGroupKey", userGroupKey);
  }

  /**
   * The JSON name userGroupId differs from the XML element name userGroup.
   */
  @LorvemexJsonGetter(value = "userGroupId", isTemplateProperty = true)
  public IGroupKey getUserGroupKey() {
    return (IGroupKey) TemplateableEntityFunctions.getPropertyValue(this, "userGroupKey", this.userGroupKey, null);
  }

  /**
   * Declared required; stored through the template functions like the other access settings.
   */
  @Required
  public void setAccessTimePeriods(ITimePeriod[] timePeriods) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "accessTimePeriods", timePeriods);
  }

  @Override
  public ITimePeriod[] getAccessTimePeriods() {
    // The default array is built on every call, even when a stored value leaves it unused.
    ITimePeriod[] defaultTimePeriods = new ITimePeriod[7];

    // one unrestricted period per day of the week
    for (int i=0; i<7; i++) {
      // Indexes 0 to 6 become day numbers 1 to 7 with null bounds; for example, index 0 gives
      // TimePeriod(1, null, null).
      defaultTimePeriods[i] = new TimePeriod(i + 1, null, null);
    }

    return (ITimePeriod[]) TemplateableEntityFunctions.getPropertyValue(this, "accessTimePeriods", this.accessTimePeriods, defaultTimePeriods);
  }

  public void setPreferredAuthenticationMethod(String method) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "preferredAuthenticationMethod", method);
  }

  @LorvemexJsonGetter(value = "preferredAuthenticationMethod", isTemplateProperty = true)
  public String getPreferredAuthenticationMethod() {
    // No default is passed, so an unset method reads as null.
    return (String) TemplateableEntityFunctions.getPropertyValue(this, "preferredAuthenticationMethod", this.preferredAuthenticationMethod, null);
  }

  public void setSingleSignOnUserId(String singleSignOnUserId) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "singleSignOnUserId", singleSignOnUserId);
  }

  @LorvemexJsonGetter(value = "singleSignOnUserId", isTemplateProperty = true)
  public String getSingleSignOnUserId() {
    return (String) TemplateableEntityFunctions.getPropertyValue(this, "singleSignOnUserId", this.singleSignOnUserId, null);
  }

  /**
   * Plain getter and setter with no template lookup.
   */
  public String getSingleSignOnCommonName() {
    return this.singleSignOnCommonName;
  }

  public void setSingleSignOnCommonName(String singleSignOnCommonName) {
    this.singleSignOnCommonName = singleSignOnCommonName;
  }

  @Override
  @LorvemexJsonGetter(value = "preventPasswordSimilarToUserId", isTemplateProperty = true)
  public Boolean getPreventPasswordSimilarToUserId() {
    // Returns the boxed Boolean with false as the default, and the setter takes a Boolean, so a
    // null can be passed in.
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "preventPasswordSimilarToUserId", this.preventPasswordSimilarToUserId, false);
  }

  public void setPreventPasswordSimilarToUserId(Boolean preventPasswordSimilarToUserId) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "preventPasswordSimilarToUserId", preventPasswordSimilarToUserId);
  }

  @Override
  @LorvemexJsonGetter(value = "associatedLocations", isTemplateProperty = true)
  public List<ILocationKey> getAssociatedLocations() {
    // Raw cast of the template functions' result, with null as the default.
    return (List) TemplateableEntityFunctions.getPropertyValue(this, "associatedLocations", this.associatedLocations, null);
  }

  public void setAssociatedLocations(List<ILocationKey> associatedLocations) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "associatedLocations", associatedLocations);
  }

  public Boolean getUseAssociatedLocationsTemplateValues() {
    // No default is applied, so this can return null.
    return useAssociatedLocationsTemplateValues;
  }

  public void setUseAssociatedLocationsTemplateValues(Boolean useAssociatedLocationsTemplateValues) {
    this.useAssociatedLocationsTemplateValues = useAssociatedLocationsTemplateValues;
  }

  @LorvemexJsonGetter(value = "disallowLockingMultiplePos", isTemplateProperty = true)
  public boolean getDisallowLockingMultiplePos() {
    // The getter's default is false; the setter declares no checked exception.
    return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "disallowLockingMultiplePos", this.disallowLockingMultiplePos, false);
  }

  public void setDisallowLockingMultiplePos(boolean disallowLockingMultiplePos) {
    TemplateableEntityFunctions.setPropertyValue(this, "disallowLockingMultiplePos", disallowLockingMultiplePos);
  }

  //
  // Public methods
  //

  /**
   * Check whether an instance has all empty values.
   * @return Boolean
   */
  public boolean isDefault() {
    // Runs beforeMarshal first so a default user card is cleared before the null check; this
    // changes the object by setting the card field to null.
    beforeMarshal(null);
    return ReflectionFunctions.areAllFieldsNull(this);
  }

  /**
   * JAXB calls a method with this signature on the object just before marshalling it; isDefault
   * also calls it with a null marshaller, which is passed on unchanged.
   */
  public void beforeMarshal(Marshaller m) {

    // Drops a card that holds only defaults, so no empty card element is written.
    if (this.userCard != null && this.userCard.isDefault()) {
      this.userCard = null;
    }

    if (this.emailDetails != null) {
      try {
        // Called by name through reflection with the marshaller as its only argument; a failure is
        // logged, and marshalling of the user goes on.
        ReflectionFunctions.invokeMethod(this.emailDetails, "beforeMarshal", new Object[]{m});
      } catch(ReflectionException e) {
        logger.log(1000, "Failed to call \"beforeMarshal\" on emailDetails", e);
      }
    }

  }

  @Override
  public void setLastUpdated(Date lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public Date getLastUpdated() {
    return this.lastUpdated;
  }

  //
  // IEntity and IKeyedEntity implementation
  //
  @Override
  public IUserKey getKey() {
    // Built from the raw field, so an unset id gives a key holding null, not the empty string
    // getUserId returns.
    return new UserKey(this.userId);
  }

  @Override
  public void setKeyProperties(IUserKey key) {
    // Copies the id as the key holds it, without the upper-casing that setUserId applies.
    this.userId = key.getUserId();
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  @Override
  public QName getEntityQName() {
    // ENTITY_QNAME is also returned by getTemplatedEntityQName, so templates and users share one
    // qualified name.
    return ENTITY_QNAME;
  }

  public IApplicationProcessDataType getEntityDataType() {
    return ENTITY_DATA_TYPE;
  }

  @Override
  public IUserTemplateKey getTemplateKey() {
    return this.templateKey;
  }

  @Override
  public void setTemplateKey(IUserTemplateKey templateKey) {
    this.templateKey = templateKey;
  }

  @Override
  public IUserTemplate getTemplate() {
    return this.template;
  }

  @Override
  public void setTemplate(IUserTemplate templateHolder) throws TemplateException {
    // A template cannot itself be linked to a template; error code 2.
    if (this.isTemplate) {
      throw new TemplateException(2, "CANT_TEMPLATE_A_TEMPLATE");
    }

    // Null unlinks, clearing the template object and its key together.
    if (templateHolder == null) {
      this.template = null;
      this.templateKey = null;
    } else {
      // The holder's inner object must be an ITemplate flagged as a template, otherwise code 1; a
      // holder wrapping an ordinary user is rejected here.
      if (!(templateHolder.getTemplate() instanceof ITemplate)
          || !((ITemplate) templateHolder.getTemplate()).getIsTemplate()) {
        throw new TemplateException(1, "NOT_A_TEMPLATE");
      }

      this.template = templateHolder;
      // Taking the key from the holder keeps templateKey in step with the linked template.
      this.templateKey = (IUserTemplateKey) this.template.getKey();

      // Runs only after template and templateKey are stored, so it sees this user already linked.
      TemplateableEntityFunctions.massageTemplateFields(this, (ITemplate) templateHolder.getTemplate());
    }
  }

  public Map<String, TemplateFieldType> getFieldOptions() {
    if (!this.isTemplate) {
      if (this.template != null) {
        try {
          // A linked user takes its options from the template; any exception is logged and
          // reported as null, the same result as having no template.
          return ((ITemplate) this.template.getTemplate()).getFieldOptions();
        } catch (Exception e) {
          logger.log(800, "Could not get field options", e);
          return null;
        }
      } else {
        return null;
      }
    } else {
      // A template creates its own FieldOptionsMap on first use and keeps it.
      if (this.fieldOptions == null) {
        this.fieldOptions = new FieldOptionsMap();
      }
      return this.fieldOptions;
    }
  }

  public void setFieldOptions(Map<String, TemplateFieldType> fieldOptions) {
    // You cannot set field options on a non-template version of a templated entity
    if (!this.isTemplate) {
      // Field options belong only to templates, so the call does nothing here.
      return;
    }

    // getFieldOptions runs first so the map exists before putAll writes to the field; existing
    // options are replaced, not merged.
    this.getFieldOptions().clear();
    this.fieldOptions.putAll(fieldOptions);
  }

  public String getTemplatedEntityName() {
    return "user";
  }

  public QName getTemplatedEntityQName() {
    return ENTITY_QNAME;
  }

  public String getTemplateReferenceName() {
    // Without a set name, this falls back to the entity name user.
    return (this.referenceName != null) ? this.referenceName : this.getTemplatedEntityName();
  }

  public void setTemplateReferenceName(String name) {
    this.referenceName = name;
  }

  public List<ITemplate> getTemplateChildren() {
    if (!this.isTemplate) {
      // A non-template gets the shared immutable empty list.
      return Collections.emptyList();
    }

    // A template gets a new modifiable list, which is returned empty.
    List<ITemplate> childList = new ArrayList<ITemplate>();

    return childList;
  }

  public boolean getIsTemplate() {
    return this.isTemplate;
  }

  public void setIsTemplate(boolean isTemplate) throws TemplateException {
    // A user linked to a template cannot become one; code 3. Setting false is always accepted.
    if (this.template != null && isTemplate) {
      throw new TemplateException(3, "CANT_USE_TEMPLATED_AS_TEMPLATE");
    }

    this.isTemplate = isTemplate;

    // Turning template mode off discards the field options, so switching it back on starts with a
    // fresh map.
    if (!isTemplate) {
      this.fieldOptions = null;
    }
  }

  @Override
  @ValidateString(maxLength = MAX_TEMPLATE_ID_LENGTH)
  public void setTemplateId(String templateId) throws PropertyValidationException {
    // Plain field limited to 20 characters; getTemplateId returns an empty string while unset.
    this.templateId = templateId;
  }

  @Override
  public String getTemplateId() {
    return (this.templateId == null) ? "" : this.templateId;
  }

  // a password is strong when any of the stricter password rules applies
  private void updateStrongPassword() throws PropertyValidationException {
    // Reads the three rules through their getters, so values supplied by the template functions
    // count, and stores their OR as strongPassword.
    TemplateableEntityFunctions.setPropertyValue(this, "strongPassword", (this.getForceAlphaNumericPassword() || this.getForceMixedCasePassword() || this.getPreventPasswordReUse()));
  }

  @ValidateInteger(maxValue = MAX_UNHASHED_PASSWORD_LENGTH, minValue = 0)
  public void setMaximumPasswordLength(int maximumPasswordLength) throws PropertyValidationException {
    TemplateableEntityFunctions.setPropertyValue(this, "maximumPasswordLength", maximumPasswordLength);
  }

  @Override
  @LorvemexJsonGetter(value = "maximumPasswordLength", isTemplateProperty = true)
  public int getMaximumPasswordLength() {
    // The getter's default is MAX_UNHASHED_PASSWORD_LENGTH, that is 20.
    return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "maximumPasswordLength", this.maximumPasswordLength, MAX_UNHASHED_PASSWORD_LENGTH);
  }

  @Override
  @LorvemexJsonGetter(value = "associatedLocationRestrictions", isTemplateProperty = true)
  public List<IAssociatedLocationRestriction> getAssociatedLocationRestrictions() {
    // A fresh empty ArrayList is passed as the default on each call.
    return (List) TemplateableEntityFunctions.getPropertyValue(this, "associatedLocationRestrictions", this.associatedLocationRestrictions, new ArrayList<>());
  }

  public void setAssociatedLocationRestrictions(final List<IAssociatedLocationRestriction> associatedLocationRestrictions) {
    // A rejected value is logged and ignored, so this setter never reports a validation failure to
    // its caller.
    try {
      TemplateableEntityFunctions.setPropertyValue(this, "associatedLocationRestrictions", associatedLocationRestrictions);
    } catch (PropertyValidationException e) {
      logger.log(1000, "Failed to set associatedLocationRestrictions", e);
    }
  }

  @LorvemexJsonGetter(value = "fiscalUserReference", isTemplateProperty = true)
  public String getFiscalUserReference() {
    // The default comes from StringUtils.emptyString().
    return (String) TemplateableEntityFunctions.getPropertyValue(this, "fiscalUserReference", this.fiscalUserReference, StringUtils.emptyString());
  }

  public void setFiscalUserReference(final String fiscalUserReference) {
    TemplateableEntityFunctions.setPropertyValue(this, "fiscalUserReference", fiscalUserReference);
  }
}
