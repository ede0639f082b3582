package com.lorvemex.mfc.location.purge;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.namespace.QName;

/**
 * A PurgeAgeDetail for a specific Entity.
 */
public interface IPurgeAgeDetails extends IEntity
{

    /**
     * Set the age in days after which old items are purged for the entity.
     * 
     * @param pPurgeAge the new age in days after which old items are purged.
     */
    void setPurgeAge(int pPurgeAge)
        throws PropertyValidationException;

    /**
     * Get the age in days after which old items are to be purged for this entity.
     * 
     * @return the age in days.
     */
    int getPurgeAge();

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
