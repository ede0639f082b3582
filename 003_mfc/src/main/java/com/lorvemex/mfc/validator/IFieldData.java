package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The Interface IFieldData.
 */
public interface IFieldData {
	
	/**
	 * This method is used to set the data of a field.
	 *
	 * @param fieldData - the new field data
	 * @throws PropertyValidationException the property validation exception if invalid value is set
	 */
	public void setParseString(String fieldData) throws PropertyValidationException;
	
	/**
	 * Gets the field data in string format.
	 *
	 * @return the field data string
	 */
	public String getParseString();
}
