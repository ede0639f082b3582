/*
 * Declares the rule-set entity, identified by a rule set id plus an optional region key. Both are
 * flagged as key parts and exposed through IKeyedEntity<IRuleSetKey>. A set also carries a display
 * name and the id of an application process that evaluates it. As on field rules, the region key
 * is split into group id plus hierarchy id, or group type id. Each pair belongs to one @ent.group
 * and is excluded from the other, so a region is stored either by group or by group type.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

/**
 *
 * @ent.definition
 *     id="blx:mfc.core"
 *     class="com.lorvemex.mfc.rules.IRuleSet"
 *     key="com.lorvemex.mfc.rules.IRuleSetKey"
 *     
 *
 * @ent.group
 *     id="ruleSetRegionGroupIds"
 *     properties="regionGroupIds"
 *     
 * @ent.group
 *     id="ruleSetRegionGroupTypeIds"
 *     properties="regionGroupTypeIds"      
 *     
 */
public interface IRuleSet
    extends IKeyedEntity<IRuleSetKey>, ITimestampedEntity
{

    /**
     * @ent.property
     *     searchable=true
     *     nullable=false
     *     keyPart=true
     */
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.core.group.IGroupKey"
     *     searchable=true
     *     nullable=true
     *     keyPart=true
     */
    public static final String PROPERTY_REGION_KEY = "regionKey";

    /**
     * @ent.property
     *     groupMember = "ruleSetRegionGroupIds"
     *     excludedFromGroups="ruleSetRegionGroupTypeIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_ID = "regionKey.groupId";

    /**
     * @ent.property
     *     groupMember = "ruleSetRegionGroupIds"
     *     excludedFromGroups="ruleSetRegionGroupTypeIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_HIERARCHY_ID = "regionKey.groupHierarchyId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.core.group.IGroupTypeKey"
     *     groupMember = "ruleSetRegionGroupTypeIds"
     *     excludedFromGroups="ruleSetRegionGroupIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_TYPE_ID = "regionKey.groupTypeId";

    /**
     * @ent.property
     *     searchable=true
     *     listable="name"
     *     filterable=true
     *     nullable=false
     */
    public static final String PROPERTY_NAME = "name";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.core.application.process.IApplicationProcessId"
     *     searchable=false
     *     filterable=true
     *     nullable=false
     */
    public static final String PROPERTY_RULE_SET_EVALUATOR_PROCESS_ID = "ruleSetEvaluatorProcessId";

    /**
     * The rule set id is declared not nullable and is a key part. Changing it changes the identity
     * of the set.
     */
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException;
    public String getRuleSetId();

    /**
     * The region key is nullable, and its three sub-properties depend on it.
     */
    public void setRegionKey(IGroupKey regionKey) throws PropertyValidationException;
    public IGroupKey getRegionKey();

    /**
     * The name is not nullable and is the listable label shown for the set.
     */
    public void setName(String name) throws PropertyValidationException;
    public String getName();

    /**
     * Must reference an IApplicationProcessId, per its foreignKeyTo tag. It is filterable but not
     * searchable.
     */
    public void setRuleSetEvaluatorProcessId(String ruleSetEvaluatorProcessId) throws PropertyValidationException;
    public String getRuleSetEvaluatorProcessId();
}
