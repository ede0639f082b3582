/*
 * Key for a rule set, made of two parts: a rule set id string and an IGroupKey region. Both
 * setters may throw PropertyValidationException, and the property name strings match those on the
 * rule definition key.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

public interface IRuleSetKey
        extends IEntityKey
{
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";
    public static final String PROPERTY_REGION_KEY = "regionKey";
    
    public void setRuleSetId(String ruleSetId)
            throws PropertyValidationException;

    public String getRuleSetId();    

    public void setRegionKey(IGroupKey regionKey)
            throws PropertyValidationException;

    public IGroupKey getRegionKey();
}
