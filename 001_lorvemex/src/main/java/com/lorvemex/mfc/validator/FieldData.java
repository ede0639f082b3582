/*
 * Abstract base for parsed field values. It keeps the raw string a value was parsed from and maps
 * it to XML in the retail namespace using field access. CustomFieldData and GS1DatabarFieldData
 * extend it with their decoded fields and their own entity QName.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldData", namespace = "http://www.lorvemex.com/retail", propOrder = {"parseString"})
@XmlRootElement(name = "fieldData", namespace = "http://www.lorvemex.com/retail")

public abstract class FieldData implements IFieldData{

    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "fieldData";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", FieldData.ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.FieldData";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IFieldData.class.getName());
    
    // Stays null until setParseString is called. CustomFieldValidator.validate reads it back to
    // check parsed custom data against the original text.
    private String parseString = null;
    
    /**
    * The raw string the field data was parsed from.
    */
    public void setParseString(String parseString) throws PropertyValidationException{
   
        // This body only assigns and does not raise the declared PropertyValidationException. The
        // parsers that call it still catch that exception.
        this.parseString = parseString; 
    } 
    
    public String getParseString(){
        
        return parseString;
    } 

    // CustomFieldData and GS1DatabarFieldData override this with their own element names.
    public QName getEntityQName(){
        
        return FieldData.ENTITY_QNAME;
    }
}
