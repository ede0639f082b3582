package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This interface sets and returns the product code and price.
 *
 */
public interface IPriceEmbeddedFieldData extends IFieldData{

	/**
	 * sets product code to a field.
	 *
	 * @param productCode - the new product code for product
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setProductCode(String productCode) throws PropertyValidationException;
	
	/**
	 *  Gets the product code.
	 *
	 * @return the product code
	 */
	public String getProductCode();
	
	
	/**
	 * Sets the price.
	 *
	 * @param price the value of price to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setPrice(long price) throws PropertyValidationException;
	
	/**
	 * Gets the price.
	 *
	 * @return the price
	 */
	public long getPrice();
}
