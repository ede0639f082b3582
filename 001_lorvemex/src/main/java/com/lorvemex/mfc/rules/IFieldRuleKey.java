/*
 * Defines the key type for field rules: field id, rule id, rule set id and region key, declared in
 * schema MFC with change counting off. Its property constants mirror those of IFieldRule, but here
 * ruleSetId is also marked not nullable. The region key carries only an ext tag, with no
 * foreign-key or nullability metadata. Two groups are declared for splitting the region into group
 * ids or group type ids.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

/**
 * @ent.define 
 *     id="FieldRule"
 *     class="com.lorvemex.mfc.rules.IFieldRuleKey"
 *     schema="MFC"
 *     changeCount=false
 *     description="Field definition" 
 *     
 * @ent.group
 *     id="fieldRuleKeyRegionGroupIds"
 *     properties="regionGroupIds" 
 *         
 * @ent.group
 *     id="fieldRuleKeyRegionGroupTypeIds"
 *     properties="regionGroupTypeIds"
 *     
 *     
 */
public interface IFieldRuleKey
    extends IEntityKey
{
    /**
     * @ent.property
     *     searchable=true
     *     listable="fieldName"
     *     filterable=true
     *     !nullable
     */
    public static final String PROPERTY_FIELD_ID = "fieldId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.mfc.rules.IRuleDefinition"
     *     searchable=true
     *     sortable=false
     *     filterable=true
     *     !nullable
     */
    public static final String PROPERTY_RULE_ID = "ruleId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.mfc.rules.IRuleSet"
     *     searchable=true
     *     sortable=true
     *     filterable=true !nullable
     */
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";

    /**
     * @ent.property
     * ext=""
     */
    public static final String PROPERTY_REGION_KEY = "regionKey";

    /**
     * The fieldId is declared not nullable in the metadata. An implementation may reject a value
     * through PropertyValidationException.
     */
    public void setFieldId(String fieldId) throws PropertyValidationException;
    public String getFieldId();

    public void setRuleId(String ruleId) throws PropertyValidationException;
    public String getRuleId();

    public void setRuleSetId(String ruleSetId) throws PropertyValidationException;
    public String getRuleSetId();

    /**
     * The region key is the only key part here without a nullability rule in its metadata.
     */
    public void setRegionKey(IGroupKey regionKey) throws PropertyValidationException;
    public IGroupKey getRegionKey();
}
