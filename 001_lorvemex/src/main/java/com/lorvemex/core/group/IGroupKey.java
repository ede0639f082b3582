package com.lorvemex.core.group;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The key of a group: the group id, its group type and its group hierarchy, and optionally the variant group (for
 * example the region) that the group belongs to.
 */
public interface IGroupKey extends IEntityKey
{
    /**
     * Get the group id.
     *
     * @return The group id.
     */
    public String getGroupId();

    /**
     * Get the group type id.
     *
     * @return The group type id.
     */
    public String getGroupTypeId();

    /**
     * Get the group hierarchy id.
     *
     * @return The group hierarchy id.
     */
    public String getGroupHierarchyId();

    /**
     * Get the variant group id.
     *
     * @return The variant group id.
     */
    public String getVariantGroupId();

    /**
     * Set the variant group id.
     *
     * @param variantGroupId
     *            The variant group id.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setVariantGroupId(String variantGroupId) throws PropertyValidationException;

    /**
     * Get the variant group type id.
     *
     * @return The variant group type id.
     */
    public String getVariantGroupTypeId();

    /**
     * Set the variant group type id.
     *
     * @param variantGroupTypeId
     *            The variant group type id.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setVariantGroupTypeId(String variantGroupTypeId) throws PropertyValidationException;

    /**
     * Get the variant group hierarchy id.
     *
     * @return The variant group hierarchy id.
     */
    public String getVariantGroupHierarchyId();

    /**
     * Set the variant group hierarchy id.
     *
     * @param variantGroupHierarchyId
     *            The variant group hierarchy id.
     * @throws PropertyValidationException
     *             If the value is invalid.
     */
    public void setVariantGroupHierarchyId(String variantGroupHierarchyId) throws PropertyValidationException;

    /**
     * Get the key of the variant group of this key.
     *
     * @return A key of the variant group type, id and hierarchy id.
     */
    public IGroupKey getVariantGroupKey();
}
