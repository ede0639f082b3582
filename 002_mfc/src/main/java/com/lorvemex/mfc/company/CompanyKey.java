package com.lorvemex.mfc.company;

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
 * Instances of this class provide a unique key for looking up a Company entity.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (name = "CompanyKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement (name = CompanyKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class CompanyKey extends BaseEntityKey implements ICompanyKey
{
    private static final long serialVersionUID = 1L;

    /** Entity name. Matches the name of the instance element. */
    public static final String ENTITY_NAME = "companyKey";

    /** Entity namespace qualified name. */
    public static final QName ENTITY_QNAME = new QName ("http://www.lorvemex.com/retail", ENTITY_NAME,
        "retail");

    /** Entity data type name. */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CompanyKey";

    /** Company Identifier for the required company. */
    @XmlTransient
    private String companyId = null;



    /**
     * Creates an empty Company Key.
     */
    public CompanyKey()
    {
    }



    /**
     * Creates a company key.
     *
     * @param companyId
     *            the company id
     */
    public CompanyKey(final String companyId)
    {
        // Plain assignment: no validation and no markDirty call.
        this.companyId = companyId;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.IKeyedEntityKey#getKeyedEntityQName()
     */
    public QName getKeyedEntityQName ()
    {
        // Names the Company entity that this key looks up. getEntityQName below names the key type
        // itself, so the two must not be swapped.
        return Company.ENTITY_QNAME;
    }



    /**
     * Sets the company id.
     *
     * @param companyId
     *            the new company id
     *
     * @throws PropertyValidationException
     */
    @Key
    @ValidateString (minLength = 1, maxLength = Company.MAX_COMPANY_ID_LENGTH)
    public void setCompanyId (final String companyId)
            throws PropertyValidationException
    {
        this.companyId = companyId;
        // Called after the assignment so that the change is marked.
        markDirty ();
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.mfc.company.ICompanyKey#getCompanyId()
     */
    @Override
    public String getCompanyId ()
    {
        // Returns null for a key built with the no-argument constructor.
        return this.companyId;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
     */
    public String[][] getComponents ()
    {
        // A single component, whose name matches the Company property companyId.
        final String[][] components = new String[][] {
            {"companyId", this.companyId}};
        return components;
    }



    /*
     * (non-Javadoc)
     *
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    protected String getPrimaryId ()
    {
        return this.getCompanyId ();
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
        this.setCompanyId (id);
    }



    public QName getEntityQName ()
    {
        // Returns the key's own element name, not the Company entity's.
        return ENTITY_QNAME;
    }
}
