package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Mixin for elements that are extended from another menu. The linked menu key selects that menu,
 * and the linked element id selects the element within it.
 */
public interface IMenuLink
{

    /**
     * Set the linked Menu key
     * 
     * @param pLinkedMenuKey the key of the menu the link menu item is extended from
     */
    void setLinkedMenuKey(IMenuKey pLinkedMenuKey)
        throws PropertyValidationException;

    /**
     * Get Linked Menu Key
     * 
     * @return linked menu key
     */
    IMenuKey getLinkedMenuKey();

    /**
     * Set the linked Menu element Id
     * 
     * @param pLinkedElementId the id of the element in the linked menu that is linked to the element
     */
    void setLinkedElementId(String pLinkedElementId)
        throws PropertyValidationException;

    /**
     * Get Linked Element id
     * 
     * @return linked element id
     */
    String getLinkedElementId();

}
