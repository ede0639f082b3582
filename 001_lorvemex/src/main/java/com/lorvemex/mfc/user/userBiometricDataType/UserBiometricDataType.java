package com.lorvemex.mfc.user.userBiometricDataType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represents the relationship between the retail Biometric data type, the database and the application process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserBiometricDataType", namespace = "http://www.lorvemex.com/retail", propOrder =
{ UserBiometricDataType.PROPERTY_TYPE_ID, UserBiometricDataType.PROPERTY_DESCRIPTION, UserBiometricDataType.PROPERTY_TYPE_Q_NAME,
                                                                   "lastUpdated" })
@XmlRootElement(name = UserBiometricDataType.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class UserBiometricDataType implements IUserBiometricDataType, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "userBiometricDataType";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserBiometricDataType";
    // Derived by appending a suffix, giving
    // "lorvemex.mfc.UserBiometricDataType.UserBiometricDataTypeMap".
    public static final String ENTITY_MAP_DATA_TYPE_NAME = ENTITY_DATA_TYPE_NAME + ".UserBiometricDataTypeMap";

    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUserBiometricDataType.class.getName());

    // These limits feed the ValidateString annotations. The type id limit of 50 equals
    // UserBiometricDataTypeKey.MAX_TYPE_ID_LENGTH, so the entity and its key accept the same ids.
    public static final int MAX_TYPE_ID_LENGTH = 50;
    public static final int MAX_DESCRIPTION_LENGTH = 100;
    public static final int MAX_TYPE_QNAME_LENGTH = 255;

    // The propOrder entries must match field names. Renaming a constant without its field breaks
    // the JAXB mapping, and it also changes the DB server's column list.
    public static final String PROPERTY_TYPE_ID = "typeId";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_TYPE_Q_NAME = "typeQName";

    // Starts as null. getTypeId hides this as "", but getKey and setKeyProperties work with the
    // raw field.
    private String typeId = null;

    private String typeQName = null;

    // Built with the 100-character description limit. The declared type gives JAXB a concrete
    // class for the interface-typed field.
    @XmlElement(type = LocaleStrings.class)
    private ILocaleStrings description = new LocaleStrings(MAX_DESCRIPTION_LENGTH);

    private Date lastUpdated = null;

    // Kept out of XML and out of getKey, so this id plays no part in the entity's key.
    @XmlTransient
    private String id = null;

    /**
     * setTypeId method comment.
     *
     * @param typeId The biometric data type id.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    @Override
    @Required
    @Key
    @ValidateString(minLength = 1, maxLength = MAX_TYPE_ID_LENGTH)
    public void setTypeId(String typeId) throws PropertyValidationException
    {
        this.typeId = typeId;
    }

    /**
     * getTypeId method comment.
     *
     * @return The biometric data type id.
     */
    @Override
    public String getTypeId()
    {
        // Callers of this getter never see null. An unset id reads as "".
        return typeId == null ? "" : typeId;
    }

    /**
     * setTypeQName method comment.
     *
     * @param typeQName The biometric data type qName.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect UserBiometricDataType data is set.
     */
    @Override
    @Required
    @ValidateString(minLength = 1, maxLength = MAX_TYPE_QNAME_LENGTH)
    public void setTypeQName(String typeQName) throws PropertyValidationException
    {
        this.typeQName = typeQName;
    }

    /**
     * getTypeQName method comment.
     *
     * @return The biometric data qName.
     */
    @Override
    public String getTypeQName()
    {
        // Unlike getTypeId, this can return null until a type QName is set.
        return typeQName;
    }

    /**
     * setDescription method comment.
     *
     * @param description The biometric data type description.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    @Override
    @Required
    public void setDescription(ILocaleStrings description) throws PropertyValidationException
    {
        this.description = description;
    }

    /**
     * getDescription method comment.
     *
     * @return The biometric data type description.
     */
    @Override
    public ILocaleStrings getDescription()
    {
        return description;
    }

    /**
     * setLastUpdated method comment.
     *
     * @param lastUpdated lastUpdated The last updated timestamp.
     * @throws PropertyValidationException A PropertyValidationException is thrown if incorrect Biometric Data type data is set.
     */
    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    /**
     * getLastUpdated method comment.
     *
     * @return lastUpdated The last updated timestamp.
     */
    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * Returns the associated key.
     *
     * @return The associated key.
     */
    @Override
    public IUserBiometricDataTypeKey getKey()
    {
        // Builds a new key on every call, so changing the returned key does not change this
        // entity. The key receives the raw typeId, which may be null.
        return new UserBiometricDataTypeKey(typeId);
    }

    /**
     * Sets the key properties on this entity.
     *
     * @param key The key.
     */
    @Override
    public void setKeyProperties(IUserBiometricDataTypeKey key)
    {
        // Copies only the type id. A null key throws NullPointerException.
        typeId = key.getTypeId();
    }

    /**
     * @return the id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Returns the data type for the UserBiometricDataType component.
     *
     * @return The IApplicationProcessDataType for UserBiometricDataType.
     */
    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
