/*
 * Parsed result of a custom-format field. It combines FieldData's raw parse string with an
 * application process data container, which CustomFieldValidator.parse fills with one entry for
 * each data format element. Both parts are bound to XML in the retail namespace under the
 * customFieldData root element.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.application.process.XMLApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * With field access JAXB binds the fieldData field directly. The type attribute on its element
 * tells JAXB which concrete class to create for the interface-typed field, and propOrder lists
 * only the field declared in this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( 
		name = "CustomFieldData",
		namespace="http://www.lorvemex.com/retail",
		propOrder = { 
				"fieldData"
				}
		)
@XmlRootElement(
		name = CustomFieldData.ENTITY_NAME,
		namespace="http://www.lorvemex.com/retail")

public class CustomFieldData extends FieldData implements ICustomFieldData{

    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "customFieldData";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", CustomFieldData.ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CustomFieldData";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ICustomFieldData.class.getName());
    
    // Starts as an empty container so that CustomFieldValidator.parse can add entries through
    // getFieldData without creating one first. setFieldData can replace it, including with null.
    @XmlElement(required = true, type = XMLApplicationProcessData.class)
    private IXMLApplicationProcessData fieldData = new XMLApplicationProcessData();
    
    
    /**
    * Application process data parsed from the field.
    */
    @Required
    public void setFieldData(IXMLApplicationProcessData fieldData) throws PropertyValidationException{
   
        this.fieldData = fieldData; 
    } 
    
    @Override
    public IXMLApplicationProcessData getFieldData(){
        
        return fieldData;
    } 
    
    // Overrides FieldData's QName so this object is identified by the customFieldData element name
    // instead of fieldData.
    @Override
    public QName getEntityQName(){
        
        return CustomFieldData.ENTITY_QNAME;
    }
    
    /**
     * Gets the string representation of this object.
     */
    @Override
    public String toString(){
        
        // The container's text is appended only when it is not null, so toString does not throw
        // after fieldData has been set to null.
        return super.toString() + 
                (fieldData != null ? " " + fieldData.toString() : ""); 
    }  
}
