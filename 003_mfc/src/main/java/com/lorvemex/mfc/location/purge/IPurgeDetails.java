package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The Purge Details for all entities for the location that created this.
 */
public interface IPurgeDetails extends IEntity
{

    /**
     * Set the default age in days after which old entity items are purged.
     * 
     * @param pDefaultPurgeAge the new default age in days after which entity items are purged.
     */
    void setDefaultPurgeAge(int pDefaultPurgeAge)
        throws PropertyValidationException;

    /**
     * Get the default age in days after which entity items are purged.
     * 
     * @return the default age in days.
     */
    int getDefaultPurgeAge();

    /**
     * Maps the purge age details for a specific entity.
     * 
     * @param pEntityPurgeAges the new map from entity qname to purge age details.
     */
    void setEntityPurgeAges(Map<QName, IPurgeAgeDetails> pEntityPurgeAges)
        throws PropertyValidationException;

    /**
     * Gets the map from entity qname to purge age details.
     * 
     * @return the map from entity qname to purge age details.
     */
    Map<QName, IPurgeAgeDetails> getEntityPurgeAges();

    /**
     * Get the array version of entity age details map.
     * 
     * @return an array of entity age details.
     */
    Object[] getEntityPurgeAgesMapEntryArray();

    /**
     * Set the default age in days after which old job items are purged.
     * 
     * @param pDefaultPurgeAge the new default age in days after which job items are purged.
     */
    void setDefaultFunctionPurgeAge(int pDefaultPurgeAge)
        throws PropertyValidationException;

    /**
     * get the default age in days after which job items are purged.
     * 
     * @return the default age in days.
     */
    int getDefaultFunctionPurgeAge();

    /**
     * Maps the purge age details for a specific function based on purge name.
     * 
     * @param pFunctionPurgeAges the new map from function name to purge age details.
     */
    void setFunctionPurgeAges(Map<String, IPurgeFunctionAgeDetails> pFunctionPurgeAges)
        throws PropertyValidationException;

    /**
     * Gets the map from the function name to purge age details.
     * 
     * @return the map from the function name to purge age details.
     */
    Map<String, IPurgeFunctionAgeDetails> getFunctionPurgeAges();

    /**
     * Get the array version of function age details map.
     * 
     * @return an array of function purge age details.
     */
    Object[] getFunctionPurgeAgesMapEntryArray();
}
