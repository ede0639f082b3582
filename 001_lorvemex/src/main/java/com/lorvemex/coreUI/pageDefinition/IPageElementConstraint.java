package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * The layout constraint that places a page element within its parent.
 */
public interface IPageElementConstraint extends Serializable
{
}
