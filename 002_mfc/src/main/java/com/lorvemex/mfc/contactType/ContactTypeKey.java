package com.lorvemex.mfc.contactType;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 *
 * Instances of this class provide a unique key for looking up a contactType
 * entity.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (name = "ContactTypeKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement (name = ContactTypeKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ContactTypeKey
    extends BaseEntityKey
    implements IContactTypeKey
{
    private static final long serialVersionUID = 1L;

    /** {@value} Entity name. */
    public static final String CONTACT_TYPE_ENTITY_NAME = "contactType";

    /** Contact type entity namespace qualified name. */
    public static final QName CONTACT_TYPE_ENTITY_QNAME = new QName ("http://www.lorvemex.com/retail", CONTACT_TYPE_ENTITY_NAME,
        "retail");

    /**
     * {@value} Entity name. Matches the name of the instance element.
     */
    public static final String ENTITY_NAME = "contactTypeKey";

    /** Entity namespace qualified name. */
    public static final QName ENTITY_QNAME = new QName ("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** {@value} Entity data type name. */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContactTypeKey";

    /** Max length of the contact type id: {@value} */
    public static final int MAX_CONTACT_TYPE_ID_LENGTH = 20;

    /** Contact type identifier. */
    @XmlTransient
    private String contactTypeId = "";



    /**
     * Creates an empty contactType key.
     */
    public ContactTypeKey()
    {
    }



    /**
     * Creates a contactType key instance for the specified contact Type ID.
     *
     * @param contactTypeId
     *            the contact type id
     */
    public ContactTypeKey(final String contactTypeId)
    {
        // Plain assignment with no markDirty call. A null argument replaces the empty-string
        // default.
        this.contactTypeId = contactTypeId;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IKeyedEntityKey#getKeyedEntityQName()
     */
    public QName getKeyedEntityQName ()
    {
        // The keyed contactType entity's name, declared in this class. getEntityQName returns the
        // key's own name instead.
        return CONTACT_TYPE_ENTITY_QNAME;
    }



    /**
     * Sets the contact type id.
     *
     * @param contactTypeId
     *            the new contact type id
     *
     * @throws PropertyValidationException
     */
    @Key
    @ValidateString (minLength = 0, maxLength = ContactTypeKey.MAX_CONTACT_TYPE_ID_LENGTH)
    public void setContactTypeId (final String contactTypeId)
            throws PropertyValidationException
    {
        // minLength 0 permits the empty string, which is also the field's default. CompanyKey
        // requires at least one character.
        this.contactTypeId = contactTypeId;
        // Marks the key as changed after the new id is stored.
        markDirty ();
    }



    /**
     * Gets the contact type id.
     *
     * @return the contact type id
     */
    public String getContactTypeId ()
    {
        // Returns the empty string for a default-constructed key.
        return this.contactTypeId;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
     */
    public String[][] getComponents ()
    {
        // A single component, whose name matches the setter's property.
        final String[][] components = {
            {"contactTypeId", this.contactTypeId}};
        return components;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    protected String getPrimaryId ()
    {
        return this.getContactTypeId ();
    }



    /*
     * (non-Javadoc)
     *
     * @see
     * com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    protected void setPrimaryId (final String id)
            throws PropertyValidationException
    {
        // Goes through the setter so that markDirty runs for primary-id updates as well.
        this.setContactTypeId (id);
    }



    public QName getEntityQName ()
    {
        // Returns the key's own QName, not CONTACT_TYPE_ENTITY_QNAME.
        return ENTITY_QNAME;
    }
}
