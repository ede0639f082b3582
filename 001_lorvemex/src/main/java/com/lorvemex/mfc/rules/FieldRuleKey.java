/*
 * Defines a composite key for FieldRule built from field id, rule id, rule set id and region key.
 * The setters assign a value and call markDirty. The constructor and the getters do neither, so
 * the getters return nulls as stored. getComponents presents the four parts as name/value pairs
 * for the BaseEntityComplexKey machinery. getKeyedEntityQName links the key back to the FieldRule
 * entity name.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(  name = "FieldRuleKey", 
        namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = FieldRuleKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class FieldRuleKey extends BaseEntityComplexKey implements IFieldRuleKey
{
    
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME                                  = "fieldRuleKey";
    public static final QName  ENTITY_QNAME                                 = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String                    ENTITY_DATA_TYPE_NAME    = "lorvemex.mfc.rules.FieldRuleKey";  

    /**
     * The three ids are XML attributes, while regionKey below is a nested regionId element.
     */
    @XmlAttribute
    private String fieldId = null;

    @XmlAttribute
    private String ruleId = null;
    
    @XmlAttribute
    private String ruleSetId = null;    

    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey regionKey = new GroupKey();

    public FieldRuleKey()
    {
    }
    
    /**
     * Stores the given references as-is, without validation or markDirty. FieldRule.getKey uses
     * this constructor.
     */
    public FieldRuleKey(String fieldId, String ruleId, String ruleSetId, IGroupKey regionKey)
    {
       this.fieldId = fieldId;
       this.ruleId = ruleId;
       this.ruleSetId = ruleSetId;
       this.regionKey = regionKey;
    }

    
    @Override
    public QName getKeyedEntityQName()
    {
        // Names the entity this key identifies, not the key's own QName (see getEntityQName).
        return FieldRule.ENTITY_QNAME;
    }

    @Key
    @Required
    @ValidateString(  minLength = 1, maxLength = FieldRule.MAX_FIELD_ID_LENGTH )
    @Override
    public void setFieldId(String fieldId) throws PropertyValidationException
    {
    	// markDirty follows every setter assignment, so the base class sees each key change.
    	this.fieldId = fieldId; 
        this.markDirty();
    }

    
    @Override
    public String getFieldId()
    {
        // Returns null when unset, unlike FieldRule.getFieldId, which returns "".
        return fieldId;
    }
    
    @Key
    @Required
    @ValidateString(  minLength = 1, maxLength = FieldRule.MAX_RULE_ID_LENGTH )
    @Override
    public void setRuleId(String ruleId) throws PropertyValidationException
    {
        this.ruleId = ruleId;
        this.markDirty();
    }
    
    @Override
    public String getRuleId()
    {
        return ruleId;
    }

    @Key
    @Required
    @ValidateString(  minLength = 1, maxLength = FieldRule.MAX_RULE_SET_ID_LENGTH )
    @Override
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException
    {
        this.ruleSetId = ruleSetId;
        this.markDirty();
    }
    
    @Override
    public String getRuleSetId()
    {
        return ruleSetId;
    }

    @Key
    @Required
    @Override
    public void setRegionKey(IGroupKey regionKey)
        throws PropertyValidationException
    {
        this.regionKey = regionKey;
        this.markDirty();
    }
     
    @Override
    public IGroupKey getRegionKey()
    {
        return regionKey;
    }

    /**
     * Each row pairs a component name with its value. Example: a null regionKey becomes the string
     * "null" through String.valueOf, while null ids stay null.
     */
    public String[][] getComponents()
    {
        String[][] components =
            {
                {"fieldId",     fieldId },
                {"ruleId",      ruleId },
                {"ruleSetId",   ruleSetId },
                {"regionKey",   String.valueOf(regionKey) }
            };
        return components;
    }
    
    public QName getEntityQName()
    {
    	return ENTITY_QNAME;
    }
}
