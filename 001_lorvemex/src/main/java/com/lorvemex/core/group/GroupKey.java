package com.lorvemex.core.group;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.group.Group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a group. The group type, group and group hierarchy ids name the group; the variant ids name the
 * variant group (such as a region) that the group belongs to, and are null when the group has no variant.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupKey", namespace = "http://www.lorvemex.com/retail", propOrder = { "groupId", "groupTypeId",
    "groupHierarchyId", "variantGroupId", "variantGroupTypeId", "variantGroupHierarchyId" })
@XmlRootElement(name = "groupKey", namespace = "http://www.lorvemex.com/retail")
public class GroupKey extends BaseEntityComplexKey implements IGroupKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the key.
     */
    public static final String ENTITY_NAME = "groupKey";

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * The name under which a group key is held in process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.GroupKey";

    /**
     * The application process data type for the key.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
                    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IGroupKey.class.getName());

    private String groupId = null;

    private String groupTypeId = null;

    private String groupHierarchyId = null;

    private String variantGroupId = null;

    private String variantGroupTypeId = null;

    private String variantGroupHierarchyId = null;

    /**
     * Create an empty key.
     */
    public GroupKey()
    {
    }

    /**
     * Create a key of a group with no variant.
     *
     * @param groupTypeId
     *            The group type id.
     * @param groupId
     *            The group id.
     * @param groupHierarchyId
     *            The group hierarchy id.
     */
    public GroupKey(String groupTypeId, String groupId, String groupHierarchyId)
    {
        this.groupTypeId = groupTypeId;
        this.groupId = groupId;
        this.groupHierarchyId = groupHierarchyId;
    }

    /**
     * Create a key of a group in a variant group.
     *
     * @param groupTypeId
     *            The group type id.
     * @param groupId
     *            The group id.
     * @param groupHierarchyId
     *            The group hierarchy id.
     * @param variantGroupTypeId
     *            The variant group type id.
     * @param variantGroupId
     *            The variant group id.
     * @param variantGroupHierarchyId
     *            The variant group hierarchy id.
     */
    public GroupKey(String groupTypeId, String groupId, String groupHierarchyId, String variantGroupTypeId,
                    String variantGroupId, String variantGroupHierarchyId)
    {
        this(groupTypeId, groupId, groupHierarchyId);
        this.variantGroupTypeId = variantGroupTypeId;
        this.variantGroupId = variantGroupId;
        this.variantGroupHierarchyId = variantGroupHierarchyId;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public String getGroupTypeId()
    {
        return groupTypeId;
    }

    @Override
    public String getGroupHierarchyId()
    {
        return groupHierarchyId;
    }

    @Override
    public String getVariantGroupId()
    {
        return variantGroupId;
    }

    @Override
    public void setVariantGroupId(String variantGroupId) throws PropertyValidationException
    {
        this.variantGroupId = variantGroupId;
        markDirty();
    }

    @Override
    public String getVariantGroupTypeId()
    {
        return variantGroupTypeId;
    }

    @Override
    public void setVariantGroupTypeId(String variantGroupTypeId) throws PropertyValidationException
    {
        this.variantGroupTypeId = variantGroupTypeId;
        markDirty();
    }

    @Override
    public String getVariantGroupHierarchyId()
    {
        return variantGroupHierarchyId;
    }

    @Override
    public void setVariantGroupHierarchyId(String variantGroupHierarchyId) throws PropertyValidationException
    {
        this.variantGroupHierarchyId = variantGroupHierarchyId;
        markDirty();
    }

    @Override
    public IGroupKey getVariantGroupKey()
    {
        return new GroupKey(variantGroupTypeId, variantGroupId, variantGroupHierarchyId);
    }

    /**
     * Get the components of the key: the three group ids, then the three variant ids.
     *
     * @return The components.
     */
    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "groupId", groupId }, { "groupTypeId", groupTypeId },
            { "groupHierarchyId", groupHierarchyId }, { "variantGroupId", variantGroupId },
            { "variantGroupTypeId", variantGroupTypeId }, { "variantGroupHierarchyId", variantGroupHierarchyId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return Group.ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
