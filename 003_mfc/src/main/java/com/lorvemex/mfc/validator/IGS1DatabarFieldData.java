package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * This interface sets the GS1 attributes.
 *
 */
public interface IGS1DatabarFieldData extends IFieldData{
		
	/**
	 * Sets the barcode type.
	 *
	 * @param barcodeType the barcodeType to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setBarcodeType(String barcodeType) throws PropertyValidationException;
	
	/**
	 * Gets the barcode type.
	 *
	 * @return the barcodeType
	 */
	public String getBarcodeType();
	
	/**
	 * Sets the manufacturer id.
	 *
	 * @param couponManufacturerId the couponManufacturerId to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponManufacturerId(String couponManufacturerId) throws PropertyValidationException;
	
	/**
	 * Gets the manufacturer id.
	 *
	 * @return the couponManufacturerId
	 */
	public String getCouponManufacturerId();
	
	/**
	 * Sets the coupon offer code.
	 *
	 * @param couponOfferCode the couponOfferCode to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponOfferCode(String couponOfferCode) throws PropertyValidationException;
	
	/**
	 * Gets the coupon offer code.
	 *
	 * @return the couponOfferCode
	 */
	public String getCouponOfferCode();
	
	/**
	 * Sets the coupon save value.
	 *
	 * @param couponSaveValue the couponSaveValue to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponSaveValue(String couponSaveValue) throws PropertyValidationException;
	
	/**
	 * Gets the coupon save value.
	 *
	 * @return the couponSaveValue
	 */
	public String getCouponSaveValue();
	
	/**
	 * Sets the coupon purchase requirement.
	 *
	 * @param couponPurchaseRequirement the couponPurchaseRequirement to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponPurchaseRequirement(String couponPurchaseRequirement) throws PropertyValidationException;
	
	/**
	 * Gets the coupon purchase requirement.
	 *
	 * @return the couponPurchaseRequirement
	 */
	public String getCouponPurchaseRequirement();
	
	/**
	 * Sets the coupon family code.
	 *
	 * @param couponFamilyCode the couponFamilyCode to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponFamilyCode(String couponFamilyCode) throws PropertyValidationException;
	
	/**
	 * Gets the coupon family code.
	 *
	 * @return the couponFamilCode
	 */
	public String getCouponFamilCode();
	
	/**
	 * Sets the coupon expiration date.
	 *
	 * @param couponExpirationDate the couponExpirationDate to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponExpirationDate(String couponExpirationDate) throws PropertyValidationException;
	
	/**
	 * Gets the coupon expiration date.
	 *
	 * @return the couponExpirationDate
	 */
	public String getCouponExpirationDate();
	
	/**
	 * Sets the coupon start date.
	 *
	 * @param couponStartDate the couponStartDate to set
	 * @throws PropertyValidationException the property validation exception
	 */
	public void setCouponStartDate(String couponStartDate) throws PropertyValidationException;
	
	/**
	 * Gets the coupon start date.
	 *
	 * @return the couponStartDate
	 */
	public String getCouponStartDate();
}
