/*
 * Adds an event name and a description to the shared menu element properties. Both setters may
 * reject a value with PropertyValidationException.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.PropertyValidationException;

public interface IEventMenuElementType
        extends IBaseMenuElementType
{
    public void setEvent (String value) throws PropertyValidationException ;
    public String getEvent () ;
    public void setDescription (String value) throws PropertyValidationException ;
    public String getDescription () ;
}
