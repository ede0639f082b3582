/*
 * Contract for a group entity keyed by IGroupKey, placed at a numeric level within a group
 * hierarchy. A group records a group id for each of ten levels, reachable both through named
 * accessors and by index. It can also refer to a variant group, which has its own id, type,
 * hierarchy and level. Names are kept as ILocaleStrings, and the plain String name is deprecated.
 * Most setters declare PropertyValidationException.
 */
package com.lorvemex.mfc.group;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleStrings;

public interface IGroup extends IKeyedEntity<IGroupKey> {

	public static final String PROPERTY_GROUP_ID = "groupId";
	public static final String PROPERTY_GROUP_TYPE_ID = "groupTypeId";
	/**
	 * Hierarchy, type and group ids each have a variant counterpart below, so both sets of names
	 * must be kept in step when properties are renamed.
	 */
	public static final String PROPERTY_GROUP_HIERARCHY_ID = "groupHierarchyId";
	public static final String PROPERTY_VARIANT_GROUP_ID = "variantGroupId";
	public static final String PROPERTY_VARIANT_GROUP_TYPE_ID = "variantGroupTypeId";
	public static final String PROPERTY_VARIANT_GROUP_HIERARCHY_ID = "variantGroupHierarchyId";

	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_VARIANT_LEVEL = "variantLevel";
	public static final String PROPERTY_LEVEL = "level";
	public static final String PROPERTY_LEVEL_1_GROUP_ID = "level1GroupId";
	public static final String PROPERTY_LEVEL_2_GROUP_ID = "level2GroupId";
	public static final String PROPERTY_LEVEL_3_GROUP_ID = "level3GroupId";
	public static final String PROPERTY_LEVEL_4_GROUP_ID = "level4GroupId";
	public static final String PROPERTY_LEVEL_5_GROUP_ID = "level5GroupId";
	public static final String PROPERTY_LEVEL_6_GROUP_ID = "level6GroupId";
	public static final String PROPERTY_LEVEL_7_GROUP_ID = "level7GroupId";
	public static final String PROPERTY_LEVEL_8_GROUP_ID = "level8GroupId";
	public static final String PROPERTY_LEVEL_9_GROUP_ID = "level9GroupId";
	public static final String PROPERTY_LEVEL_10_GROUP_ID = "level10GroupId";
	/**
	 * The constant name is spelled REFERENECE, but its value matches the externalReferenceId
	 * accessors; code must refer to it by the constant name as it stands.
	 */
	public static final String PROPERTY_EXTERNAL_REFERENECE_ID = "externalReferenceId";
	
    public void setGroupId(String groupId) throws PropertyValidationException;

    public String getGroupId();

    /**
     * Only a getter is declared for the group type id here, so the interface gives no way to
     * change it.
     */
    public String getGroupTypeId();

    public void setGroupHierarchyId(String groupHierarchyId) throws PropertyValidationException;

    public String getGroupHierarchyId();

    /**
     * The level is held as a plain int. The ten named level id properties run from level1 to
     * level10.
     */
    public void setLevel(int level) throws PropertyValidationException;

    public int getLevel();

    public void setLevel10GroupId(String level10GroupId) throws PropertyValidationException;

    public String getLevel10GroupId();

    public void setLevel1GroupId(String level1GroupId) throws PropertyValidationException;

    public String getLevel1GroupId();

    public void setLevel2GroupId(String level2GroupId) throws PropertyValidationException;

    public String getLevel2GroupId();

    public void setLevel3GroupId(String level3GroupId) throws PropertyValidationException;

    public String getLevel3GroupId();

    public void setLevel4GroupId(String level4GroupId) throws PropertyValidationException;

    public String getLevel4GroupId();

    public void setLevel5GroupId(String level5GroupId) throws PropertyValidationException;

    public String getLevel5GroupId();

    public void setLevel6GroupId(String level6GroupId) throws PropertyValidationException;

    public String getLevel6GroupId();

    public void setLevel7GroupId(String level7GroupId) throws PropertyValidationException;

    public String getLevel7GroupId();

    public void setLevel8GroupId(String level8GroupId) throws PropertyValidationException;

    public String getLevel8GroupId();

    public void setLevel9GroupId(String level9GroupId) throws PropertyValidationException;

    public String getLevel9GroupId();

    /**
     * Gives all level group ids together, as an alternative to calling the ten named getters one
     * at a time.
     */
    public String[] getLevelGroupIds();

    /**
     * This is the indexed form of the named level accessors. The interface does not fix which
     * index value maps to which named level, so callers should check the implementation before
     * relying on a base.
     */
    public String getLevelGroupId(int level);

    public void setLevelGroupId(int level, String groupId) throws PropertyValidationException;

    /**
     * Deprecated in favour of getLocalisedName and setLocalisedName, which keep the name as
     * ILocaleStrings rather than as a single String.
     */
    @Deprecated
    public void setName(String name) throws PropertyValidationException;

    @Deprecated
    public String getName();

    public ILocaleStrings getLocalisedName();

    public void setLocalisedName(ILocaleStrings localisedName);

    public void setVariantGroupId(String variantGroupId ) throws PropertyValidationException;

    public String getVariantGroupId();

    public void setVariantGroupTypeId(String variantGroupTypeId ) throws PropertyValidationException;

    public String getVariantGroupTypeId();

    /**
     * Returns the variant as an IGroupKey, the same key type that identifies the group itself. The
     * interface declares no setter for it beside the separate variant id, type and hierarchy
     * setters.
     */
    public IGroupKey getVariantGroupKey();

    public void setVariantLevel(int variantLevel) throws PropertyValidationException;

    public int getVariantLevel();

    public void setVariantGroupHierarchyId(String variantGroupHierarchyId) throws PropertyValidationException;

    public String getVariantGroupHierarchyId();
    
    /**
     * Unlike most setters in this interface, this one declares no PropertyValidationException.
     */
    public void setExternalReferenceId(String externalReferenceId);

    public String getExternalReferenceId();

}
