package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.namespace.QName;

/**
 * The key for the Purge Age Details.
 */
public interface IPurgeAgeDetailsKey extends IEntityKey
{
    /**
     * The property for the purge entity qname.
     */
    String PROPERTY_PURGE_ENTITY_QNAME = "purgeEntityQName";

    /**
     * The entity that life cycle purging will occur on.
     * 
     * @param pPurgeEntityQName
     * @throws PropertyValidationException
     */
    void setPurgeEntityQName(QName pPurgeEntityQName)
        throws PropertyValidationException;

    /**
     * Get the entity the item applies to.
     * 
     * @return the entity.
     */
    QName getPurgeEntityQName();
}
