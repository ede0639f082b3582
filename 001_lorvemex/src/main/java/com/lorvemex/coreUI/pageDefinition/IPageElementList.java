package com.lorvemex.coreUI.pageDefinition;

/**
 * A list of page elements, as it stands in the XML of a page definition.
 */
public interface IPageElementList
{
}
