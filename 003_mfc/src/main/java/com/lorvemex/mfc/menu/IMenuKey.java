package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.role.IRoleKey;

/**
 * The key for the menu
 */
public interface IMenuKey extends IEntityKey
{
    /**
     * Only the menu id has a constant here. The other key parts are reached through nested key
     * paths such as menuSetKey.menuSetId in IMenu.
     */
    public static final String PROPERTY_MENU_ID = "menuId";

    /**
     * Menu set, role, menu group, locale and menu id together identify a menu, so one menu id can
     * recur once for each distinct combination of the other parts.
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
    void setMenuId(String pId)
        throws PropertyValidationException;

    /**
     * Get the id of the menu
     * 
     * @return the menu id
     */
    String getMenuId();

}
