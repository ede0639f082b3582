package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.BrokenRule;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.validators.BaseFieldValidator;
import com.lorvemex.coreUI.validators.IEANFieldValidationData;

/**
 * Base field validator for EAN codes.
 *
 */
public abstract class BaseEANFieldValidator extends BaseFieldValidator implements IEAN8FieldValidator{

	/**
	 * Validate the EAN code against the expected code length.
	 */	
	protected IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData, int codeLength) {

	    boolean allowNulls;
	    IEANFieldValidationData eanValidationData;
	    
        // The cast expects EAN validation data; any other type throws ClassCastException before
        // the null checks run.
        eanValidationData = (IEANFieldValidationData)validationData;
        allowNulls = eanValidationData.getAllowNulls();
        if (!allowNulls && propertyValue == null){
            return new BrokenRule(
                    "CannotBeNull", 
                    "CANNOT_BE_NULL",
                    propertyName);
        } else if (propertyValue == null){
            return null;
        } else if (!(propertyValue instanceof String)){
            return new BrokenRule(
                    "InvalidType", 
                    "INVALID_TYPE",
                    propertyName);
        }
        
        
        // Length is checked before content, so a wrong-length value reports TooShort or TooLong
        // with the expected length as its argument, e.g. "13" for EAN-13, rather than
        // InvalidNumber.
        if (((String)propertyValue).length() < codeLength ) {
        	return new BrokenRule("TooShort", "TOO_SHORT", new String[] {String.valueOf(codeLength)}, propertyName);        	
        } else if (((String)propertyValue).length() > codeLength ) {
        	return new BrokenRule("TooLong", "TOO_LONG", new String[] {String.valueOf(codeLength)}, propertyName);        	
        }	
        if (!StringUtils.isNumeric((String)propertyValue)){
        	return new BrokenRule("InvalidNumber", "INVALID_NUMBER", propertyName);
        }
        // Reached only for an all-digit string of exactly codeLength characters. A wrong check
        // digit reports the same InvalidNumber rule as non-digit input.
        if (!StringUtils.checkEANCheckDigit((String)propertyValue)){
        	return new BrokenRule("InvalidNumber", "INVALID_NUMBER", propertyName);
        }
	    
	    return null;
	}
	
	/**
     * Parse the provided EAN string against the specified validation data and return the resulting Object.
     * @param source The string to parse.
     * @param validationData The validation data with which to parse the string.
     * @return The resulting Object.
     * @throws DataParseException
     */
    public Object parse(String source, IFieldValidationData validationData) throws DataParseException{
        
        // The code stays a String; validate rejects any other type as InvalidType.
        return source ;
    }	
}
