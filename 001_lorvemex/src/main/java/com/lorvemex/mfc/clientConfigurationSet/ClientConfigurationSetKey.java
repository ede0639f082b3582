/*
 * Identifies a client configuration set by its numeric ID and lets that ID travel as text through
 * the base key's primary-ID and component methods. setConfigurationSetID marks the key dirty, and
 * setPrimaryId goes through it, while the Long constructor sets the field without calling
 * markDirty.
 */
package com.lorvemex.mfc.clientConfigurationSet;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key for a client configuration set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ClientConfigurationSetKey", namespace = "http://www.lorvemex.com/retail")    
@XmlRootElement(name = ClientConfigurationSetKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ClientConfigurationSetKey extends BaseEntityKey implements IClientConfigurationSetKey
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "clientConfigurationSetKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ClientConfigurationSetKey";

    /**
     * Left out of field-based XML binding; the field may hold null, which getConfigurationSetID
     * reports as 0.
     */
    @XmlTransient
    private Long configurationSetID = null;
    
    /** Constructor */
    public ClientConfigurationSetKey()
    {
        super();
    }
    
    /** Constructor */
    public ClientConfigurationSetKey(Long configurationSetID)
    {
        this.configurationSetID = configurationSetID;
    }
    
    /** {@inheritDoc} */
    @Override
    public QName getKeyedEntityQName()
    {
        return ClientConfigurationSet.ENTITY_QNAME;
    }
    
    /** {@inheritDoc} */
    @Override
    @Key
    public void setConfigurationSetID(long configurationSetID) throws PropertyValidationException
    {
        this.configurationSetID = configurationSetID;
        markDirty();
    }

    /** {@inheritDoc} */
    @Override
    public long getConfigurationSetID()
    {
        return (configurationSetID == null) ? 0 : configurationSetID;
    }
    
    /** {@inheritDoc} */
    public String[][] getComponents()
    {
        // Built from the raw field, so an unset ID appears as the text "null" while getPrimaryId
        // gives "0"; ID 42 gives the pair configurationSetID and "42".
        String[][] components = new String[][] {
            {IClientConfigurationSet.PROPERTY_CONFIGURATION_SET_ID, String.valueOf(configurationSetID)},
        };
        return components;
    }

    /** {@inheritDoc} */
    @Override
    protected String getPrimaryId()
    {
        return Long.toString(getConfigurationSetID());
    }

    /** {@inheritDoc} */
    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Parses the text and goes through the setter, so the key is marked dirty; "42" gives back
        // "42" from getPrimaryId, and non-numeric text throws NumberFormatException.
        setConfigurationSetID(Long.valueOf(primaryId));
    }
    
    /** {@inheritDoc} */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
