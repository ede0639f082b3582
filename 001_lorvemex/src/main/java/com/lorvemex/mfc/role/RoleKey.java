package com.lorvemex.mfc.role;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An instance of this class represents and contains the key information for a role.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleKey", namespace = "http://www.lorvemex.com/retail", propOrder = { "roleId", "groupKey" })
@XmlRootElement(name = "roleKey", namespace = "http://www.lorvemex.com/retail")
public class RoleKey extends BaseEntityComplexKey implements IRoleKey, Comparable
{
    private static final long serialVersionUID = 1L;
    /**
     * The entity name for the key.
     */
    public static final String ENTITY_NAME = "roleKey";
    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
                    "roleKey", "retail");
    /**
     * The name of the key data type.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.RoleKey";
    /**
     * The application process data type for the key.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
                    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IRoleKey.class.getName());

    @XmlElement
    private String roleId = "";
    // The default key is of group type "region" with null group and hierarchy ids.
    @XmlElement(name = "regionId", type = GroupKey.class)
    private IGroupKey groupKey = new GroupKey("region", null, null);


    /**
     * Create an instance of the key.
     */
    public RoleKey()
    {
    }

    /**
     * Create an instance of the key with the supplied property values.
     *
     * @param roleId
     *            The identifier for the role.
     * @param groupKey
     *            The group key for the role.
     */
    public RoleKey(String roleId, IGroupKey groupKey)
    {
        // Assigns directly, with no validation and no dirty marking. groupKey must be non-null for
        // getComponents to work.
        this.roleId = roleId;
        this.groupKey = groupKey;
    }


    /**
     * Get the qualified name of the entity that this is a key for.
     *
     * @return The qualified name.
     */
    @Override
    public QName getKeyedEntityQName()
    {
        return Role.ENTITY_QNAME;
    }

    /**
     * Get the role identifier.
     *
     * @return The role identifier.
     */
    @Override
    public String getRoleId()
    {
        return roleId;
    }

    /**
     * Set the role identifier.
     *
     * @param roleId
     *            The role identifier.
     *
     * @throws PropertyValidationException
     *             If the property is invalid.
     */
    @Required
    @Key
    @ValidateString(maxLength = Role.MAX_ROLE_ID_LENGTH, minLength = 1)
    public void setRoleId(String roleId) throws PropertyValidationException
    {
        this.roleId = roleId;
        // Records the change so the key is known to be modified.
        markDirty();
    }

    /**
     * Get the group key of the group that owns the role.
     *
     * @return The group key.
     */
    @Override
    public IGroupKey getGroupKey()
    {
        return groupKey;
    }


    /**
     * Set the group key of the group that owns the role.
     *
     * @param groupKey
     *            The group key.
     *
     * @throws PropertyValidationException
     *             If the property is invalid.
     */
    @Required
    @Key
    public void setGroupKey(IGroupKey groupKey) throws PropertyValidationException
    {
        this.groupKey = groupKey;
        markDirty();
    }

    /**
     * Get the element components of this key.
     *
     * @return The components.
     */
    @Override
    public String[][] getComponents()
    {
        String[][] components =
        {
            { "roleId", roleId } };
        // Role id first, then the group key's own pairs, e.g. {{"roleId", "R1"}} followed by the
        // group components.
        return StringUtils.concatenateStringArrays(components, groupKey.getComponents());
    }

    /**
     * Get the qualified name of this key.
     *
     * @return The qualified name.
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object compare) {
		// Stays 1 when the other object is not an IRoleKey or this key has a null roleId or
		// groupKey, so such keys compare as greater.
		int result = 1;
		if(compare instanceof IRoleKey && roleId != null && groupKey != null) {
			IRoleKey compareKey = (IRoleKey)compare;
			// Ordered by role id, then group id, hierarchy id and type id. The other key's role id
			// must be non-null, or String.compareTo throws; null group, hierarchy and type ids
			// sort before non-null ones.
			result = roleId.compareTo(compareKey.getRoleId());
			if(result == 0) {
				IGroupKey compareGroupKey =  compareKey.getGroupKey();
	    		result = compareNullable(groupKey.getGroupId(), compareGroupKey.getGroupId());
	    		if(result == 0) {
	    			result = compareNullable(groupKey.getGroupHierarchyId(), compareGroupKey.getGroupHierarchyId());
	    			if(result == 0) {
	    				result = compareNullable(groupKey.getGroupTypeId(), compareGroupKey.getGroupTypeId());
	    			}
	    		}
			}
		}
		return result;
	}

	private static int compareNullable(String first, String second) {
		if(first == null) {
			return second == null ? 0 : -1;
		}
		return second == null ? 1 : first.compareTo(second);
	}
}
