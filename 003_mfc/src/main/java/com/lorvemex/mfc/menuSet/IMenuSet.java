/*
 * Keyed by IMenuSetKey, a menu set holds an id, a description and a plain List of IMenuOptions,
 * and can look up one IMenuOptions by its menu id.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.List;

public interface IMenuSet
        extends IKeyedEntity<IMenuSetKey>
{
    /**
     * Property name strings for the id and the description, followed by two fixed menu set ids.
     */
    public String PROPERTY_MENU_SET_ID = "menuSetId";
    public String PROPERTY_DESCRIPTION = "description";
    public String WEB_MAINTENANCE_SET_ID = "WebMaintenance";
    public String POS_SET_ID = "POS";
    public void setMenuSetId (String value) throws PropertyValidationException ;
    public String getMenuSetId ();
    public void setDescription (String value) throws PropertyValidationException ;
    public String getDescription ();
    public void setMenuOptionsList (List<IMenuOptions> value) throws PropertyValidationException ;
    public List<IMenuOptions> getMenuOptionsList();
    public IMenuOptions getMenuOptions(String menuId);

}
