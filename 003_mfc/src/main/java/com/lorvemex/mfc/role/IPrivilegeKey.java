package com.lorvemex.mfc.role;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a privilege: the privilege identifier.
 */
public interface IPrivilegeKey extends IEntityKey
{
    /**
     * Get the privilege identifier.
     *
     * @return The privilege identifier.
     */
    public String getPrivilegeId();
}
