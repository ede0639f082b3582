/*
 * A timestamped rule keyed by IRuleDefinitionKey. Its rule id, rule set id and region key repeat
 * the three key properties, and it adds a descriptive name. Every setter may throw
 * PropertyValidationException.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

public interface IRuleDefinition
        extends IKeyedEntity<IRuleDefinitionKey>, ITimestampedEntity
{
    public static final String PROPERTY_RULE_ID = "ruleId";
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";    
    public static final String PROPERTY_REGION_KEY = "regionKey";
    /**
     * The region property names are dotted paths built from PROPERTY_REGION_KEY, so
     * PROPERTY_REGION_GROUP_ID is "regionKey.groupId". Renaming the base constant changes all
     * three.
     */
    public static final String PROPERTY_REGION_GROUP_ID = PROPERTY_REGION_KEY + ".groupId";
    public static final String PROPERTY_REGION_GROUP_HIERARCHY_ID = PROPERTY_REGION_KEY + ".groupHierarchyId";
    public static final String PROPERTY_REGION_GROUP_TYPE_ID = PROPERTY_REGION_KEY + ".groupTypeId";    
    public static final String PROPERTY_NAME = "name";
    
    /* Key properties */
    
    /**
     * @param ruleId
     *  Identifies the rule.
     */
    public void setRuleId(String ruleId)
            throws PropertyValidationException;

    /**
     * @see #setRuleId
     */
    public String getRuleId();

    /**
     * @param ruleSetId
     *  Identifies the rule set to which the rule belongs.
     */
    public void setRuleSetId(String ruleSetId)
            throws PropertyValidationException;

    /**
     * @see #setRuleSetId
     */
    public String getRuleSetId();    

    /**
     * The region is identified by an IGroupKey, not a plain string. The dotted property names
     * above address parts inside this key.
     */
    public void setRegionKey(IGroupKey regionKey)
            throws PropertyValidationException;

    /**
     * @see #setRegionKey
     */
    public IGroupKey getRegionKey();

    /**
     * @param name
     *  Describes the rule.
     */
    public void setName(String name)
            throws PropertyValidationException;

    /**
     * @see #setName
     */
    public String getName();

}
