package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represents the keys for retail Biometric data types.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserBiometricDataTypeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = UserBiometricDataTypeKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class UserBiometricDataTypeKey extends BaseEntityKey implements IUserBiometricDataTypeKey {
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "userBiometricDataTypeKey";

    public static final QName ENTITY_QNAME =  new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserBiometricDataTypeKey";

    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUserBiometricDataTypeKey.class.getName());

    /**
     * Same limit as UserBiometricDataType.MAX_TYPE_ID_LENGTH. Change both together.
     */
    public static final int MAX_TYPE_ID_LENGTH = 50;

    public static final String PROPERTY_TYPE_ID = "typeId";

    /**
     * With field access and this field transient, the type id is not written to XML by this
     * class's own mapping.
     */
    @XmlTransient
    private String typeId = "";

    /**
     * Default entity key constructor.
     *
     */
    public UserBiometricDataTypeKey()
    {
    }

    /**
     * Entity key constructor.
     *
     * @param typeId The biometric data type id.
     */
    public UserBiometricDataTypeKey(String typeId)
    {
        // Assigns directly, skipping validation and markDirty. A null id is stored as given.
        this.typeId = typeId;
    }

    /**
     * Returns the UserBiometricDataType qualified name.
     *
     * @return The UserBiometricDataType qualified name.
     */
    @Override
    public QName getKeyedEntityQName()
    {
        return UserBiometricDataType.ENTITY_QNAME;
    }

    /**
     * Sets the Biometric data type id.
     *
     * @param typeId The Biometric data type id.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect UserData data is set.
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_TYPE_ID_LENGTH, minLength = 1)
    public void setTypeId(String typeId) throws PropertyValidationException
    {
        this.typeId = typeId;
        // Marks the key dirty only after the new id is in place.
        markDirty();
    }

    /**
     * Gets the Biometric data type id.
     *
     * @return The Biometric data type id.
     */
    @Override
    public String getTypeId()
    {
        return typeId;
    }

    /**
     * Returns the key components as {propertyName, propertyValue} pairs.
     */
    public String[][] getComponents()
    {
        // The type id is the only component. Its value is null if the constructor was given null.
        return new String[][] { { PROPERTY_TYPE_ID, typeId } };
    }

    /**
     * @return PrimaryId
     */
    protected String getPrimaryId()
    {
        return getTypeId();
    }

    /**
     * @param primaryId The biometric data type id.
     * @throws PropertyValidationException A PropertyValidationException is thrown if an incorrect id is set.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // The primary id is the type id itself. Going through setTypeId applies its annotations
        // and marks the key dirty.
        setTypeId(primaryId);
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
