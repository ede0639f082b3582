package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.location.ILocationKey;

import java.util.Date;

/**
 * A dated link between one user and one location, kept in the list from
 * IUser.getAssociatedLocationRestrictions. It extends IEntity rather than IKeyedEntity, so it has
 * no key type of its own. The user key and location key it carries are what tie it to other
 * records. IUserServer.listByAssociatedLocation lists the users that hold one.
 */
public interface IAssociatedLocationRestriction extends IEntity
{
    /**
     * Sets the start date for this location restriction
     *
     * @param startDate start date for the restriction
     * @exception PropertyValidationException Generates if the date is not in the future
     */
    public void setStartDate(Date startDate) throws PropertyValidationException;

    /**
     * Return the start date for this location restriction
     *
     * @return the start date
     */
    public Date getStartDate();

    /**
     * Set the end date for this location restriction
     *
     * @param endDate end date for this restriction
     * @exception PropertyValidationException Generated if the date is in the future
     */
    public void setEndDate(Date endDate) throws PropertyValidationException;

    /**
     * Return the end date for this location restriction
     *
     * @return the end date
     */
    public Date getEndDate();

    /**
     * Set the associated location
     *
     * @param location the associated location
     * @throws PropertyValidationException exception thrown if the specified location is invalid
     */
    public void setLocationKey(ILocationKey location) throws PropertyValidationException;

    /**
     * Return the associated location
     *
     * @return the associated location
     */
    public ILocationKey getLocationKey();

    /**
     * Return the associated user key
     *
     * @return the user key
     */
    public IUserKey getUserKey();

    /**
     * Sets the user key that is to be associated with this location restriction
     *
     * @param user the user
     * @exception PropertyValidationException Generated if the user is not a member of the associated locations
     */
    public void setUserKey(IUserKey user) throws PropertyValidationException;
    

}
