package com.lorvemex.coreUI.pageDefinition;

/**
 * A part of a page definition that holds page elements.
 *
 * @param <T>
 *            The type of the elements held.
 */
public interface IPageElementParent<T extends IPageElement>
{
}
