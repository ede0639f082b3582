/*
 * Holds one entry of an address list: a display description, an identifier, an optional postcode,
 * a next-action string and, optionally, the full address. The two filling constructors differ in
 * where the description comes from. One takes it directly, and the other takes it from the
 * address's toString when the item is built. Fields are bound to XML directly through field
 * access. toString returns the description, so the item displays as that text.
 */
package com.lorvemex.mfc.address;

import com.lorvemex.core.entities.IXMLSerializable;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(  name = "AddressListItem", namespace ="http://www.lorvemex.com/retail" )
@XmlRootElement(  name = "addressListItem", namespace="http://www.lorvemex.com/retail")
public class AddressListItem implements IAddressListItem, IXMLSerializable, Serializable
{
    private static final long        serialVersionUID                = 1L;
    public static final String       ENTITY_NAME               = "addressListItem";
    private String                    addressDescription        = null;
    private Object                    addressId                 = null;
    private String                    postCode                  = null;
    private String                    nextAction                = null;
    /**
     * The field is typed by interface, so the annotation tells the XML binding to build an Address
     * when it reads this element.
     */
    @XmlElement(type = Address.class)
    private IAddress                 address                   = null;
    
    public AddressListItem()
    {
    }

    /**
     * Create an AddressListItem filed with the supplied values.
     * @param addressDescription    The description to be filled with
     * @param addressId             The address ID to be filled with
     */
    public AddressListItem(String addressDescription, String addressId)
    {
        this.addressDescription = addressDescription;
        // The String id is stored in an Object field, and setAddressID later accepts any object,
        // so code reading getAddressID must not assume it gets a String.
        this.addressId = addressId;
    }

    /**
     * Create an AddressListItem filed with the supplied values.
     * @param address               The address to be filled from (contains the description)
     * @param addressId             The address ID to be filled with
     */
    public AddressListItem(IAddress address, String addressId)
    {
        // The address must be non-null because toString is called on it here. The description is
        // copied once, so a later setAddress does not change it.
        this.addressDescription = address.toString();
        this.address = address;
        this.addressId = addressId;
    }

    public String getAddressDescription()
    {
        return addressDescription;
    }

    public void setAddressDescription(String addressDescription)
    {
        this.addressDescription = addressDescription;
    }

    public Object getAddressID()
    {
        return addressId;
    }

    public void setAddressID(Object addressId)
    {
        this.addressId = addressId;
    }

    public IAddress getAddress()
    {
        return address;
    }

    public void setAddress(IAddress address)
    {
        this.address = address;
    }

    public String getPostCode()
    {
        return postCode;
    }

    public void setPostCode(String postCode)
    {
        this.postCode = postCode;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.mfc.address.IAddressListItem#getNextAction()
     */
    @Override
    public String getNextAction()
    {
        return nextAction;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.mfc.address.IAddressListItem#setNextAction(java.lang.String)
     */
    @Override
    public void setNextAction(String nextAction)
    {
        this.nextAction = nextAction;
    }
    @Override
    public String toString()
    {
        // Returns null when no description was set, for example after the no-argument constructor.
        return getAddressDescription();
    }
}
