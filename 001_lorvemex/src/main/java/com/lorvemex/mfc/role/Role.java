package com.lorvemex.mfc.role;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This class represents a particular role (i.e. a grouping of privileges) within the organisation. It is assigned to
 * individual users, to allow them to perform tasks within a define range of functions.
 * <p>
 * A particular role is restricted to a region - this allows it be made available to users accessing the system through
 * that region and only through that region. The same role identifier can be reused in different regions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Role", namespace = "http://www.lorvemex.com/retail",
    propOrder = { "roleId", "description", "authorisationLevel", "groupKey", "privileges", "userDefinedPrivileges",
                 "lastUpdated" })
@XmlRootElement(name = "role", namespace = "http://www.lorvemex.com/retail")
public class Role implements IRole, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;
    /**
     * The entity name for the role.
     */
    public static final String ENTITY_NAME = "role";
    /**
     * The name of the data type.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.Role";
    /**
     * The application process data type.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
                    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IRole.class.getName());
    /**
     * The maximum length of the description text.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 30;
    /**
     * The maximum length of the role identifier.
     */
    public static final int MAX_ROLE_ID_LENGTH = 20;
    /**
     * The maximum authorisation limit value for a role.
     */
    public static final int MAX_AUTH_LEVEL = 100;

    // Null until set. getDescription maps null to "", so callers never see null, but the XML
    // element is still marked required.
    @XmlElement(required = true)
    private String description = null;
    // Written as the "regionId" element. The type attribute gives JAXB the concrete GroupKey class
    // to create for this interface-typed field.
    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey groupKey = new GroupKey();
    // Held as the concrete Privilege class so JAXB can bind the elements. The accessors expose it
    // as Set<IPrivilege> through unchecked casts, so any element stored here must really be a
    // Privilege.
    private Set<Privilege> privileges = new HashSet<Privilege>();
    private String roleId = null;
    // Each entry is written as its own "userDefinedPrivilege" element and read back as a
    // PrivilegeKey.
    @XmlElement(name = "userDefinedPrivilege", type = PrivilegeKey.class)
    private Set<IPrivilegeKey> userDefinedPrivileges = new HashSet<IPrivilegeKey>();
    // Null means never set. getAuthorisationLevel reports that as 0, so an unset level cannot be
    // told apart from an explicit 0.
    private Integer authorisationLevel = null;

    private Date lastUpdated = null;

    /**
     * The database record ID of this object. This property is not serialized to XML.
     */
    @XmlTransient
    private String id = null;

    /**
     * Sets the role description.
     *
     * @param description
     *            The role description.
     *
     * @throws PropertyValidationException
     *             if the supplied property is invalid.
     */
    @Override
    @Required
    @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength = 1)
    public void setDescription(String description) throws PropertyValidationException
    {
        this.description = description;
    }

    /**
     * Get the role description.
     *
     * @return The role description.
     */
    @Override
    public String getDescription()
    {
        // Returns "" for an unset description so callers need no null check.
        return (description == null ? "" : description);
    }

    /**
     * Set the region with which this role is associated.
     *
     * @param groupKey
     *                         The identification information for the region that owns the role.
     * @throws PropertyValidationException
     *                          Thrown if the property is invalid.
     */
    @Required
    public void setGroupKey(IGroupKey groupKey) throws PropertyValidationException
    {
        this.groupKey = groupKey;
    }

    /**
     * Get the region with which this role is associated.
     *
     * @return The identification information for the region that owns the role.
     *
     */
    public IGroupKey getGroupKey()
    {
        return groupKey;
    }

    /**
     * Set the set of privileges available to users with this role.
     *
     * @param privileges
     *            The set of privileges.
     *
     * @throws PropertyValidationException
     *             Thrown if the property is invalid.
     */

    @Required
    public void setPrivileges(Set<IPrivilege> privileges) throws PropertyValidationException
    {
        // The caller's set is stored by reference, with no copy and no element check. Later
        // changes the caller makes to it show up in this role.
        this.privileges = (Set<Privilege>) (Set<?>) privileges;
    }

    /**
     * Get the set of privileges available to users with this role.
     *
     * @return The set of privileges.
     */
    @Override
    public Set<IPrivilege> getPrivileges()
    {
        // Returns the live set, so adding or removing here changes the role itself.
        return (Set<IPrivilege>) (Set<?>) privileges;
    }

    /**
     * Sets the unique identification code associated with this role.
     *
     * @param roleId
     *            The role ID to assign.
     *
     * @throws PropertyValidationException
     *             if the supplied property is invalid.
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_ROLE_ID_LENGTH, minLength = 1)
    public void setRoleId(String roleId) throws PropertyValidationException
    {
        this.roleId = roleId;
    }

    /**
     * Get the unique identification code associated with this role.
     *
     * @return The role ID.
     *
     */
    @Override
    public String getRoleId()
    {
        return (roleId == null ? "" : roleId);
    }

    /**
     * Set the set of user defined privileges available to users with this role.
     *
     * @param userDefinedPrivileges
     *            The set of privileges to be set.
     *
     * @throws PropertyValidationException
     *             Thrown if the property is invalid.
     */

    @Required
    public void setUserDefinedPrivileges(Set<IPrivilegeKey> userDefinedPrivileges)
                    throws PropertyValidationException
    {
        // Stored by reference; the caller's set becomes the role's set.
        this.userDefinedPrivileges = userDefinedPrivileges;
    }

    /**
     * Get the set of user defined privileges available to users with this role.
     *
     * @return The user defined privileges for this role.
     *
     */
    @Override
    public Set<IPrivilegeKey> getUserDefinedPrivileges()
    {
        return userDefinedPrivileges;
    }

    /**
     * Set the authorisation limit for the role.
     *
     * @param setAuthorisationLimit
     *            The authorisation limit.
     *
     * @throws PropertyValidationException
     *             if the supplied limit is outside those valid for the role.
     */
    @Override
    @ValidateInteger(minValue = 0, maxValue = MAX_AUTH_LEVEL)
    public void setAuthorisationLevel(int setAuthorisationLimit) throws PropertyValidationException
    {
        // The annotation limits the value to 0..MAX_AUTH_LEVEL, i.e. 0 to 100.
        this.authorisationLevel = setAuthorisationLimit;
    }


    /**
     * Get the authorisation level for this role.
     *
     * @return The authorisation level.
     */
    @Override
    public int getAuthorisationLevel()
    {
        return authorisationLevel == null ? 0 : authorisationLevel;
    }

    /**
     * Sets the last updated date/time of the role
     *
     * @param set
     *            The last updated date/time.
     */
    @Override
    public void setLastUpdated(Date set)
    {
        this.lastUpdated = set;
    }

    /**
     * Gets the last updated date/time of the role
     *
     * @return The last updated date/time.
     */
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /**
     * Get the key for this role.
     *
     * @return The key for the role.
     */
    @Override
    public IRoleKey getKey()
    {
        // Built fresh from the raw fields on each call. roleId may be null here, whereas getRoleId
        // would give "".
        return new RoleKey(roleId, groupKey);
    }

    /**
     * Set the key properties for the role.
     *
     * @param key
     *            The key to use.
     */
    @Override
    public void setKeyProperties(IRoleKey key)
    {
        // Assigns the fields directly, bypassing the setter validation. The key's group key object
        // is shared, not copied.
        roleId = key.getRoleId();
        groupKey = key.getGroupKey();
    }

    /**
     * Get the database record ID of this object. This property is not serialized to XML.
     *
     * @return The database record ID.
     */
    public String getId()
    {
        return id;
    }

    /**
     * Set the database record ID of this object. This property is not serialized to XML.
     *
     * @param id
     *            The database record ID.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Get the qualified name of the role entity.
     *
     * @return The qualified name.
     */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
