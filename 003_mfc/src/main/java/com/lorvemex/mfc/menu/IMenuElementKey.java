package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntityKey;

/**
 * Key for a menu element. It combines the element id with the parent menu id, because element ids
 * are unique only within one menu.
 */
public interface IMenuElementKey
	extends IEntityKey
{
	/**
	 * These strings must equal IMenuElement.PROPERTY_ELEMENT_ID and PARENT_MENU_ID.
	 */
	String ELEMENT_ID_PROPERTY = "elementId";
	String PARENT_MENU_ID_PROPERTY = "parentMenuId";
	/**
	 * Sets the menu element id.
	 * 
	 * @param pId the pId to set.
	 */
	void setElementId(String pId);
	
	
	/**
	 * Gets the menu element id.
	 * 
	 * @return the menu element id.
	 */
	String getElementId();
	
	
	/**
	 * Sets the parent menu id.
	 * 
	 * @param pParentMenuId the pParentMenuId to set.
	 */
	void setParentMenuId(String pParentMenuId);
	
	
	/**
	 * Gets the parent Menu Id.
	 * 
	 * @return the parent menu id.
	 */
	String getParentMenuId();
}
