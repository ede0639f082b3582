/*
 * Contract for the parts of a person's name and a few personal details such as date of birth, sex
 * and job title. Each has a getter and a setter, and every setter may throw
 * PropertyValidationException. It takes on IDefaultTestingEntity alongside IEntity.
 */
package com.lorvemex.mfc.name;

import com.lorvemex.core.entities.IDefaultTestingEntity;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

/**
 * Provides a serialisable structure for storing name details. <p>
 */
public interface IName
        extends IEntity, IDefaultTestingEntity
{
    public void setDateOfBirth (Date value) throws PropertyValidationException ;
    public Date getDateOfBirth ();
    public void setForename (String value) throws PropertyValidationException ;
    public String getForename ();
    public void setInitials (String value) throws PropertyValidationException ;
    public String getInitials ();
    /**
     * Sex is the two-value enum in this package, so it has no constant for an unknown value.
     * Whether null is accepted is left to the implementation.
     */
    public void setSex (Sex value) throws PropertyValidationException ;
    public Sex getSex ();
    public void setSurname (String value) throws PropertyValidationException ;
    public String getSurname ();
    public void setTitle (String value) throws PropertyValidationException ;
    public String getTitle ();
    public void setOtherNames (String value) throws PropertyValidationException ;
    public String getOtherNames ();
    public void setJobTitle (String value) throws PropertyValidationException ;
    public String getJobTitle ();
}
