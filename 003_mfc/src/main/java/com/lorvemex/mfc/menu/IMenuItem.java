package com.lorvemex.mfc.menu;

import com.lorvemex.core.application.process.IApplicationProcessDataExpressionSource;

/**
 * An individual menu item
 */
public interface IMenuItem
    extends IMenuElement, IApplicationProcessDataExpressionSource, Cloneable
{}
