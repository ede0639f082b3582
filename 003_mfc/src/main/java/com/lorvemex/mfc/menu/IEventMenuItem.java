package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Menu item that raises a named event. The setter may reject the value with
 * PropertyValidationException.
 */
public interface IEventMenuItem extends IMenuItem
{

    /**
     * Get the event for this menu item
     * 
     * @return current event
     */
    public String getEvent();

    /**
     * Set the event for this menu item
     * 
     * @param pEvent the event for this menu item
     * 
     * @throws PropertyValidationException
     */
    public void setEvent(String pEvent)
        throws PropertyValidationException;

}
