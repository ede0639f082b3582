package com.lorvemex.mfc.group;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.localisation.LocaleUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A class representing the state of an Lorvemex MFC Group.
 *
 * The Group value class represents the data for a group entity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Group",
         namespace = "http://www.lorvemex.com/retail",
         propOrder={"groupId", "groupTypeId", "groupHierarchyId", "level",
                    "level10GroupId", "level1GroupId", "level2GroupId", 
                    "level3GroupId", "level4GroupId", "level5GroupId", 
                    "level6GroupId", "level7GroupId", "level8GroupId", 
                    "level9GroupId", "name", "localisedName", 
                    "variantGroupId", "variantGroupTypeId", 
                    "variantGroupHierarchyId", "variantLevel", 
                    "externalReferenceId", "lastUpdated"})
@XmlRootElement(name = "group", namespace = "http://www.lorvemex.com/retail")
public class Group implements IGroup, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;


    /**
     * The name of the group entity.
     */
    public static final String ENTITY_NAME = "group";


    /**
     * The QName of the group entity.
     */
    public static final QName ENTITY_QNAME =
        new QName("http://www.lorvemex.com/retail", "group",
                  "retail");


    /**
     * The name under which an {@link IGroup} object is held in process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Group";


    /**
     * A data type definition to wrap the group data type name.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IGroup.class.getName());


    /**
     * The name under which a list of group objects are named in process data.
     */
    public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.GroupsList";


    /**
     * A data type definition to wrap the group list data name.
     */
    public static final IApplicationProcessDataType ENTITY_LIST_DATA =
        new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());


    /**
     * The maximum size of a group ID.
     */
    public static final int MAX_GROUP_ID_LENGTH = 20;


    /**
     * The maximum size of a group type ID.
     */
    public static final int MAX_GROUP_TYPE_ID_LENGTH = 30;


    /**
     * The minimum group level.
     */
    public static final int MIN_LEVEL = 1;


    /**
     * The maximum group level.
     */
    public static final int MAX_LEVEL = 10;


    /**
     * The maximum length of a name string.
     */
    public static final int MAX_NAME_LENGTH = 40;


    /**
     * The maximum length of an external reference ID.
     */
    public static final int MAX_EXTERNAL_REFERENCE_ID_LENGTH = 100;


    // Every field that is not @XmlTransient must also appear in the @XmlType propOrder list. If a
    // field is added without it, JAXB rejects the class when the context is built.
    private String groupId = null;


    // This defaults to "group", the same text as ENTITY_NAME. There is no public setter, so only
    // the protected constructor or setKeyProperties can change it.
    private String groupTypeId = "group";


    private String groupHierarchyId = null;


    private Integer level = null;


    private String level10GroupId = null;


    private String level1GroupId = null;


    private String level2GroupId = null;


    private String level3GroupId = null;


    private String level4GroupId = null;


    private String level5GroupId = null;


    private String level6GroupId = null;


    private String level7GroupId = null;


    private String level8GroupId = null;


    private String level9GroupId = null;


    // The field's declared type is an interface, which JAXB cannot instantiate, so the concrete
    // LocaleStrings class is named for unmarshalling. It starts non-null with the name length
    // limit.
    @XmlElement(type = LocaleStrings.class)
    private ILocaleStrings localisedName = new LocaleStrings(MAX_NAME_LENGTH);


    private String variantGroupId = null;


    private String variantGroupTypeId = null;


    private String variantGroupHierarchyId = null;


    private Integer variantLevel = null;


    private String externalReferenceId = null;


    private Date lastUpdated = null;


    // This is excluded from XML and from propOrder, so it is lost on a marshal/unmarshal round
    // trip.
    @XmlTransient
    private String id = null;


    /**
     * Constructor.
     */
    public Group()
    {
        // Empty constructor required for JAXB bean compatibility.
    }


    /**
     * Constructor.
     *
     * @param group_type_id The type ID of the group to create.
     */
    protected Group(String group_type_id)
    {
        // This is stored as given. A null type reads back as "" from getGroupTypeId but goes into
        // getKey as null.
        this.groupTypeId = group_type_id;
    }


    /**
     * Set the group ID.
     * 
     * @param group_id the value of the Group ID.
     * @throws PropertyValidationException if the value given is invalid for the ID field.
     */
    @Required
    @Key
    @ValidateString(minLength  = 1, maxLength = MAX_GROUP_ID_LENGTH)
    public void setGroupId(String group_id)
        throws PropertyValidationException
    {
        // The body stores the value unchecked. The 1 to 20 character, required and key rules are
        // only declared by the annotations above.
        this.groupId = group_id;
    }


    /**
     * Get the group ID.
     */
    @Override
    public String getGroupId()
    {
        // Null fields read back as "", so callers of the string getters never see null. The key
        // methods read the fields directly and do not follow this rule.
        return (groupId == null ? "" : groupId);
    }


    /**
     * Get the group type ID.
     */
    @Override
    public String getGroupTypeId()
    {
        return (groupTypeId == null ? "" : groupTypeId);
    }


    /**
     * Set the group hierarchy ID.
     * 
     * @param group_hierarchy_id the value of the Group Hierarchy ID.
     * @throws PropertyValidationException if the value given is invalid for the Hierarchy ID field.
     */
    @Key
    @ValidateString(minLength  = 0, maxLength = MAX_GROUP_ID_LENGTH)
    public void setGroupHierarchyId(String group_hierarchy_id)
        throws PropertyValidationException
    {
        // minLength 0 lets an empty hierarchy ID through, unlike groupId, which needs at least one
        // character.
        this.groupHierarchyId = group_hierarchy_id;
    }


    /**
     * Get the group hierarchy ID.
     */
    @Override
    public String getGroupHierarchyId()
    {
        return (groupHierarchyId == null ? "" : groupHierarchyId);
    }


    /**
     * Set the group level.
     * 
     * @param level the level of the group.
     * @throws PropertyValidationException if the group level is out of range.
     */
    @Required
    @ValidateInteger(minValue  = MIN_LEVEL, maxValue = MAX_LEVEL)
    public void setLevel(int level)
        throws PropertyValidationException
    {
        this.level = level;
    }


    /**
     * Get the group level.
     */
    @Override
    public int getLevel()
    {
        // An unset level reads as 0, which is below MIN_LEVEL, so 0 tells callers that setLevel
        // has not been called.
        return (level == null ? 0 : level);
    }


    /**
     * Set the group level 10 group ID as part of the group hierarchy.
     *
     * @param level_10_group_id the value of the Level 10 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel10GroupId(String level_10_group_id)
        throws PropertyValidationException
    {
        // The level group ID setters declare only a maximum of MAX_GROUP_ID_LENGTH, so empty or
        // null values are allowed at every level.
        this.level10GroupId = level_10_group_id;
    }


    /**
     * Get the Level 10 group ID.
     */
    public String getLevel10GroupId()
    {
        return (level10GroupId == null ? "" : level10GroupId);
    }


    /**
     * Set the Level 1 group ID as part of the group hierarchy.
     *
     * @param level_1_group_id the value of the Level 1 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel1GroupId(String level_1_group_id)
        throws PropertyValidationException
    {
        this.level1GroupId = level_1_group_id;
    }


    /**
     * Get the Level 1 group ID.
     */
    public String getLevel1GroupId()
    {
        return (level1GroupId == null ? "" : level1GroupId);
    }


    /**
     * Set the Level 2 group ID as part of the group hierarchy.
     *
     * @param level_2_group_id the value of the Level 2 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel2GroupId(String level_2_group_id)
        throws PropertyValidationException
    {
        this.level2GroupId = level_2_group_id;
    }


    /**
     * Get the Level 2 group ID.
     */
    public String getLevel2GroupId()
    {
        return (level2GroupId == null ? "" : level2GroupId);
    }


    /**
     * Set the Level 3 group ID as part of the group hierarchy.
     *
     * @param level_3_group_id the value of the Level 3 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel3GroupId(String level_3_group_id)
        throws PropertyValidationException
    {
        this.level3GroupId = level_3_group_id;
    }


    /**
     * Get the Level 3 group ID.
     */
    public String getLevel3GroupId()
    {
        return (level3GroupId == null ? "" : level3GroupId);
    }


    /**
     * Set the Level 4 group ID as part of the group hierarchy.
     *
     * @param level_4_group_id the value of the Level 4 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel4GroupId(String level_4_group_id)
        throws PropertyValidationException
    {
        this.level4GroupId = level_4_group_id;
    }


    /**
     * Get the Level 4 group ID.
     */
    public String getLevel4GroupId()
    {
        return (level4GroupId == null ? "" : level4GroupId);
    }


    /**
     * Set the Level 5 group ID as part of the group hierarchy.
     *
     * @param level_5_group_id the value of the Level 5 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel5GroupId(String level_5_group_id)
        throws PropertyValidationException
    {
        this.level5GroupId = level_5_group_id;
    }


    /**
     * Get the Level 5 group ID.
     */
    public String getLevel5GroupId()
    {
        return (level5GroupId == null ? "" : level5GroupId);
    }


    /**
     * Set the Level 6 group ID as part of the group hierarchy.
     *
     * @param level_6_group_id the value of the Level 6 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel6GroupId(String level_6_group_id)
        throws PropertyValidationException
    {
        this.level6GroupId = level_6_group_id;
    }


    /**
     * Get the Level 6 group ID.
     */
    public String getLevel6GroupId()
    {
        return (level6GroupId == null ? "" : level6GroupId);
    }


    /**
     * Set the Level 7 group ID as part of the group hierarchy.
     *
     * @param level_7_group_id the value of the Level 7 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel7GroupId(String level_7_group_id)
        throws PropertyValidationException
    {
        this.level7GroupId = level_7_group_id;
    }


    /**
     * Get the Level 7 group ID.
     */
    public String getLevel7GroupId()
    {
        return (level7GroupId == null ? "" : level7GroupId);
    }


    /**
     * Set the Level 8 group ID as part of the group hierarchy.
     *
     * @param level_8_group_id the value of the Level 8 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel8GroupId(String level_8_group_id)
        throws PropertyValidationException
    {
        this.level8GroupId = level_8_group_id;
    }


    /**
     * Get the Level 8 group ID.
     */
    public String getLevel8GroupId()
    {
        return (level8GroupId == null ? "" : level8GroupId);
    }


    /**
     * Set the Level 9 group ID as part of the group hierarchy.
     *
     * @param level_9_group_id the value of the Level 9 group ID.
     * @throws PropertyValidationException if the value given is invalid for 
     * this hierarchy level.
     */
    @ValidateString(maxLength = MAX_GROUP_ID_LENGTH)
    public void setLevel9GroupId(String level_9_group_id)
        throws PropertyValidationException
    {
        this.level9GroupId = level_9_group_id;
    }


    /**
     * Get the Level 9 group ID.
     */
    public String getLevel9GroupId()
    {
        return (level9GroupId == null ? "" : level9GroupId);
    }


    /**
     * Get all the hierarchy level group IDs.
     */
    @Override
    public String[] getLevelGroupIds()
    {
        // Index i holds the level i+1 ID: [0] is level 1 and [9] is level 10, although level 10
        // comes first among the fields and in propOrder. No entry is ever null, because unset
        // levels come back as "".
        return new String[] {
            getLevel1GroupId(),
            getLevel2GroupId(),
            getLevel3GroupId(),
            getLevel4GroupId(),
            getLevel5GroupId(),
            getLevel6GroupId(),
            getLevel7GroupId(),
            getLevel8GroupId(),
            getLevel9GroupId(),
            getLevel10GroupId()
        };
    }


    /**
     * Get the group ID for a specific hierarchy level.
     */
    @Override
    public String getLevelGroupId(int level)
    {
        switch (level)
        {
            case 1:
                return getLevel1GroupId();
            case 2:
                return getLevel2GroupId();
            case 3:
                return getLevel3GroupId();
            case 4:
                return getLevel4GroupId();
            case 5:
                return getLevel5GroupId();
            case 6:
                return getLevel6GroupId();
            case 7:
                return getLevel7GroupId();
            case 8:
                return getLevel8GroupId();
            case 9:
                return getLevel9GroupId();
            case 10:
                return getLevel10GroupId();
            default:
                // Any level outside 1 to 10, such as 0 or 11, gives null here, while the per-level
                // getters never return null.
                return null;
        }
    }


    /**
     * Set the group ID for a specific hierarchy level.
     */
    public void setLevelGroupId(int level, String group_id)
        throws PropertyValidationException
    {
        // A level outside 1 to 10 matches no case, so the call returns without storing anything
        // and without throwing.
        switch (level)
        {
            case 1:
                setLevel1GroupId(group_id);
                break;
            case 2:
                setLevel2GroupId(group_id);
                break;
            case 3:
                setLevel3GroupId(group_id);
                break;
            case 4:
                setLevel4GroupId(group_id);
                break;
            case 5:
                setLevel5GroupId(group_id);
                break;
            case 6:
                setLevel6GroupId(group_id);
                break;
            case 7:
                setLevel7GroupId(group_id);
                break;
            case 8:
                setLevel8GroupId(group_id);
                break;
            case 9:
                setLevel9GroupId(group_id);
                break;
            case 10:
                setLevel10GroupId(group_id);
                break;
        }
    }


    /**
     * Set the name of the group.
     *
     * @param name the value of the name
     * @throws PropertyValidationException if the value given is invalid.
     * @deprecated Use {@link #setLocalisedName} instead, and specify the locale.
     */
    @Deprecated
    @Required
    @ValidateString(maxLength = MAX_NAME_LENGTH)
    public void setName(String name)
        throws PropertyValidationException
    {
        // Only the default-locale entry is written. Names already stored for other locales in
        // localisedName are kept.
        localisedName.setString(name, LocaleUtils.getDefaultLocale());
    }


    /**
     * Get the name.
     *
     * @return the name of the group.
     * @deprecated Use {@link #getLocalisedName} instead.
     */
    @Deprecated
    @XmlElement(name = "name")
    public String getName()
    {
        // Because the getter carries @XmlElement, JAXB binds "name" as an extra property alongside
        // the field-bound localisedName, matching the "name" entry in propOrder.
        return (localisedName.getString());
    }


    /**
     * Set the localised name for this object.
     */
    public void setLocalisedName(ILocaleStrings local_name)
    {
        // A null argument is replaced with a fresh empty LocaleStrings, so localisedName is never
        // null and setName/getName can call it without a check.
        this.localisedName = (local_name != null
                              ? local_name
                              : new LocaleStrings(MAX_NAME_LENGTH));
    }


    /**
     * Get the localised name for this object.
     */
    public ILocaleStrings getLocalisedName()
    {
        // The held instance is returned, not a copy, so changes the caller makes to it change this
        // group's name.
        return (this.localisedName);
    }


    /**
     * Set the variant group ID.
     * 
     * @param variant_group_id the value of the Variant Group ID.
     * @throws PropertyValidationException if the value given is invalid for the ID field.
     */
    @Key
    @ValidateString(minLength  = 0, maxLength = MAX_GROUP_ID_LENGTH)
    public void setVariantGroupId(String variant_group_id)
        throws PropertyValidationException
    {
        this.variantGroupId = variant_group_id;
    }


    /**
     * Get the variant group ID.
     */
    @Override
    public String getVariantGroupId()
    {
        return (variantGroupId == null ? "" : variantGroupId);
    }


    /**
     * Set the variant group type ID.
     * 
     * @param variant_group_type_id the value of the Variant Group Type ID.
     * @throws PropertyValidationException if the value given is invalid for the type ID field.
     */
    @Key
    @ValidateString(minLength  = 0, maxLength = MAX_GROUP_TYPE_ID_LENGTH)
    public void setVariantGroupTypeId(String variant_group_type_id)
        throws PropertyValidationException
    {
        // The variant type ID is checked against MAX_GROUP_TYPE_ID_LENGTH (30), while the variant
        // group and hierarchy IDs use MAX_GROUP_ID_LENGTH (20).
        this.variantGroupTypeId = variant_group_type_id;
    }


    /**
     * Get the variant group type ID.
     */
    @Override
    public String getVariantGroupTypeId()
    {
        return (variantGroupTypeId == null ? "" : variantGroupTypeId);
    }


    /**
     * Set the variant group hierarchy ID.
     * 
     * @param variant_group_hierarchy_id the value of the Variant Group Hierarchy ID.
     * @throws PropertyValidationException if the value given is invalid for the Hierarchy ID field.
     */
    @Key
    @ValidateString(minLength  = 0, maxLength = MAX_GROUP_ID_LENGTH)
    public void setVariantGroupHierarchyId(String variant_group_hierarchy_id)
        throws PropertyValidationException
    {
        this.variantGroupHierarchyId = variant_group_hierarchy_id;
    }


    /**
     * Get the variant group hierarchy ID.
     */
    @Override
    public String getVariantGroupHierarchyId()
    {
        return (variantGroupHierarchyId == null ? "" : variantGroupHierarchyId);
    }


    /**
     * Set the variant group level.
     * 
     * @param variant_level the level of the variant group.
     * @throws PropertyValidationException if the variant group level is out of range.
     */
    @ValidateInteger(minValue  = 0, maxValue = MAX_LEVEL)
    public void setVariantLevel(int variant_level)
        throws PropertyValidationException
    {
        // Unlike setLevel, 0 is accepted here. Since getVariantLevel also returns 0 when unset, an
        // explicit 0 cannot be told apart from no value.
        this.variantLevel = variant_level;
    }


    /**
     * Get the key for the variant group.
     */
    public IGroupKey getVariantGroupKey()
    {
        // Built from the variant getters, so an absent part is empty whether it was set to null or
        // to "". It uses the three-part GroupKey constructor, without the owning group's own parts.
        return new GroupKey(getVariantGroupTypeId(), getVariantGroupId(),
                            getVariantGroupHierarchyId());
    }


    /**
     * Get the variant group level.
     */
    public int getVariantLevel()
    {
        return (variantLevel == null ? 0 : variantLevel);
    }


    /**
     * Set the external reference ID.
     *
     * @param reference_id The external reference ID.
     */
    public void setExternalReferenceId(String reference_id)
    {
        // No validation annotation applies here; the value is stored as given and reads back as ""
        // when null.
        this.externalReferenceId = reference_id;
    }


    /**
     * Get the external reference ID for the group.
     */
    public String getExternalReferenceId()
    {
        return (externalReferenceId == null ? "" : externalReferenceId);
    }


    /**
     * Get the key for this group.
     */
    @Override
    public IGroupKey getKey()
    {
        // The raw fields are passed, not the getters, so an unset part goes into the key as null
        // where its getter would give "". A group with only groupId set still carries groupTypeId
        // "group" in its key.
        return new GroupKey(groupTypeId, groupId, groupHierarchyId,
                            variantGroupTypeId, variantGroupId,
                            variantGroupHierarchyId);
    }


    /**
     * Set the key of this group by choosing the correct properties
     * of {@link IGroupKey} to use as the matching properties of this
     * group.
     */
    @Override
    public void setKeyProperties(IGroupKey group_key)
    {
        // Every key part is copied straight into the fields, bypassing the setter annotations, so
        // the values are not length-checked here. A null group_key throws NullPointerException.
        // Level, level group IDs and name are left unchanged.
        this.groupTypeId = group_key.getGroupTypeId();
        this.groupId = group_key.getGroupId();
        this.groupHierarchyId = group_key.getGroupHierarchyId();
        this.variantGroupTypeId = group_key.getVariantGroupTypeId();
        this.variantGroupId = group_key.getVariantGroupId();
        this.variantGroupHierarchyId
            = group_key.getVariantGroupHierarchyId();

    }


    /**
     * Get the ID of this object.
     */
    public String getId()
    {
        // Unlike the other string getters, this returns null when unset.
        return this.id;
    }


    /**
     * Set the ID of this object.
     */
    public void setId(String id)
    {
        this.id = id;
    }


    /**
     * {@inheritDoc}
     */
    public void setLastUpdated(Date set)
    {
        // The caller's Date object is kept as is, so later changes the caller makes to it show
        // through getLastUpdated.
        lastUpdated = set;
    }


    /**
     * {@inheritDoc}
     */
    public Date getLastUpdated()
    {
        return (lastUpdated);
    }


    /**
     * {@inheritDoc}
     */
    public QName getEntityQName()
    {
        return (ENTITY_QNAME);
    }

}
