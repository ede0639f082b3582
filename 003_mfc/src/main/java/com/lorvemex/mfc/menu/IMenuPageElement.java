/*
 * Extends a page element with menu settings: a menu expression and a folder expression, a menu
 * object with a list of linked menus, a list of element names to render, per-level element counts,
 * and an image URL for maintenance mode.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.coreUI.pageDefinition.IPageElement;

import java.util.List;

public interface IMenuPageElement
    extends IPageElement
{
    void setMenuExpression(String pMenuExpression)
        throws PropertyValidationException;
    
    String getMenuExpression();
    
    void setFolderExpression(String pFolderExpression)
    	throws PropertyValidationException;
    	
    String getFolderExpression();

    void setMenu(IMenu pMenu)
        throws PropertyValidationException;
    
    IMenu getMenu();
    
    void setRenderElements(List<String> pList)
    	throws PropertyValidationException;
    
    List<String> getRenderElements();
    
    /**
     * Unlike the setters above, this one and setLinkedMenus declare no
     * PropertyValidationException.
     */
    void setElementsPerMenuLevel(List<Integer> pList);
    
    List<Integer> getElementsPerMenuLevel();
    
    void setLinkedMenus(List<IMenu> pList);
    
    List<IMenu> getLinkedMenus();
    
    String getMaintenanceModeEmptyButtonImageURL();
    
    void setMaintenanceModeEmptyButtonImageURL(String pMaintenanceModeEmptyButtonImageURL);
}
