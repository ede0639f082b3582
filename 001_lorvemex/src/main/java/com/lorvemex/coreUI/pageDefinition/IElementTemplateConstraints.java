package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * The constraints that a page template places on the elements laid out in it.
 */
public interface IElementTemplateConstraints extends Serializable
{
}
