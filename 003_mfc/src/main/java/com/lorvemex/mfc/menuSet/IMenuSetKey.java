/*
 * Key for a menu set, made of a single menu set id string. Its property name matches the one on
 * IMenuSet.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IMenuSetKey
        extends IEntityKey
{
    public String PROPERTY_MENU_SET_ID = "menuSetId";
    public void setMenuSetId (String value) throws PropertyValidationException ;
    public String getMenuSetId ();
}
