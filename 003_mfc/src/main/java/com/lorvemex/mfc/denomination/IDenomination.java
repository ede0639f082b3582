/*
 * Contract for a denomination entity keyed by IDenominationKey, carrying a description, a multiple
 * of unit and a denomination type. Each setter declares PropertyValidationException. The multiple
 * of unit and the type repeat the two properties of the key.
 */
package com.lorvemex.mfc.denomination;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

public interface IDenomination extends IKeyedEntity<IDenominationKey> {

	public static final String PROPERTY_MULTIPLE_OF_UNIT = "multipleOfUnit";
	public static final String PROPERTY_DESCRIPTION = "description";
	
	public void setDescription(String description) throws PropertyValidationException;

	public String getDescription();
	
	public void setMultipleOfUnit(int multipleOfUnit) throws PropertyValidationException;

	public int getMultipleOfUnit();
	
    public void setDenominationType(DenominationTypes denominationType) throws PropertyValidationException;
    
    public DenominationTypes getDenominationType();
}
