package com.lorvemex.core.signOn;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A privilege a user holds, with the level at which it is held.
 */
public interface IPrivilegeValue
{
    /**
     * @param privilegeId
     *            The privilege id.
     * @throws PropertyValidationException
     *             If the id is not valid.
     */
    public void setPrivilegeId(String privilegeId) throws PropertyValidationException;

    /**
     * @return The privilege id.
     */
    public String getPrivilegeId();

    /**
     * @param privilegeLevel
     *            The level, or null for none.
     * @throws PropertyValidationException
     *             If the level is not valid.
     */
    public void setPrivilegeLevel(Integer privilegeLevel) throws PropertyValidationException;

    /**
     * @return The level, or null for none.
     */
    public Integer getPrivilegeLevel();
}
