package com.lorvemex.mfc.name;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Fields are bound directly by JAXB. propOrder must name every field mapped in this class, so a
 * new field has to be added to the list or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerName", namespace = "http://www.lorvemex.com/retail", propOrder = {
    "allowMarketing",
    "allowMarketingThirdParty"
})
@XmlRootElement(name = CustomerName.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class CustomerName extends Name implements ICustomerName {

    /** The Java serialisation ID */
    private static final long serialVersionUID = 1L;

    /** The name of the Entity as used in XML */
    public static final String ENTITY_NAME = "customerName";

    /** The XML name of the Entity as used in XML */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");  //$NON-NLS-1$

    /** Whether the customer permits direct marketing by the merchant. */
    private Boolean allowMarketing = null;

    /** Whether the customer permits third-party marketing by the merchant. */
    private Boolean allowMarketingThirdParty = null;

    /**
     * Set whether the customer permits direct marketing by the merchant.
     *
     * @param allowMarketing true if the customer permits direct marketing by the merchant.
     * @throws PropertyValidationException if an error occurs.
     */
    public void setAllowMarketing( boolean allowMarketing ) throws PropertyValidationException {
        // The flags are held as Boolean so that an unset flag stays null. Once either setter has
        // run, that flag is never null again.
        this.allowMarketing = Boolean.valueOf( allowMarketing );
    }

    /**
     * Return whether the customer permits direct marketing by the merchant.
     *
     * @return true if the customer permits direct marketing by the merchant.
     */
    public boolean getAllowMarketing() {
        // A flag that was never set reads as false, so callers cannot tell "not recorded" from
        // "declined".
        return allowMarketing == null ? false : allowMarketing.booleanValue();
    }

    /**
     * Set whether the customer permits third-party marketing by the merchant.
     *
     * @param allowMarketingThirdParty true if the customer permits third-party marketing by the
     *        merchant.
     * @throws PropertyValidationException if an error occurs.
     */
    public void setAllowMarketingThirdParty( boolean allowMarketingThirdParty )
        throws PropertyValidationException
    {
        this.allowMarketingThirdParty = Boolean.valueOf( allowMarketingThirdParty );
    }

    /**
     * Return whether the customer permits third-party marketing by the merchant.
     *
     * @return true if the customer permits third-party marketing by the merchant.
     */
    public boolean getAllowMarketingThirdParty() {
        return allowMarketingThirdParty == null ? false : allowMarketingThirdParty.booleanValue();
    }

    /**
     * Update this name's properties from {@code name}.
     *
     * @param name the name from which to base this object's properties.
     */
    public void setPropertiesFromName( IName name ) throws PropertyValidationException {
        // Only the seven inherited name fields are copied. The marketing flags keep their current
        // values in both branches.
        if ( name != null ) {
            this.setDateOfBirth( name.getDateOfBirth() );
            this.setForename( name.getForename() );
            this.setInitials( name.getInitials() );
            this.setOtherNames( name.getOtherNames() );
            this.setSex( name.getSex() );
            this.setSurname( name.getSurname() );
            this.setTitle( name.getTitle() );
        } else {
            // A null source clears every name field instead of leaving the previous values in
            // place.
            this.setDateOfBirth( null );
            this.setForename( null );
            this.setInitials( null );
            this.setOtherNames( null );
            this.setSex( null );
            this.setSurname( null );
            this.setTitle( null );
        }
    }

    /**
     * Get this name's properties as a {@code Name} object.
     *
     * @return this name's properties as a {@code Name} object.
     */
    public IName getPropertiesFromName() {
        // CustomerName extends Name, so this is fine.
        return this;
    }

    public QName getEntityQName() {
        return ENTITY_QNAME;
    }

    /**
     * Return {@code true} if {@code obj} is a {@code CustomerName} and represents the same
     * customer name.
     *
     * @return {@code true} if {@code obj} is a {@code CustomerName} and represents the same
     *         customer name.
     */
    @Override
    public boolean equals( Object obj ) {
        // The flags are compared through their getters, so a null flag equals false here.
        boolean result = false;
        if ( obj instanceof CustomerName ) {
            CustomerName name = (CustomerName) obj;
            if ( super.equals( name ) &&
                getAllowMarketing() == name.getAllowMarketing() &&
                getAllowMarketingThirdParty() == name.getAllowMarketingThirdParty() ) {
                result = true;
            }
        }
        return result;
    }

}
