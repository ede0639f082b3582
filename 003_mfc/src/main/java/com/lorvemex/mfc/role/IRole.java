package com.lorvemex.mfc.role;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Set;

import javax.xml.namespace.QName;

/**
 * A role: a set of privileges, with an authorisation level, that is given to users. A role belongs to a region.
 */
public interface IRole extends IKeyedEntity<IRoleKey>
{
    /**
     * The qualified name of the role entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", "role", "retail");

    /**
     * Set the role identifier.
     *
     * @param roleId
     *            The role identifier.
     * @throws PropertyValidationException
     *             If the identifier is invalid.
     */
    public void setRoleId(String roleId) throws PropertyValidationException;

    /**
     * Get the role identifier.
     *
     * @return The role identifier.
     */
    public String getRoleId();

    /**
     * Set the description of the role.
     *
     * @param description
     *            The description.
     * @throws PropertyValidationException
     *             If the description is invalid.
     */
    public void setDescription(String description) throws PropertyValidationException;

    /**
     * Get the description of the role.
     *
     * @return The description.
     */
    public String getDescription();

    /**
     * Set the authorisation level of the role.
     *
     * @param authorisationLevel
     *            The authorisation level.
     * @throws PropertyValidationException
     *             If the level is out of range.
     */
    public void setAuthorisationLevel(int authorisationLevel) throws PropertyValidationException;

    /**
     * Get the authorisation level of the role.
     *
     * @return The authorisation level.
     */
    public int getAuthorisationLevel();

    /**
     * Get the privileges of the role.
     *
     * @return The privileges.
     */
    public Set<IPrivilege> getPrivileges();

    /**
     * Get the keys of the user defined privileges of the role.
     *
     * @return The privilege keys.
     */
    public Set<IPrivilegeKey> getUserDefinedPrivileges();
}
