/*
 * Describes one named data item attached to a menu element: a localised description, a
 * MenuDataBaseType, required and editable flags, and a value that is always held as a string
 * whatever its type. None of its setters declares PropertyValidationException.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.localisation.ILocaleStrings;

public interface IMenuDataType
        extends IEntity
{
    public void setName(String value);
    public String getName();
    public void setDescription(ILocaleStrings value);
    public ILocaleStrings getDescription();
    public void setType(MenuDataBaseType value);
    public MenuDataBaseType getType();
    public void setIsRequired(boolean value);
    public boolean getIsRequired();
    public void setIsEditable(boolean value);
    public boolean getIsEditable();
    public String getValue();
    public void setValue(String value);
}
