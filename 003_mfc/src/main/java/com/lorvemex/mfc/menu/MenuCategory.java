/*
 * Categories a menu may carry, read and set through IMenu's category accessors.
 */
package com.lorvemex.mfc.menu;

public enum MenuCategory
{
	RETAIL, 
	HOSPITALITY
}
