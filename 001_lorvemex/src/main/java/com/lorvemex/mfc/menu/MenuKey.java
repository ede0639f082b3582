/*
 * Keys a menu by its menu set, role, menu group, locale and menu id. Each key setter marks the key
 * dirty after storing its value. getComponents flattens these parts into rows of name/value pairs.
 * A key made with the no-argument constructor starts with empty sub-keys, a group key built from
 * fixed values and a null menu id.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.RoleKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * @see IMenuKey
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name="MenuKey",
		namespace="http://www.vendor.example/retail"
)
@XmlRootElement(
		name=MenuKey.ENTITY_NAME,
		namespace="http://www.vendor.example/retail"
)
public class MenuKey 
	extends
	    BaseEntityComplexKey
	implements	
		IMenuKey
{
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** Entity Name */
	public static final String ENTITY_NAME = "menuKey";
	
	/**
	 * QName for this type: QName representation for this type which is used in response data or attribute names.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");
	
	/** The key for the Menu Set that this menu belongs to. */
	@XmlElement(name="menuSetId", type=MenuSetKey.class)
	private IMenuSetKey menuSetKey = new MenuSetKey();
	
	/** The ID that corresponds to Role associated with this menu. */
	@XmlElement(name="roleId", type=RoleKey.class)
	private IRoleKey roleKey = new RoleKey();

	/** The key of the Group used to Define how menu set is divided */
	@XmlElement(name="menuGroupId", type=GroupKey.class)
	private IGroupKey menuGroupKey = new GroupKey("menuGroup", null, null, "region",null, null);
	
	/** The ID that corresponds to the Locale of the menu. */
	@XmlElement(name="localeId", type=LocaleKey.class)
	private ILocaleKey localeKey = new LocaleKey();
	
	/** The Menu ID. */
	private String menuId = null;
	
	/** 
	 * Constructor.
	 */
	public MenuKey()
	{
		// Field initialisers still apply: default menu set, role and locale keys, a group key
		// built from "menuGroup" and "region", and a null menu id.
		super();
	}
	
	/** 
	 * Constructor.
	 */
	public MenuKey(IMenuSetKey menuSetKey, IRoleKey roleKey, IGroupKey menuGroupKey, ILocaleKey localeKey, String menuId)
	{
		super();
		
		// Arguments are stored as given, nulls included, and markDirty is not called;
		// getComponents later skips any null sub-key.
		this.menuSetKey = menuSetKey;
		this.roleKey = roleKey;
		this.menuGroupKey = menuGroupKey;
		this.localeKey = localeKey;
		this.menuId = menuId;
	}

	@Required
	@Key
	public void setMenuSetKey(IMenuSetKey menuSetKey) throws PropertyValidationException 
	{
		this.menuSetKey = menuSetKey;
		// markDirty follows each assignment so the base key records that a key part has changed;
		// the same order holds in every setter below.
		this.markDirty();
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuKey#getMenuSetKey()
	 */
	@Override
	public IMenuSetKey getMenuSetKey()
	{
		return this.menuSetKey;
	}

	@Required
	@Key
	public void setRoleKey(IRoleKey roleKey) throws PropertyValidationException 
	{
		this.roleKey = roleKey;
		this.markDirty();
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuKey#getRoleKey()
	 */
	@Override
	public IRoleKey getRoleKey()
	{
		return this.roleKey;
	}
	
	@Required
	@Key
	public void setMenuGroupKey(IGroupKey menuGroupKey) throws PropertyValidationException
	{
		this.menuGroupKey = menuGroupKey;
		this.markDirty();
	}
	
	@Override
	public IGroupKey getMenuGroupKey()
	{
		return this.menuGroupKey;
	}

	/**
	 * Sets the locale key of the menu.
	 */
	@Key
	public void setLocaleKey(ILocaleKey localeKey) throws PropertyValidationException 
	{
		// Unlike the other key parts, the locale carries no @Required, so a null locale is allowed
		// by the annotations.
		this.localeKey = localeKey;
		this.markDirty();
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuKey#getLocaleKey()
	 */
	@Override
	public ILocaleKey getLocaleKey()
	{
		return this.localeKey;
	}
	
	@Required
	@Key
	@ValidateString(maxLength = 30, minLength = 1)
	public void setMenuId(String menuId) throws PropertyValidationException 
	{
		// The 1–30 character limit comes from the annotation; the assignment itself checks
		// nothing.
		this.menuId = menuId;
		this.markDirty();
	}

	@Override
	public String getMenuId()
	{
		return this.menuId;
	}

	
    @Override
    public QName getKeyedEntityQName()
    {
		// Names the keyed entity, Menu, not this key type; getEntityQName below returns the key's
		// own QName.
		return Menu.ENTITY_QNAME;
	}
    
	public String[][] getComponents()
	{
		// Starts empty and appends the rows of each non-null sub-key in a fixed order: menu set,
		// role, group, locale. E.g. with every sub-key null and menuId "main", the result is
		// {{"menuId", "main"}}.
		String[][] components = new String[0][0];
		
		if (null != this.menuSetKey)
		{
			components = StringUtils.concatenateStringArrays(components, this.menuSetKey.getComponents());
		}

		if (null != this.roleKey)
		{
			components = StringUtils.concatenateStringArrays(components, this.roleKey.getComponents());
		}
		if (null != this.menuGroupKey)
		{
			components = StringUtils.concatenateStringArrays(components, this.menuGroupKey.getComponents());
		}
		if (null != this.localeKey)
		{
			components = StringUtils.concatenateStringArrays(components, this.localeKey.getComponents());
		}

		// The menuId row is always appended last, even when the id is null.
		components = StringUtils.concatenateStringArrays(components, new String[][] {{ "menuId", this.menuId }});
		return components;
	}
    
    public QName getEntityQName()
    {
    	// Returns this key's own QName, unlike getKeyedEntityQName, which names Menu.
    	return ENTITY_QNAME;
    }

}
