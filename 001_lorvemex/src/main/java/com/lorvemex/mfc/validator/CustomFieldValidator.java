/*
 * Validates a custom-formatted field string against a list of format elements and parses it into a
 * CustomFieldData. validate first applies null, type and length rules to the raw string, or to the
 * parse string of an already parsed ICustomFieldData. It then cuts each element's range with
 * getStringByRange and checks that piece either as a weighted check digit or by handing it to a
 * validator obtained from FieldFormatValidatorFactory. parse uses the same range extraction for
 * data elements and stores each sub-parse result under a name and Java type. Delegates are set up
 * by getFieldFormatValidator before use, and this class's own parse reads its element list from
 * the validation data set there.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.entities.BrokenRule;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.FieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.validators.BaseFieldValidator;
import com.lorvemex.coreUI.validators.IBaseFieldValidator;
import com.lorvemex.coreUI.validators.ICustomFieldValidationData;
import com.lorvemex.coreUI.validators.formatElement.ICheckDigitFormatElement;
import com.lorvemex.coreUI.validators.formatElement.IDataFormatElement;
import com.lorvemex.coreUI.validators.formatElement.IFieldFormatElement;
import com.lorvemex.coreUI.validators.formatElement.IValidationFormatElement;

/**
 * Field validator for custom field values.
 *
 */
public class CustomFieldValidator extends BaseFieldValidator implements ICustomFieldValidator{
     
    private static final Logger logger = Logger.getLogger(CustomFieldValidator.class);

    /*
     * (non-Javadoc)
     * @see com.lorvemex.coreUI.validators.IBaseFieldValidator#validate(java.lang.String, java.lang.Object, com.lorvemex.core.validators.IFieldValidationData)
     */
    @Override
    public IBrokenRule validate(String propertyName, Object propertyValue, IFieldValidationData validationData){
        
        boolean allowNulls;
        ICustomFieldValidationData customValidationData;
         
        // validationData must be an ICustomFieldValidationData; any other type makes this cast
        // throw ClassCastException.
        customValidationData = (ICustomFieldValidationData)validationData;
        allowNulls = customValidationData.getAllowNulls();
        
        Object data;
        // A parsed ICustomFieldData is checked through its original parse string, so validation
        // sees the same text whether it runs before or after parse.
        if(propertyValue instanceof ICustomFieldData){
            data = ((ICustomFieldData)propertyValue).getParseString();
        } else{
            data = propertyValue;
        }
        
        if (!allowNulls && data == null){
            return new BrokenRule(
                    "CannotBeNull", 
                    "CANNOT_BE_NULL",
                    propertyName);
        } else if (data == null){
            return null;
        } else if (!(data instanceof String)){
            return new BrokenRule(
                    "InvalidType", 
                    "INVALID_TYPE",
                    propertyName);
        } else if (((String)data).length() < customValidationData.getMinLength()){
            return new BrokenRule(
                    "TooShort", 
                    "TOO_SHORT",
                    new String[]{String.valueOf(customValidationData.getMinLength())},
                    propertyName);
        } else if (customValidationData.getMaxLength() != 0
                && ((String)data).length() > customValidationData.getMaxLength()){
            // A max length of 0 means there is no upper limit. For example, min 4 with max 0
            // accepts any string of 4 or more characters.
            return new BrokenRule(
                    "TooLong", 
                    "TOO_LONG",
                    new String[]{String.valueOf(customValidationData.getMaxLength())},
                    propertyName);
        }
                
        // Elements are checked in list order and the first broken rule is returned. An element
        // that implements both ICheckDigitFormatElement and IValidationFormatElement gets both
        // checks, check digit first.
        for(IFieldFormatElement formatElement :customValidationData.getFormatElements()){
            
            int start = formatElement.getStart();
            int end = formatElement.getEnd();
            
            // This check uses the raw end. An element with end 0, which getStringByRange reads as
            // "to the end of the string", passes here for any non-negative start.
            if( start < 0 || (end != 0 && start > end)) {
                
                // A bad element range is logged with the field name and reported as InvalidFormat
                // instead of throwing.
                logger.log(1000, "", 
                        new Exception("Invalid validator values start=" + String.valueOf(formatElement.getStart()) 
                                + " end=" + String.valueOf(formatElement.getEnd()) + " field " + propertyName));
                        
                return new BrokenRule("InvalidFormat", "INVALID_FORMAT", propertyName);
            }
            
            // The piece is taken with 1-based inclusive positions. For example, for "ABCDEF" start
            // 2 end 4 gives "BCD".
            String strData = getStringByRange((String)data, start, end);
            
            if(formatElement instanceof ICheckDigitFormatElement){
                IBrokenRule brokenRule = validateCheckDigit(propertyName, (ICheckDigitFormatElement)formatElement, strData); 
                if(brokenRule != null){
                    return brokenRule;
                }
            }
            
            if(formatElement instanceof IValidationFormatElement){
			    IBrokenRule brokenRule = 
                    validatePropertyFormat(((IValidationFormatElement)formatElement).getValidationData(), propertyName, strData, false);
                
                if (brokenRule != null){
                    return brokenRule;
                }
            }
        }
        return null;
    }
    
    /**
     * Cuts a 1-based, inclusive range out of source. A start of 0 or 1 both mean the first
     * character, and an end of 0 or past the length means the last character. For "ABCDEF": start
     * 2 end 4 gives substring(1, 4) = "BCD", start 3 end 0 gives "CDEF", and start 5 end 4 gives
     * "". An empty source is returned unchanged.
     */
    private String getStringByRange(String source, int start, int end){
        
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        
        if (end == 0) {
            end = source.length();
        } else if (end > source.length()) {
            end = source.length();
        }
        
        // Turns the 1-based start into a 0-based index. A start of 0 is left as it is, so it
        // behaves the same as 1.
        if(start > 0 ){
            start -= 1;
        }
        
        // Keeps substring from being called with start past end, which would throw. For example,
        // start 9 on a 6-character string returns an empty string.
        if (start >= end)
            return "";
        
        return source.substring(start, end);
    }
    
    /**
     * Validates the supplied property name and value against the provided validation data and returns a suitable broken rule.
     * @param validationData The validation data used to find the validator.
     * @param propertyName The name of the property being validated.
     * @param propertyValue The value of the property being validated.
     * @param forceAllowNulls Not used.
     * @return A broken rule if an error is found, otherwise null.
     */
    protected IBrokenRule validatePropertyFormat(IFieldValidationData validationData, String propertyName, Object propertyValue, boolean forceAllowNulls){
        IBrokenRule brokenRule = null;

        IFieldFormatValidator fieldFormatValidator = getFieldFormatValidator(validationData);
        // When the factory has no validator for this data, the problem is only logged and null is
        // returned, so the element counts as valid.
        if (fieldFormatValidator == null){
            logger.log(1000,
                    "Error validator not found " + validationData.toString() + " property " + propertyName + " object " + propertyValue.toString());
        } else{

            // A string is parsed by the delegate first, so the delegate validates the typed value
            // it produces. If parsing fails, the error is logged and the original string goes on
            // to validate.
            if (fieldFormatValidator instanceof IBaseFieldValidator && propertyValue instanceof String){
                try {
                    propertyValue = ((IBaseFieldValidator)fieldFormatValidator).parse((String)propertyValue, validationData);
                } catch (DataParseException e) {
                    logger.log(1000,
                            "Error failed to parse data for " + propertyName + " validator " + fieldFormatValidator.toString() + " data " + propertyValue.toString(), e);
                }
            }

            brokenRule = fieldFormatValidator.validate(propertyName, propertyValue, validationData);
        }

        return brokenRule;
    }

    /**
     * Fetches the validator for the data from the factory. When it is an IBaseFieldValidator, this
     * method copies this validator's locale and currency onto it and sets the given validation
     * data, which its later parse and validate calls rely on.
     */
    protected IFieldFormatValidator getFieldFormatValidator(IFieldValidationData validationData){
        IFieldFormatValidator fieldFormatValidator;

        fieldFormatValidator =
                FieldFormatValidatorFactory.getInstance().getValidatorByType(validationData);

        if(fieldFormatValidator instanceof IBaseFieldValidator){
            ((IBaseFieldValidator)fieldFormatValidator).setLocale(getLocale());
            ((IBaseFieldValidator)fieldFormatValidator).setCurrencyId(getCurrencyId());
            ((IBaseFieldValidator)fieldFormatValidator).setValidationData(validationData);
        }

        return fieldFormatValidator;
    }


    /*
     * (non-Javadoc)
     * @see com.lorvemex.coreUI.validators.IBaseFieldValidator#parse(java.lang.String, com.lorvemex.core.validators.IFieldValidationData)
     */
    public Object parse(String source, IFieldValidationData validationData) throws DataParseException{
        
        // The result always carries the full source as its parse string, even when no data
        // elements are configured.
        ICustomFieldData customFieldData = new CustomFieldData();
        try {
            customFieldData.setParseString(source);
        } catch (PropertyValidationException e) {
            throw new DataParseException(e, "InvalidFormat", "INVALID_FORMAT");
        }
        
        // Element definitions come from the validation data set on this instance through
        // setValidationData, not from the validationData argument. Without custom validation data,
        // only the parse string is filled.
        if (getValidationData() != null && getValidationData() instanceof ICustomFieldValidationData){
            
            ICustomFieldValidationData customValidationData = (ICustomFieldValidationData)getValidationData();
            
            for(IFieldFormatElement formatElement :customValidationData.getFormatElements()){
                
                if (formatElement instanceof IDataFormatElement){
                    // Ranges follow the same 1-based inclusive rules as in validate.
                    String strData = getStringByRange(source, formatElement.getStart(), formatElement.getEnd());
                    
                    String name = ((IDataFormatElement)formatElement).getApplicationDataName();
                    String javaType = ((IDataFormatElement)formatElement).getJavaType();
                    
                    // Each data element must give both the application data name and its Java
                    // type. If either is empty, the whole parse stops with CannotBeNull.
                    if (StringUtils.isEmpty(name)) {
                        throw new DataParseException(new PropertyValidationException(
                                "name", 
                                null,
                                "CannotBeNull", 
                                "CANNOT_BE_NULL"));
                    }
                    
                    if (StringUtils.isEmpty(javaType)) {
                        throw new DataParseException(new PropertyValidationException(
                                "javaType", 
                                null,
                                "CannotBeNull", 
                                "CANNOT_BE_NULL"));
                    }
                    
                    try {
                        // The delegate is configured with the element's own validation data, while
                        // its parse call receives the outer customValidationData as its argument.
                        // A delegate that is not an IBaseFieldValidator leaves this element out of
                        // the result.
                        IFieldFormatValidator validator = getFieldFormatValidator(((IDataFormatElement)formatElement).getValidationData());
                        if(validator instanceof IBaseFieldValidator){
                            customFieldData.getFieldData().setData(new ApplicationProcessDataType(name, javaType), ((IBaseFieldValidator)validator).parse(strData, customValidationData));                        
                        }
                    } catch (ApplicationProcessException e) {
                        // Errors from storing into the application process data are rethrown as
                        // DataParseException, so callers only have to handle one exception type.
                        throw new DataParseException(e);
                    }
                }
            }
        }
        return customFieldData;
    }
    
    /**
     * Validates the last digit of the data as a weighted modulus check digit.
     * @param propertyName The name of the property being validated.
     * @param formatElement The check digit settings.
     * @param data The code including its check digit.
     * @return A broken rule if the check digit is wrong, otherwise null.
     */
    private IBrokenRule validateCheckDigit(String propertyName, ICheckDigitFormatElement formatElement, String data) {

        // At least one data character plus the check digit are needed. Null or shorter data gives
        // TooShort with a minimum of 2.
        if (data == null || data.length() < 2) {
            return new BrokenRule("TooShort", "TOO_SHORT", new String[] {String.valueOf(2)}, propertyName);
            
        }
        
        String offset = "";
        int result = 0;
        String strResult = "";
        String cd = "";
       
        // The last character is the check digit. It is compared as text, so a non-digit check
        // character can only pass through the ISBN X case below.
        cd = data.substring(data.length() - 1, data.length());
       
        // Position i counts from the right, starting at 1 for the character just left of the check
        // digit, and picks the weight for that position. Example with weights 3 at odd and 1 at
        // even positions, modulus 10, no digit summing and remainder off: for 96385074 the check
        // digit is 4. The products 7*3, 0*1, 5*3, 8*1, 3*3, 6*1 and 9*3 sum to 86, 86 % 10 = 6,
        // and 10 - 6 = 4 matches.
        for (int i = 1; i < data.length(); i++ )
        {
            offset = data.substring( data.length() - i - 1, data.length() - i);
            // A non-digit character adds nothing but still uses up its position, so the weights of
            // the digits to its left do not shift.
            if (StringUtils.isNumeric(offset)) {
                // A null weight counts as 0, which means the digit at that position has no effect
                // on the result.
                int modValue = formatElement.getWeights().get(i) == null ? 0 : formatElement.getWeights().get(i);
                int strValue = (Integer.parseInt(offset) * modValue);
       
                // With digit summing on, a product of 14 adds 1 + 4 = 5 instead of 14.
                if (formatElement.getSumWeightResultDigits()) {
                    // add all the individual digits that make up the result of
                    // STR * Mod
                    while (strValue > 0) {
                        result += strValue % 10;
                        strValue /= 10;
                    }
       
                } else {
                    result += strValue;
                }
       
            }
        }
        
        // result becomes the remainder of the weighted sum divided by the modulus base.
        result %= formatElement.getModulusBase();
        
        // When the remainder is not used directly, it is replaced by base minus remainder. A
        // remainder of 0 stays 0, so the expected digit is 0 rather than the base itself; with
        // base 11 a remainder of 1 gives 10.
        if (!formatElement.getRemainderFromModulusBase()) {
            if (result != 0) {
                result = formatElement.getModulusBase() - result;
            }
        }
        
        strResult = String.valueOf(result);
        
        // A computed value of 10 is two characters and can never equal the one-character check
        // digit. With ISBN settings, an X check character in either case is accepted for it
        // instead.
        if (strResult.equals(cd)){
            return null;
        } else if(formatElement.getIsISBN() 
                && result == 10 
                && cd.toUpperCase().equals("X")){
            return null;
        } else{
            return new BrokenRule("InvalidNumber", "INVALID_NUMBER", propertyName);
        }
    }
}
