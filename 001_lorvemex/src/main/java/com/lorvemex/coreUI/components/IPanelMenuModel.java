package com.lorvemex.coreUI.components;

/**
 * The model of a panel menu: a tree of MenuPanel nodes, one for each folder and item of a menu, each of which can be
 * expanded or collapsed.
 */
public interface IPanelMenuModel
{
}
