package com.lorvemex.mfc.role;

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
 * The key properties for a privilege.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrivilegeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "privilegeKey", namespace = "http://www.lorvemex.com/retail")
public class PrivilegeKey extends BaseEntityKey implements IPrivilegeKey
{
    private static final long serialVersionUID = 1L;
    /**
     * The entity name for the key.
     */
    public static final String ENTITY_NAME = "privilegeKey";
    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "privilegeKey",
                    "retail");

    /**
     * JAXB skips this field. The empty-string default means a key built with the no-arg
     * constructor returns "" rather than null from getPrivilegeId.
     */
    @XmlTransient
    private String privilegeId = "";


    /**
     * Default constructor.
     */
    public PrivilegeKey()
    {
    }

    /**
     * New Instance.
     * @param privilegeId The identifier.
     */
    public PrivilegeKey(String privilegeId)
    {
        // This assigns the field directly, so the validation annotations on setPrivilegeId do not
        // apply and the key is not marked dirty.
        this.privilegeId = privilegeId;
    }


    /**
     * Get the qualified name of the entity that this is a key for.
     *
     * @return The qualified name.
     */
    @Override
    public QName getKeyedEntityQName()
    {
        return Privilege.ENTITY_QNAME;
    }


    /**
     * Get the privilege identifier.
     *
     * @return The identifier.
     */
    @Override
    public String getPrivilegeId()
    {
        return privilegeId;
    }

    /**
     * Set the privilege identifier.
     *
     * @param privilegeId The identifier to be set.
     *
     * @throws PropertyValidationException
     *             if the supplied value is invalid
     */
    @Required
    @Key
    @ValidateString(maxLength = 80, minLength = 1)
    public void setPrivilegeId(String privilegeId) throws PropertyValidationException
    {
        this.privilegeId = privilegeId;
        // Records that the key changed after construction; the constructor never does this.
        markDirty();
    }

    /**
     * Get the element components of this key.
     *
     * @return The components.
     */
    public String[][] getComponents()
    {
        // A single name/value pair, e.g. {{"privilegeId", "P1"}}.
        String[][] components =
        {
            { "privilegeId", privilegeId } };
        return components;
    }

    /**
     * Get the primary identifier.
     *
     * @return The identifier.
     */
    protected String getPrimaryId()
    {
        return getPrivilegeId();
    }

    /**
     * Set the primary identifier.
     * @param primaryId The identifier.
     * @throws PropertyValidationException If thrown by validation.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Goes through setPrivilegeId so the primary id gets the same validation and dirty marking
        // as a direct set.
        setPrivilegeId(primaryId);
    }

    /**
     * Get the qualified name of this key.
     *
     * @return The qualified name.
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
