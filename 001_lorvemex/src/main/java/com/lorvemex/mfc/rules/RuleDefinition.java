/*
 * Holds one rule definition (rule id, rule set id, region key and name, plus a last-updated time)
 * as a JAXB-serialisable entity. The key accessors pair with RuleDefinitionKey. getKey builds a
 * new key from the three identity fields, and setKeyProperties copies them back from a key. The
 * String getters turn null into the empty string, while getKey passes the raw fields through, so a
 * key built from a fresh instance holds nulls. The static QName and data type identify the entity
 * to the framework and in XML.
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

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RuleDefinition", namespace="http://www.lorvemex.com/retail",
         propOrder = {"name","lastUpdated","regionKey","ruleId","ruleSetId"})
@XmlRootElement(name = "ruleDefinition", namespace="http://www.lorvemex.com/retail")
public class RuleDefinition implements IRuleDefinition, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "ruleDefinition";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.rules.RuleDefinition";

    // Registers the data type name against the IRuleDefinition interface name. getEntityDataType
    // returns this shared instance.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IRuleDefinition.class.getName());

    // The three length limits are also used by RuleDefinitionKey's validators, so both classes
    // enforce the same bounds.
    public static final int MAX_RULE_SET_ID_LENGTH = 20;

    public static final int MAX_RULE_ID_LENGTH = 20;

    public static final int MAX_NAME_LENGTH = 30;

    private Date lastUpdated = null;

    // Starts as an empty GroupKey rather than null. It is written to XML under the element name
    // regionId.
    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey regionKey = new GroupKey();

    private String ruleId = null;

    private String ruleSetId = null;

    private String name = null;

    // An id excluded from XML and from the key.
    @XmlTransient
    private String id = null;

    public RuleDefinition()
    {
        super();
    }

    @Override
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    // The annotations require a rule id of 1 to 20 characters and mark it as a key part. The body
    // only stores the value, so the checks rely on whatever processes these annotations.
    @Override
    @Required
    @Key
    @ValidateString(minLength = 1, maxLength = MAX_RULE_ID_LENGTH)
    public void setRuleId(String ruleId) throws PropertyValidationException
    {
        this.ruleId = ruleId;
    }

    @Override
    public String getRuleId()
    {
        // Returns "" for an unset id, so callers never see null here. getKey still uses the raw
        // field.
        return ruleId == null ? "" : ruleId;
    }

    // Only a maximum of 20 is declared here, while RuleDefinitionKey also demands at least 1
    // character.
    @Override
    @ValidateString(maxLength = MAX_RULE_SET_ID_LENGTH)
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException
    {
        this.ruleSetId = ruleSetId;
    }

    @Override
    public String getRuleSetId()
    {
        return ruleSetId == null ? "" : ruleSetId;
    }

    // Required and part of the key. A null stored here replaces the default GroupKey.
    @Override
    @Required
    @Key
    public void setRegionKey(IGroupKey regionKey) throws PropertyValidationException
    {
        this.regionKey = regionKey;

    }

    @Override
    public IGroupKey getRegionKey()
    {
        return regionKey;
    }

    @Override
    @ValidateString(minLength = 1, maxLength = MAX_NAME_LENGTH)
    public void setName(String name) throws PropertyValidationException
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name == null ? "" : name;
    }

    @Override
    public IRuleDefinitionKey getKey()
    {
        // A new key is created on every call from the raw fields, so nulls are not converted to
        // "".
        return new RuleDefinitionKey(ruleId, ruleSetId, regionKey);
    }

    @Override
    public void setKeyProperties(IRuleDefinitionKey key)
    {
        // Overwrites all three identity fields from the key. A null key throws
        // NullPointerException.
        ruleId = key.getRuleId();
        ruleSetId = key.getRuleSetId();
        regionKey = key.getRegionKey();
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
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
