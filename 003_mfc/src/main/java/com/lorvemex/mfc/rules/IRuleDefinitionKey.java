/*
 * Key for a rule definition, made of three parts: a rule id, a rule set id and an IGroupKey
 * region. Its property name constants match those on IRuleDefinition. It holds the two parts of
 * the rule set key plus the rule id.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

public interface IRuleDefinitionKey
        extends IEntityKey
{
    public static final String PROPERTY_RULE_ID = "ruleId";
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";    
    public static final String PROPERTY_REGION_KEY = "regionKey";
    
    public void setRuleId(String ruleId)
            throws PropertyValidationException;

    public String getRuleId();

    public void setRuleSetId(String ruleSetId)
            throws PropertyValidationException;

    public String getRuleSetId();
    
    public void setRegionKey(IGroupKey regionKey)
            throws PropertyValidationException;

    public IGroupKey getRegionKey();    
}
