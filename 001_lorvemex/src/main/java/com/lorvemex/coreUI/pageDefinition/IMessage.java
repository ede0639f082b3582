package com.lorvemex.coreUI.pageDefinition;

import java.io.Serializable;

/**
 * A message attached to a page element, such as a validation message shown beside it.
 */
public interface IMessage extends Serializable
{
}
