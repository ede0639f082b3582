package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The Purge Details for a specific function.
 */
public interface IPurgeFunctionAgeDetails extends IEntity
{

    /**
     * Set the age in days after which old items are purged by this function.
     * 
     * @param pDefaultPurgeAge the day age at which this function will purge.
     */
    void setPurgeAge(int pDefaultPurgeAge)
        throws PropertyValidationException;

    /**
     * Get the default age in days after which the function is purged.
     * 
     * @return the default age in days.
     */
    int getPurgeAge();

    /**
     * Sets the purge function name.
     * 
     * @param pPurgeFunctionName the name of the purge function.
     */
    void setPurgeFunctionName(String pPurgeFunctionName)
        throws PropertyValidationException;

    /**
     * Get the name of the purge function.
     * 
     * @return the purge function name.
     */
    String getPurgeFunctionName();
}
