package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.IDefaultTestingEntity;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.xml.AnyTypeAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Interface for the class representing a user card
 */
@XmlJavaTypeAdapter(AnyTypeAdapter.class)
public interface IUserCard extends IEntity, IDefaultTestingEntity
{
    /**
     * Sets the PAN of the user card
     *
     * @param pan the PAN
     */
    public void setPAN(String pan) throws PropertyValidationException;

    /**
     * Returns the PAN of the user card
     *
     * @return the PAN
     */
    public String getPAN();
}
