package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 *A key to retrieve cost centre objects.
 */

public interface ICostCentreKey extends IEntityKey
{
 /**
  * Aliases the ICostCentre constant so key and entity stay in step. Change the value only in
  * ICostCentre.
  */
 public static final String PROPERTY_COST_CENTRE_ID =
     ICostCentre.PROPERTY_COST_CENTRE_ID;

 /**
  * Sets the costCentreId property.
  *
  * @param costCentreId
  *            The value to save.
  *
  * @exception PropertyValidationException
  *                If the given value is invalid.
  */
 void setCostCentreId(String costCentreId)
     throws PropertyValidationException;

 /**
  * Gets the costCentreId property.
  *
  * @return The current value.
  */
 String getCostCentreId();

}
