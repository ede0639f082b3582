package com.lorvemex.mfc.menu;

/**
 * UI for Button Menu Folder Level
 */
public interface IButtonMenuFolderItem
    extends IMenuFolderItem, IMenuButton, IMenuLink
{

    /**
     * Set the number of buttons to display on a page if paging is used
     * 
     * @param pNumberOfButtons the number of buttons.
     */
    void setNumberOfButtons(int pNumberOfButtons);

    /**
     * Get number of buttons to display.
     * 
     * @return the number of buttons.
     */
    int getNumberOfButtons();
}
