/*
 * Turns a GS1 DataBar coupon string into a GS1DatabarFieldData and accepts only such objects as
 * valid values. parse walks the string from left to right: it reads each field from the front of
 * workSource and then removes that text, so the next read starts again at index 0. A plain string
 * is rejected by validate until it has been parsed, and
 * CustomFieldValidator.validatePropertyFormat does that parse before calling validate.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.BrokenRule;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.validators.BaseFieldValidator;

public class GS1DatabarFieldValidator extends BaseFieldValidator implements IGS1DatabarFieldValidator {
    
    
    @Override
    public IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData){
        
        // Only the type is checked and the field contents are not inspected. Null is rejected as
        // InvalidType because instanceof is false for null.
        if(propertyValue instanceof IGS1DatabarFieldData){
            return null;
        }
        
        return new BrokenRule("InvalidType", "INVALID_TYPE", propertyName);
    }
    
    /**
     * A null source returns null. A source without the 8110100 prefix returns an object that holds
     * only the parse string.
     */
    public Object parse(String source, IFieldValidationData validationData) throws DataParseException{
    
        IGS1DatabarFieldData gs1DatabarFieldData = new GS1DatabarFieldData();
    
        // workSource is consumed field by field, while source stays whole so it can be kept as the
        // parse string.
        String workSource = source;
        try {
            if(workSource != null){
                gs1DatabarFieldData.setParseString(source);
                // The fixed fields come first: the 7-character prefix, a 5-character manufacturer
                // id and a 6-character offer code. For example, 8110100 + 12345 + 678901 leaves a
                // remainder that starts with the save value indicator.
                if(workSource.startsWith("8110100")){
                    // Start
                    gs1DatabarFieldData.setBarcodeType(workSource.substring(0, 7));
                    workSource = workSource.replace(workSource.substring(0,7),"");
                    
                    // Manufacturer Code
                    gs1DatabarFieldData.setCouponManufacturerId(workSource.substring(0, 5));
                    workSource = workSource.replace(workSource.substring(0,5),"");
                    
                    // Offer Code
                    gs1DatabarFieldData.setCouponOfferCode(workSource.substring(0, 6));
                    workSource = workSource.replace(workSource.substring(0,6),"");
                    
                        // The first digit gives the save value length: 2 reads two digits and 3
                        // reads three. For example, a remainder starting 250 stores 50 and removes
                        // 250. Any other first digit leaves the save value null and removes
                        // nothing.
                        if(workSource.startsWith("2")){
                            // Two digit save value
                            gs1DatabarFieldData.setCouponSaveValue(workSource.substring(1,3));
                            workSource = workSource.replace(workSource.substring(0,3),"");
                        }else if(workSource.startsWith("3")){
                            // Three digit save value
                            gs1DatabarFieldData.setCouponSaveValue(workSource.substring(1,4));
                            workSource = workSource.replace(workSource.substring(0,4),"");
                        }
                        
                        // Purchase requirement
                        if(workSource.startsWith("1")){
                            gs1DatabarFieldData.setCouponPurchaseRequirement(workSource.substring(1,2));
                            workSource = workSource.replace(workSource.substring(0,3),"");
                        }else if(workSource.startsWith("2")){
                            gs1DatabarFieldData.setCouponPurchaseRequirement(workSource.substring(1,3));
                            workSource = workSource.replace(workSource.substring(0,4),"");
                        }else if(workSource.startsWith("3")){
                            gs1DatabarFieldData.setCouponPurchaseRequirement(workSource.substring(1,4));
                            workSource = workSource.replace(workSource.substring(0,5),"");
                        }else if(workSource.startsWith("4")){
                            gs1DatabarFieldData.setCouponPurchaseRequirement(workSource.substring(1,5));
                            workSource = workSource.replace(workSource.substring(0,6),"");
                        }else if(workSource.startsWith("5")){
                            gs1DatabarFieldData.setCouponPurchaseRequirement(workSource.substring(1,6));
                            workSource = workSource.replace(workSource.substring(0,7),"");
                        }
                        
                    // Family Code
                    gs1DatabarFieldData.setCouponFamilyCode(workSource.substring(0, 3));
                    workSource = workSource.replace(workSource.substring(0,3),"");
                    
                
                    //go through the rest of the possible fields until the end of the code reached
                    while(workSource.isEmpty()== false){
                        if(workSource.startsWith("1")){
                            //Skipped field
                            workSource = workSource.replace(workSource.substring(0,9),"");
                        }else if(workSource.startsWith("3")){
                            //Expiration Date
                            gs1DatabarFieldData.setCouponExpirationDate(workSource.substring(1,7));
                            workSource = workSource.replace(workSource.substring(0,7),"");
                        }else if(workSource.startsWith("4")){
                            //Start Date
                            gs1DatabarFieldData.setCouponStartDate(workSource.substring(1,7));
                            workSource = workSource.replace(workSource.substring(0,7),"");
                        }else{
                            System.out.println("Substring = "+workSource);
                            workSource = workSource.replace(workSource,"");
                            System.out.println("Updated source = "+workSource);
                        }
                    }
                }
                return gs1DatabarFieldData;
            }
        } catch (NumberFormatException | IndexOutOfBoundsException | PropertyValidationException e) {
            throw new DataParseException(e, "InvalidNumber", "INVALID_NUMBER");
        }
        return null;
    }

}
