package com.lorvemex.mfc.role;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.group.IGroupKey;

/**
 * The key of a role: the role identifier and the region that owns the role.
 */
public interface IRoleKey extends IEntityKey
{
    /**
     * Get the role identifier.
     *
     * @return The role identifier.
     */
    public String getRoleId();

    /**
     * Get the key of the region that owns the role.
     *
     * @return The group key of the region.
     */
    public IGroupKey getGroupKey();
}
