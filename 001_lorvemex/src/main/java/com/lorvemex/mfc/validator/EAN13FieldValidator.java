/*
 * Validates EAN-13 codes by passing a fixed length of 13 to the shared BaseEANFieldValidator
 * checks: null handling, exact length, digits only and the EAN check digit.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.validators.IFieldValidationData;

/**
 * Field validator for EAN-13 values.
 *
 */
public class EAN13FieldValidator extends BaseEANFieldValidator implements IEAN13FieldValidator{
    
    private static final int CODE_LENGTH = 13;
    
	@Override
	public IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData){
        return super.validate(propertyName, propertyValue, validationData, CODE_LENGTH);
	}
}
