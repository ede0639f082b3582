package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * The position of a page element within the page definition that lays it out.
 */
public interface IPageElementPath extends Serializable
{
}
