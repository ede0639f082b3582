package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.IXMLApplicationProcessData;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * The Interface ICustomFieldData.
 */
public interface ICustomFieldData extends IFieldData {
	
	/**
	 * Sets the field data in xml format.
	 *
	 * @param fieldData the new field data
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setFieldData(IXMLApplicationProcessData fieldData) throws PropertyValidationException;
	
	/**
	 * Gets the field data in xml format.
	 *
	 * @return the fieldData
	 */
	public IXMLApplicationProcessData getFieldData();
}
