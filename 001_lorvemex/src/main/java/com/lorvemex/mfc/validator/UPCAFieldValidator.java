/*
 * Validates UPC-A fields through the inherited validate, with a fixed length of 12.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.validators.IFieldValidationData;

/**
 * @see com.lorvemex.mfc.validator.IUPCAFieldValidator
 */
public class UPCAFieldValidator extends BaseEANFieldValidator implements IUPCAFieldValidator
{
	private static final int CODE_LENGTH = 12;

	/**
	 * @see com.lorvemex.mfc.validator.IUPCAFieldValidator#validate(java.lang.String, java.lang.Object,
	 *      com.lorvemex.core.validators.IFieldValidationData)
	 */
	@Override
	public IBrokenRule validate(String fieldName, Object data, IFieldValidationData format)
	{
		// Data is passed on unchanged; no parsed object is turned back into text first.
		return super.validate(fieldName, data, format, CODE_LENGTH);
	}

}
