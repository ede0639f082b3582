package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The key for a Purge Function Details for a specific function.
 */
public interface IPurgeFunctionAgeDetailsKey extends IEntityKey
{
    /**
     * The property for the purge function name.
     */
    String PROPERTY_PURGE_FUNCTION_NAME = "purgeFunctionName";

    /**
     * The name of the purge function.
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
