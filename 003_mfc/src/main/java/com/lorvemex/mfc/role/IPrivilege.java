package com.lorvemex.mfc.role;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A privilege: the right to do something, which roles grant. Privileges are ordered by their identifiers.
 */
public interface IPrivilege extends IKeyedEntity<IPrivilegeKey>, Comparable<Object>
{
    /**
     * Get the privilege identifier.
     *
     * @return The privilege identifier.
     */
    public String getPrivilegeId();
}
