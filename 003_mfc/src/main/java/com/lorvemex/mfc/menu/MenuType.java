/*
 * Values for IMenu's menu type property: tree, panel or button.
 */
package com.lorvemex.mfc.menu;

public enum MenuType
{
    TREE,
    PANEL,
    BUTTON
}
