/*
 * Validates EAN-8 codes by passing a fixed length of 8 to the shared BaseEANFieldValidator checks:
 * null handling, exact length, digits only and the EAN check digit.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.validators.IFieldValidationData;

/**
 * Field validator for EAN-8 values.
 *
 */
public class EAN8FieldValidator extends BaseEANFieldValidator{
    
    private static final int CODE_LENGTH = 8;
    
	@Override
	public IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData){
        return super.validate(propertyName, propertyValue, validationData, CODE_LENGTH);
	}
}
