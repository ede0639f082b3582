package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.ICloneable;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Implemented both by a whole IMenu and by an IMenuFolderItem inside one, so folders can nest.
 */
public interface IMenuFolder extends IEntity, ICloneable
{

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

    /**
     * Children are typed as IMenuElement, so plain items and nested folder items share one list.
     */
    IEntityList<IMenuElement> getSubMenuList();

    /**
     * The parent of a nested folder item is itself an IMenuFolder.
     */
    IMenuFolder getParentMenu();

}
