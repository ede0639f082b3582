package com.lorvemex.mfc.address;

import com.lorvemex.core.entities.PropertyValidationException;

/**
 * Basic interface for Address entity - contains address and contact details
 */
public interface IAddressAndContact extends IAddress{

	/**
	 * @param email The email to set.
	 */
	public void setEmail(String email) throws PropertyValidationException;
	
	/**
	 * @return Returns the email.
	 */
	public String getEmail();
	
	/**
	 * @param fax The fax to set.
	 */
	public void setFax(String fax) throws PropertyValidationException;
	
	/**
	 * @return Returns the fax.
	 */
	public String getFax();
	
	/**
	 * @param mobilePhone The mobilePhone to set.
	 */
	public void setMobilePhone(String mobilePhone) throws PropertyValidationException;
	
	/**
	 * @return Returns the mobilePhone.
	 */
	public String getMobilePhone();
	
	/**
	 * Calling code used with, e.g. 0, 1, 44 etc.
	 * @param mobilePhoneCallingCode The mobilePhoneCallingCode to set.
	 */
	public void setMobilePhoneCallingCode(String mobilePhoneCallingCode) throws PropertyValidationException;
	
	/**
	 * @return Returns the mobilePhoneCallingCode.
	 */
	public String getMobilePhoneCallingCode();
	
	/**
	 * @param phone1 The phone1 to set.
	 */
	public void setPhone1(String phone1) throws PropertyValidationException;
	
	/**
	 * @return Returns the phone1.
	 */
	public String getPhone1();
	
	/**
	 * Calling code used with, e.g. 0, 1, 44 etc.
	 * @param phone1CallingCode The phone1CallingCode to set.
	 */
	public void setPhone1CallingCode(String phone1CallingCode) throws PropertyValidationException;
	
	/**
	 * @return Returns the phone1CallingCode.
	 */
	public String getPhone1CallingCode();
	
	/**
	 * @param phone2 The phone2 to set.
	 */
	public void setPhone2(String phone2) throws PropertyValidationException;
	
	/**
	 * @return Returns the phone2.
	 */
	public String getPhone2();
	
	/**
	 * The calling code, for example 0, 1 or 44, is stored apart from the phone2 number, as for
	 * phone1 and the mobile phone. It is held as a String, so a leading zero such as "0" is kept,
	 * which a numeric type would drop.
	 */
	public void setPhone2CallingCode(String phone2CallingCode) throws PropertyValidationException;
	
	/**
	 * @return Returns the phone2CallingCode.
	 */
	public String getPhone2CallingCode();
	
}
