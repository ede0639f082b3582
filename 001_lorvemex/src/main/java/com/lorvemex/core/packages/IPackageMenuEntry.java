package com.lorvemex.core.packages;

/**
 * Where a package's process, report or business process goes in a menu: the menu, the folders from the top of the
 * menu and the item itself.
 */
public interface IPackageMenuEntry
{
    /**
     * @return The id of the menu that the entry belongs to.
     */
    public String getMenuId();

    /**
     * @return The folders from the top of the menu down to the item.
     */
    public IMenuPathElement[] getMenuPath();

    /**
     * @return The menu item.
     */
    public IMenuPathElement getMenuItem();
}
