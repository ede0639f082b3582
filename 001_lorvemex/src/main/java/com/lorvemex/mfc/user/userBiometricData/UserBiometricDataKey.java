package com.lorvemex.mfc.user.userBiometricData;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.mfc.user.userBiometricDataType.IUserBiometricDataTypeKey;
import com.lorvemex.mfc.user.userBiometricDataType.UserBiometricDataTypeKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represents the keys for retail UserBiometricData.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserBiometricDataKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = UserBiometricDataKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class UserBiometricDataKey extends BaseEntityKey implements IUserBiometricDataKey
{

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "userBiometricDataKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserBiometricDataKey";

    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUserBiometricDataKey.class.getName());

    /**
     * These are the component names that getComponents reports next to each value.
     */
    public static final String PROPERTY_USER_ID = "userKey.userId";
    public static final String PROPERTY_BIOMETRIC_DATA_TYPE_ID = "biometricDataTypeKey.typeId";
    public static final String PROPERTY_BIOMETRIC_DATA_SUB_TYPE = "biometricDataSubType";

    /**
     * The element is named "userId" but holds the whole user key. The type names UserKey so JAXB
     * has a concrete class to build for this interface-typed field.
     */
    @XmlElement(name = "userId", type = UserKey.class)
    private IUserKey userKey = new UserKey();

    @XmlElement(name = "biometricDataTypeId", type = UserBiometricDataTypeKey.class)
    private IUserBiometricDataTypeKey biometricDataTypeKey = new UserBiometricDataTypeKey();

    /**
     * Starts as an empty string rather than null. Only the constructor or setBiometricDataSubType
     * can make it null.
     */
    @XmlElement(name = "biometricDataSubType", type = String.class)
    private String biometricDataSubType = "";

    /**
     * Default entity key constructor.
     *
     */
    public UserBiometricDataKey()
    {
    }

    /**
     * Entity key constructor.
     *
     * @param userKey The user key.
     * @param biometricDataTypeKey The biometric data type key.
     * @param biometricSubDataType The biometric sub data type.
     */
    public UserBiometricDataKey(IUserKey userKey, IUserBiometricDataTypeKey biometricDataTypeKey, String biometricSubDataType)
    {
        // The constructor assigns fields directly. It bypasses the setters, their validation
        // annotations and markDirty, and stores nulls as given.
        this.userKey = userKey;
        this.biometricDataTypeKey = biometricDataTypeKey;
        this.biometricDataSubType = biometricSubDataType;
    }

    /**
     * Returns the UserBiometricData qualified name.
     *
     * @return The UserBiometricData qualified name.
     */
    @Override
    public QName getKeyedEntityQName()
    {
        // This reports the entity that the key identifies (UserBiometricData). getEntityQName
        // reports the key's own name.
        return UserBiometricData.ENTITY_QNAME;
    }

    /**
     * setUserKey method comment.
     *
     * @param userKey The user key.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect UserData data is set.
     */
    @Override
    @Required
    @Key
    public void setUserKey(IUserKey userKey) throws PropertyValidationException
    {
        this.userKey = userKey;
        markDirty();
    }

    /**
     * getUserKey method comment.
     *
     * @return The user key.
     */
    @Override
    public IUserKey getUserKey()
    {
        return userKey;
    }

    /**
     * setBiometricDataTypeKey method comment.
     *
     * @param biometricDataTypeKey setBiometricDataTypeKey The biometric data type key.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect UserData data is set.
     */
    @Override
    @Required
    @Key
    public void setBiometricDataTypeKey(IUserBiometricDataTypeKey biometricDataTypeKey) throws PropertyValidationException
    {
        this.biometricDataTypeKey = biometricDataTypeKey;
        markDirty();
    }

    /**
     * getBiometricDataTypeKey method comment.
     *
     * @return this biometric data type key.
     */
    @Override
    public IUserBiometricDataTypeKey getBiometricDataTypeKey()
    {
        return biometricDataTypeKey;
    }

    @Override
    public void setBiometricDataSubType(String biometricDataSubType) throws PropertyValidationException
    {
        this.biometricDataSubType = biometricDataSubType;
        markDirty();
    }

    /**
     * For the sub type, the validation annotations sit on the getter. For the user key and type
     * key they sit on the setters. A valid sub type is 1 to 20 characters.
     */
    @Override
    @Required
    @Key
    @ValidateString(minLength = 1, maxLength = 20)
    public String getBiometricDataSubType()
    {
        return biometricDataSubType;
    }

    /**
     * Returns information about the key components.
     *
     * @return An array[][]{propertyName,propertyValue} where propertyName is the key component name, and propertyValue is the value as a
     *         string.
     */
    public String[][] getComponents()
    {
        // String.valueOf turns a null nested key into "null" instead of throwing. Non-null keys
        // appear in their toString form.
        return new String[][] { { PROPERTY_USER_ID, String.valueOf(userKey) },
                                { PROPERTY_BIOMETRIC_DATA_TYPE_ID, String.valueOf(biometricDataTypeKey) },
                                { PROPERTY_BIOMETRIC_DATA_SUB_TYPE, biometricDataSubType } };
    }

    /**
     * getPrimaryId method comment.
     *
     * @return The userId.
     */
    protected String getPrimaryId()
    {
        // The primary id is the user id alone; the type and sub type are not part of it. This
        // throws NullPointerException if the user key was set to null.
        return getUserKey().getUserId();
    }

    /**
     * setPrimaryId method comment.
     *
     * @param primaryId The primaryId.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect UserData data is set.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Replaces the whole user key and goes through setUserKey, so the key is marked dirty.
        setUserKey(new UserKey(primaryId));
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
