/*
 * Groups menu elements under one menu id with a description. The full element list is set and read
 * as an IEntityList of the base element type. Two more getters return lists typed to the event and
 * process variants, and only the full list has a setter.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IMenuOptions
        extends IEntity
{
    public void setMenuId (String value) throws PropertyValidationException ;
    public String getMenuId () ;
    public void setDescription (String value) throws PropertyValidationException ;
    public String getDescription () ;
    public void setMenuElementTypesList (IEntityList<IBaseMenuElementType> value) throws PropertyValidationException ;
    public IEntityList<IBaseMenuElementType> getMenuElementTypesList () ;
    public IEntityList<IEventMenuElementType> getEventMenuElementTypesList () ;
    public IEntityList<IProcessMenuElementType> getProcessMenuElementTypesList () ;

}
