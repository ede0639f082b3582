package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Menu item that points at a URL rather than an event or a process.
 */
public interface ILinkMenuItem extends IMenuItem
{

    /**
     * Get the url for this menu item
     * 
     * @return current url
     */
    public String getUrl();

    /**
     * Set the url for this menu item
     * 
     * @param pUrl the url for this menu
     * 
     * @throws PropertyValidationException
     */
    public void setUrl(String pUrl)
        throws PropertyValidationException;

}
