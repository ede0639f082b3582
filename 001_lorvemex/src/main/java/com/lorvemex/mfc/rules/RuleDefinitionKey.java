/*
 * Composite key for a rule definition, made of rule id, rule set id and region key, built on
 * BaseEntityComplexKey. Each setter stores its value and calls markDirty. The full constructor
 * assigns fields directly, so it neither marks the key dirty nor runs the validation annotations.
 * getComponents returns the three parts as name/value pairs, and getKeyedEntityQName points back
 * to RuleDefinition's QName. The getters return raw fields, so an unset id is null here, unlike
 * the empty string from RuleDefinition.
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

/**
 * In XML, ruleId and ruleSetId are written as attributes and the region key as a regionId element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleDefinitionKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "ruleDefinitionKey", namespace = "http://www.lorvemex.com/retail")
public class RuleDefinitionKey
    extends BaseEntityComplexKey
    implements IRuleDefinitionKey
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "ruleDefinitionKey";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.rules.RuleDefinitionKey";

    @XmlAttribute
    private String ruleId = null;

    @XmlAttribute
    private String ruleSetId = null;

    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey regionKey = new GroupKey();

    public RuleDefinitionKey()
    {
        super();
    }

    /**
     * The region argument is named regionId but is stored as regionKey. The values are assigned
     * without checks or markDirty.
     */
    public RuleDefinitionKey(String ruleId, String ruleSetId, IGroupKey regionId)
    {
        super();

        this.ruleId = ruleId;
        this.ruleSetId = ruleSetId;
        this.regionKey = regionId;
    }

    /**
     * The QName of the entity this key identifies, not of the key itself, which getEntityQName
     * returns.
     */
    public QName getKeyedEntityQName() {
        return RuleDefinition.ENTITY_QNAME;
    }

    @Required
    @Key
    @ValidateString(minLength = 1, maxLength = RuleDefinition.MAX_RULE_ID_LENGTH)
    public void setRuleId(String ruleId) throws PropertyValidationException
    {
        this.ruleId = ruleId;
        // Flags the key as changed after each setter assignment.
        markDirty();
    }

    public String getRuleId()
    {
        return ruleId;
    }

    /**
     * Unlike RuleDefinition.setRuleSetId, a minimum length of 1 is declared here, so an empty rule
     * set id fails key validation.
     */
    @Required
    @Key
    @ValidateString(minLength = 1, maxLength = RuleDefinition.MAX_RULE_SET_ID_LENGTH)
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException
    {
        this.ruleSetId = ruleSetId;
        markDirty();
    }

    public String getRuleSetId()
    {
        return ruleSetId;
    }

    @Required
    @Key
    public void setRegionKey(IGroupKey regionKey) throws PropertyValidationException
    {
        this.regionKey = regionKey;
        markDirty();
    }

    public IGroupKey getRegionKey()
    {
        return regionKey;
    }

    @Override
    public String[][] getComponents()
    {
	// The order is ruleId, ruleSetId, regionKey. String.valueOf turns a null region key into the
	// text "null", while null ids stay null.
	final String[][] components = {
	        {"ruleId", ruleId},
	        {"ruleSetId", ruleSetId},
	        {"regionKey", String.valueOf(regionKey)}
	};
        return components;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
