package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Menu Folder Item holding a list of sub menu elements
 */
public interface IMenuFolderItem
    extends IMenuElement, IMenuFolder
{
    /**
     * Get the sub item list
     * @return get the sub item list
     */
    @Override
    IEntityList<IMenuElement> getSubMenuList();

    /**
     * Set the URL to the image to display for this group menu folder item
     * 
     * @param pImageUrl the image url for this menu
     * 
     * @throws PropertyValidationException
     */
    @Override
    void setImageUrl(String pImageUrl)
        throws PropertyValidationException;

    /**
     * Get the URL to the image to display for this group menu folder item
     * 
     * @return current image url
     */
    @Override
    String getImageUrl();
}
