package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * The events that a page element raises as its text is entered or changed.
 */
public interface ITextElementEvents extends Serializable
{
}
