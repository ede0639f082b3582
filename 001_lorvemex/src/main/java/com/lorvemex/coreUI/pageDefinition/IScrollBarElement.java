package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * A scroll bar shown on a page element whose content is larger than the element.
 */
public interface IScrollBarElement extends Serializable
{
}
