package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.IGroupKey;

import java.util.Date;

/**
 *ICostCentre defines a cost centre.
 */

public interface ICostCentre extends IKeyedEntity<ICostCentreKey>
{
 /**
  * Property name matching getCostCentreId and setCostCentreId. ICostCentreKey aliases this
  * constant, so the entity and its key share one name. Renaming the accessors without updating
  * this string leaves lookups by property name pointing at a property that no longer exists.
  */
 public static final String PROPERTY_COST_CENTRE_ID = "costCentreId";

/**
 * Sets the lastUpdated property.
 *
 * @param lastUpdated
 *            The value to save.
 *
 * @exception PropertyValidationException
 *                If the given value is invalid.
 */
void setLastUpdated(Date lastUpdated)
    throws PropertyValidationException;

/**
 * Gets the current lastUpdated.
 *
 * @return The current value.
 */
Date getLastUpdated();

 /**
  * Sets the costCentreId property.
  *
  * @param costCentreId
  *
  * @exception PropertyValidationException
  *
  *<br><br>
  */
 void setCostCentreId(String costCentreId)
     throws PropertyValidationException;

 /**
  *Gets the current value of the {@link #setCostCentreId(String) costCentreId} property.
  *
  *@return
  *<br><br>
  */
 String getCostCentreId();

 /**
  * Sets the name property.
  *
  * @param name
  *
  * @exception PropertyValidationException
  *
  *<br><br>
  */
 void setName(String name)
     throws PropertyValidationException;

 /**
  *Gets the current value of the {@link #setName(String) name} property.
  *
  *@return
  *<br><br>
  */
 String getName();

    /**
     * Sets the costCentreGroupKey property.
     *
     * @param costCentreGroupKey
     *            The value to save.
     *
     * @exception PropertyValidationException
     *                If the given value is invalid.
     */
 void setCostCentreGroupKey(IGroupKey costCentreGroupKey)
         throws PropertyValidationException;

    /**
     * Gets the current costCentreGroupKey.
     *
     * @return The current value.
     */
 IGroupKey getCostCentreGroupKey();


}
