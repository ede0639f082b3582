/*
 * Declares a user template: a template holder keyed by IUserTemplateKey over IUser entities, with
 * a settable description and string constants naming template properties.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.templates.ITemplateHolder;

public interface IUserTemplate extends ITemplateHolder<IUserTemplateKey, IUser> {
	
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_ROLE_ID 	= "roleId";
	/**
	 * These three property names are dotted paths into a nested groupKey value, not flat property
	 * names.
	 */
	public static final String PROPERTY_ROLE_GROUP_ID    = "groupKey.groupId";
	public static final String PROPERTY_ROLE_GROUP_HIERARCHY_ID    = "groupKey.groupHierarchyId";
	public static final String PROPERTY_ROLE_GROUP_TYPE    = "groupKey.groupTypeId";
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) throws PropertyValidationException;

	/**
	 * @return description
	 */
	public String getDescription();
}
