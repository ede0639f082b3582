/*
 * Defines a JAXB-mapped entity that records, for one field, rule and rule set in a region, whether
 * the field is mandatory and which validator definition applies. fieldId, ruleId, ruleSetId and
 * regionKey form the identity. getKey packs them into a new FieldRuleKey, and setKeyProperties
 * copies them back from a key. Getters turn null strings into "" and a null mandatory flag into
 * false. Because XML binding reads fields directly, the stored values and the XML can still hold
 * nulls.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.coreUI.fieldValidatorDefinition.FieldValidatorDefinitionKey;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * With FIELD access, JAXB reads and writes the private fields, not the getters. propOrder fixes
 * the element order, so a new serialized field must be added to this list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(  name = "FieldRule", 
        namespace = "http://www.lorvemex.com/retail", 
        propOrder = {   "fieldId", 
                        "ruleId", 
                        "regionKey", 
                        "ruleSetId",
                        "lastUpdated",
                        "mandatory",
                        "fieldValidatorDefinitionKey"} )
@XmlRootElement(name = FieldRule.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class FieldRule implements IFieldRule, ITimestampedEntity
{
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME                                  = "fieldRule";
    public static final QName  ENTITY_QNAME                                 = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String                    ENTITY_DATA_TYPE_NAME    = "lorvemex.core.rules.FieldRule";   
    // Pairs the process data-type name with the IFieldRule interface name. getEntityDataType
    // returns this shared instance.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE     = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IFieldRule.class.getName() );
    
    // Length limits used by the setter validators here and in FieldRuleKey.
    public final static  int                   MAX_FIELD_ID_LENGTH       = 40;
    public final static  int                   MAX_RULE_ID_LENGTH        = 20;
    public final static  int                   MAX_RULE_SET_ID_LENGTH    = 20;
    
    private Date lastUpdated = null;

    private String fieldId = null;

    private String ruleId = null;
    
    private String ruleSetId = null;

    // Serialized under the element name regionId as a concrete GroupKey. It starts as an empty key
    // rather than null.
    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey regionKey = new GroupKey();
    
    // A boxed Boolean, so an unset value (null) can be told apart from false. getMandatory reports
    // null as false.
    private Boolean mandatory = null;
    
    @XmlElement(name = "fieldValidatorDefinitionId", type = FieldValidatorDefinitionKey.class)
    private IFieldValidatorDefinitionKey fieldValidatorDefinitionKey = new FieldValidatorDefinitionKey();
    
    // Excluded from XML, so the id never travels with the serialized rule.
    @XmlTransient
    private String id = null;

    public FieldRule()
    {
    }

    
    @Override
    public void setLastUpdated(Date lastUpdated)
            throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    public Date getLastUpdated()
    {
        return this.lastUpdated;
    }
    
    // The setter only assigns. The length and required rules live in the annotations and are not
    // checked in this body.
    @Key
    @Required
    @ValidateString(  minLength = 1, maxLength = MAX_FIELD_ID_LENGTH )
    @Override
    public void setFieldId(String fieldId) throws PropertyValidationException
    {
        this.fieldId = fieldId;
    }

    @Override
    public String getFieldId()
    {
        // A null fieldId reads as "", while the field and the XML keep null.
        return fieldId == null? "" : fieldId;
    }
    
    @Key
    @Required
    @ValidateString(  minLength = 0, maxLength = MAX_RULE_ID_LENGTH )
    @Override
    public void setRuleId(String ruleId) throws PropertyValidationException
    {
    	// Assignment only; a null ruleId reads back as "" through the getter.
    	this.ruleId = ruleId;
    }
    
    @Override
    public String getRuleId()
    {
        return ruleId == null? "" : ruleId;
    }
    
    @Key
    @Required
    @ValidateString(  minLength = 0, maxLength = MAX_RULE_SET_ID_LENGTH )
    @Override
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException
    {
        // Assignment only; a null ruleSetId reads back as "" through the getter.
        this.ruleSetId = ruleSetId;
    }
    
    @Override
    public String getRuleSetId()
    {
        return ruleSetId == null? "" : ruleSetId;
    }

    @Key
    @Required
    @Override
    public void setRegionKey(IGroupKey regionKey)
        throws PropertyValidationException
    {
        // Replaces the default empty GroupKey. Passing null stores null, and getRegionKey then
        // returns null.
        this.regionKey = regionKey;
    }
     
    @Override
    public IGroupKey getRegionKey()
    {
        return regionKey;
    }
    
    @Override
    public void setMandatory(boolean mandatory) throws PropertyValidationException
    {
        // The primitive is boxed, so after any call the field is non-null.
        this.mandatory = (Boolean)mandatory;
    }

    @Override
    public boolean getMandatory()
    {
        // Example: before setMandatory is called the field is null and this returns false; after
        // setMandatory(true) it returns true.
        return mandatory == null? false : (Boolean)mandatory;
    }
    
    @Override
    public void setFieldValidatorDefinitionKey(IFieldValidatorDefinitionKey fieldValidatorDefinitionKey) throws PropertyValidationException
    {
        this.fieldValidatorDefinitionKey = fieldValidatorDefinitionKey;
    }
    
    @Override
    public IFieldValidatorDefinitionKey getFieldValidatorDefinitionKey()
    {
        return fieldValidatorDefinitionKey;
    }
    
    @Override
    public IFieldRuleKey getKey()
    {
        // Built from the raw fields, not the getters, so a null id stays null in the key instead
        // of becoming "". A fresh key object is returned on each call.
        return new FieldRuleKey(fieldId, ruleId, ruleSetId, regionKey);
    }

    
    @Override
    public void setKeyProperties(IFieldRuleKey key)
    {
        // Copies all four identity parts from the key; a null key throws NullPointerException at
        // the first getter call.
        this.fieldId = key.getFieldId();
        this.ruleId = key.getRuleId();
        this.ruleSetId = key.getRuleSetId();
        this.regionKey = key.getRegionKey();
    }
    
    public String getId()
    {
        return id;
    }

    
    public void setId(String id)
    {
        this.id = id;
    }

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
