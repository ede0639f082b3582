/*
 * Extends AlertCommunicationOption with a business process key, so an option can be tied to one
 * business process. The key starts as an empty BusinessProcessKey and is written to XML as
 * businessProcessId. Only the QName differs from the parent's; the data type stays the parent's.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.business.process.BusinessProcessKey;
import com.lorvemex.core.business.process.IBusinessProcessKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Alert communication option bound to a business process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(  name = "BusinessProcessAlertCommunicationOption", namespace = "http://www.lorvemex.com/retail", propOrder =
{ "businessProcessKey" } )
@XmlRootElement(name = "businessProcessAlertCommunicationOption", namespace = "http://www.lorvemex.com/retail")
public class BusinessProcessAlertCommunicationOption extends AlertCommunicationOption implements IBusinessProcessAlertCommunicationOption
{
    private static final Logger logger         = Logger.getLogger( BusinessProcessAlertCommunicationOption.class );

    /**
     * Class version for serialization
     */
    private static final long   serialVersionUID = 1L;

    /**
     * Entity name for XML Serialisation
     */
    public static final String  ENTITY_NAME      = "businessProcessAlertCommunicationOption";

    /**
     * Entity qualified name (QName) for XML Serialisation
     */
    public static final QName   ENTITY_QNAME     = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME,
                                                         "retail" );

    // JAXB places the parent's properties before this class's, so propOrder lists only
    // businessProcessKey, by its field name. The element is named businessProcessId and is created
    // as a BusinessProcessKey when read.
    @XmlElement( name = "businessProcessId", type = BusinessProcessKey.class )
    private IBusinessProcessKey         businessProcessKey = new BusinessProcessKey();

    public void setBusinessProcessKey( IBusinessProcessKey newBusinessProcessKey ) throws PropertyValidationException
    {
        // Accepts null, which replaces the default empty key.
        businessProcessKey = newBusinessProcessKey;
    }

    public IBusinessProcessKey getBusinessProcessKey()
    {
        return businessProcessKey;
    }
    
    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        // ENTITY_DATA_TYPE is not redeclared in this class, so this returns the inherited
        // AlertCommunicationOption constant, the same instance the parent returns.
        return ENTITY_DATA_TYPE;
    }
    
    @Override
    public javax.xml.namespace.QName getEntityQName()
    {
        // Returns this class's own QName, which hides the parent's ENTITY_QNAME field of the same
        // name.
        return ENTITY_QNAME;
    }

}
