package com.lorvemex.mfc.menu;

/**
 * UI for Button Menu Item
 */
public interface IButtonMenuItem
    extends IEventMenuItem, IMenuButton, IMenuLink
{}
