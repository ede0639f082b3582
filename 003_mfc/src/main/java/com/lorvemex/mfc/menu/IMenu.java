package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.role.IRoleKey;

/**
 * A Menu made up of menu elements.
 */
public interface IMenu
    extends IMenuFolder, IKeyedEntity<IMenuKey>
{

    /**
     * Dotted paths into the nested locale key, one for each of its country, language and variant
     * parts.
     */
    public static final String PROPERTY_LOCALE_COUNTRY = "localeKey.country";
    public static final String PROPERTY_LOCALE_LANGUAGE = "localeKey.language";
    public static final String PROPERTY_LOCALE_VARIANT = "localeKey.variant";
    public static final String PROPERTY_MENU_GROUP_ID = "menuGroupKey.groupId";
    public static final String PROPERTY_MENU_GROUP_HIERARCHY_ID = "menuGroupKey.groupHierarchyId";
    /**
     * The REGION constants point at the variant fields of the menu group key, not at properties
     * named region.
     */
    public static final String PROPERTY_MENU_REGION_GROUP_ID = "menuGroupKey.variantGroupId";
    public static final String PROPERTY_MENU_REGION_GROUP_HIERARCHY_ID = "menuGroupKey.variantGroupHierarchyId";
    public static final String PROPERTY_MENU_ID = "menuId";
    public static final String PROPERTY_MENU_SET_ID = "menuSetKey.menuSetId";
    public static final String PROPERTY_NAME = "name";
    /**
     * The role id sits one level into roleKey. The role's group parts sit two levels in, through
     * roleKey.groupKey.
     */
    public static final String PROPERTY_ROLE_ID = "roleKey.roleId";
    public static final String PROPERTY_ROLE_GROUP_ID = "roleKey.groupKey.groupId";
    public static final String PROPERTY_ROLE_GROUP_HIERARCHY_ID = "roleKey.groupKey.groupHierarchyId";

    /**
     * Menu set, role, menu group, locale and menu id mirror the fields of IMenuKey, so together
     * they make up the menu's identity. Changing any of them refers to a different menu.
     */
    void setMenuSetKey(IMenuSetKey pMenuSetKey)
        throws PropertyValidationException;

    IMenuSetKey getMenuSetKey();

    void setRoleKey(IRoleKey pRoleKey)
        throws PropertyValidationException;

    IRoleKey getRoleKey();

    void setMenuGroupKey(IGroupKey pMenuGroupKey)
        throws PropertyValidationException;

    IGroupKey getMenuGroupKey();

    /**
     * The default group key is not among the IMenuKey fields, so changing it does not change the
     * menu's identity.
     */
    void setMenuDefaultGroupKey(IGroupKey pMenuDefaultGroupKey)
        throws PropertyValidationException;

    IGroupKey getMenuDefaultGroupKey();

    void setLocaleKey(ILocaleKey pLocaleKey)
        throws PropertyValidationException;

    ILocaleKey getLocaleKey();

    /**
     * String id of the menu
     * 
     * @param pId the menu id
     * 
     * @throws PropertyValidationException
     */
    @Override
    void setMenuId(String pId)
        throws PropertyValidationException;

    /**
     * Get the id of the menu
     * 
     * @return the menu id
     */
    @Override
    String getMenuId();

    /**
     * Sets the Unique name for this menu.
     *  
     * @param pName the unique name
     * @throws PropertyValidationException
     */
    void setName(String pName)
        throws PropertyValidationException;

    /**
     * Unique name describing the menu
     * 
     * @return unique name
     */
    String getName();

    /**
     * The menu type
     * 
     * @param pValue MenuType
     * @throws PropertyValidationException
     */
    void setMenuType(MenuType pValue)
        throws PropertyValidationException;

    /**
     * Gets the menu type
     * 
     * @return the menu type
     */
    MenuType getMenuType();

    /**
     * Gets the parent menu.
     * 
     * @return the menu .
     */
    @Override
    IMenuFolder getParentMenu();

    /**
     * Gets the list of sub menu elements
     * 
     * @return the sub menu list
     */
    @Override
    IEntityList<IMenuElement> getSubMenuList();

    /**
     * Set the maintenance mode
     * 
     * @param pMaintenanceMode Boolean for maintenance mode on
     */
    void setMaintenanceMode(Boolean pMaintenanceMode);

    /**
     * Get the maintenance mode
     * 
     * @return Boolean flag
     */
    Boolean getMaintenanceMode();
    
    /**
     * Gets the category of the menu. Such as retail or hospitality.
     * @return The category of the menu
     */
    MenuCategory getMenuCatagory();
    /**
     * Sets the category of the menu.
     * @param pMenuCatagory the catagory of the menu
     * @throws PropertyValidationException if the category cannot be set.
     */
    void setMenuCatagory(MenuCategory pMenuCatagory)
    	throws PropertyValidationException;
}
