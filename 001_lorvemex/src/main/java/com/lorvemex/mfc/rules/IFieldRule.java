/*
 * Declares the persisted field-rule entity: a field id bound to one rule definition and one rule
 * set, scoped by an optional region key, plus a mandatory flag and a field validator definition
 * reference. The @ent.property tags on the name constants hold the storage, search, filter and key
 * metadata for each property. Rule set id and region key are flagged as key parts. The three
 * regionKey sub-properties split a region into either group id plus hierarchy id or group type id:
 * each pair belongs to one group and is excluded from the other, and all three depend on regionKey
 * being set.
 */
package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionKey;

/**
 *
 * @ent.definition
 *     id="blx:mfc.core"
 *     class="com.lorvemex.mfc.rules.IFieldRule"
 *     key="com.lorvemex.mfc.rules.IFieldRuleKey"
 *     
 *
 * @ent.group
 *     id="fieldRuleRegionGroupIds"
 *     properties="regionGroupIds" 
 *       
 * @ent.group
 *     id="fieldRuleRegionGroupTypeIds"
 *     properties="regionGroupTypeIds"
 *     
 */
public interface IFieldRule
    extends IKeyedEntity<IFieldRuleKey>, ITimestampedEntity
{
    /**
     * @ent.property
     *     searchable=true
     *     listable="fieldName"
     *     filterable=true
     *     !nullable
     *     length="25"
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
     *     filterable=true
     *     keyPart=true
     */
    public static final String PROPERTY_RULE_SET_ID = "ruleSetId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.core.group.IGroupKey"
     *     searchable=true
     *     filterable=true
     *     nullable=true
     *     keyPart=true
     *     ext=""
     */
    public static final String PROPERTY_REGION_KEY = "regionKey";

    /**
     * @ent.property
     *     groupMember = "fieldRuleRegionGroupIds"
     *     excludedFromGroups="fieldRuleRegionGroupTypeIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_ID = "regionKey.groupId";

    /**
     * @ent.property
     *     groupMember = "fieldRuleRegionGroupIds"
     *     excludedFromGroups="fieldRuleRegionGroupTypeIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_HIERARCHY_ID = "regionKey.groupHierarchyId";

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.core.group.IGroupTypeKey"
     *     groupMember = "fieldRuleRegionGroupTypeIds"
     *     excludedFromGroups="fieldRuleRegionGroupIds"
     *     dependsOn="regionKey"
     */
    public static final String PROPERTY_REGION_GROUP_TYPE_ID = "regionKey.groupTypeId";

    /**
     * The metadata marks fieldId as not nullable with a length of 25. The setter declares
     * PropertyValidationException, so an implementation may reject a value.
     */
    public void setFieldId(String fieldId) throws PropertyValidationException;
    public String getFieldId();

    /**
     * regionKey is nullable per its metadata, and the regionKey.* sub-properties above are derived
     * from whatever key is stored here.
     */
    public void setRegionKey(IGroupKey regionKey) throws PropertyValidationException;
    public IGroupKey getRegionKey();

    /**
     * The ruleId must name an existing IRuleDefinition, as its foreignKeyTo metadata declares.
     */
    public void setRuleId(String ruleId) throws PropertyValidationException;
    public String getRuleId();

    /**
     * The ruleSetId references an IRuleSet and, together with regionKey, forms part of the entity
     * key.
     */
    public void setRuleSetId(String ruleSetId) throws PropertyValidationException;
    public String getRuleSetId();

    /**
     * No metadata tag sits here. IFieldRuleServer declares the mandatory property as filterable
     * and not nullable.
     */
    public void setMandatory(boolean mandatory) throws PropertyValidationException;
    public boolean getMandatory();

    /**
     * @ent.property
     *     foreignKeyTo="com.lorvemex.coreUI.fieldValidatorDefinition.IFieldValidatorDefinitionKey"
     */
    public void setFieldValidatorDefinitionKey(IFieldValidatorDefinitionKey fieldValidatorDefinitionKey)
        throws PropertyValidationException;
    /**
     * The foreignKeyTo tag for this property is on the setter above, not on a name constant.
     */
    public IFieldValidatorDefinitionKey getFieldValidatorDefinitionKey();
}
