/*
 * Key for a denomination, made of a multiple of unit and a denomination type, with both setters
 * declaring PropertyValidationException. PROPERTY_MULTIPLE_OF_UNIT holds the same string here as
 * in IDenomination.
 */
package com.lorvemex.mfc.denomination;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDenominationKey extends IEntityKey {

    public static final String PROPERTY_MULTIPLE_OF_UNIT = "multipleOfUnit";
    public static final String PROPERTY_DENOMINATION_TYPE = "denominationType";

    public void setMultipleOfUnit(int multipleOfUnit) throws PropertyValidationException;

    public int getMultipleOfUnit();

    public void setDenominationType(DenominationTypes denominationType) throws PropertyValidationException;

    public DenominationTypes getDenominationType();
}
