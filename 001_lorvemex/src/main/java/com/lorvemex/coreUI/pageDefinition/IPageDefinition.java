package com.lorvemex.coreUI.pageDefinition;

import com.lorvemex.core.entities.IEntity;

/**
 * A page definition: the description of a page that the user interface lays out and shows.
 */
public interface IPageDefinition extends IEntity
{
}
