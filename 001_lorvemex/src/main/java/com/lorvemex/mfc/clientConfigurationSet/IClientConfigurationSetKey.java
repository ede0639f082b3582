package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 *  This is the interface implemented by keys which uniquely identifies an instance of a {@link ClientConfigurationSet} entity.
 */
public interface IClientConfigurationSetKey extends IEntityKey
{   
    /** The property name used for key ID property. */
    public static final String PROPERTY_CONFIGURATION_SET_ID = "configurationSetID";
    
    /**
     * Set the id of the {@link ClientConfigurationSet} which this key uniquely identifies.
     * 
     * @param configurationSetID
     *            - the id of the {@link ClientConfigurationSet}
     * @throws PropertyValidationException
     */
    public void setConfigurationSetID(long configurationSetID) throws PropertyValidationException;
    
    /**
     * Retrieve the id of the {@link ClientConfigurationSet} which this key uniquely identifies.
     * 
     * @return the id of the {@link ClientConfigurationSet}.
     */
    public long getConfigurationSetID();
}
