package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * The space left between the edge of a page element, or of its image, and its content.
 */
public interface IElementPadding extends Serializable
{
}
