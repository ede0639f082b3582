package com.lorvemex.mfc.factories;

import com.lorvemex.core.factories.IFieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldFormatValidator;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.validators.CustomFieldValidationData;
import com.lorvemex.coreUI.validators.EAN13FieldValidationData;
import com.lorvemex.coreUI.validators.EAN8FieldValidationData;
import com.lorvemex.coreUI.validators.GS1DatabarFieldValidationData;
import com.lorvemex.coreUI.validators.PriceEmbeddedFieldValidationData;
import com.lorvemex.coreUI.validators.UPCAFieldValidationData;
import com.lorvemex.mfc.validator.CustomFieldValidator;
import com.lorvemex.mfc.validator.EAN13FieldValidator;
import com.lorvemex.mfc.validator.EAN8FieldValidator;
import com.lorvemex.mfc.validator.GS1DatabarFieldValidator;
import com.lorvemex.mfc.validator.PriceEmbeddedFieldValidator;
import com.lorvemex.mfc.validator.UPCAFieldValidator;

/**
 * Maps a validation data type name to a new validator instance on each call.
 */
public class FieldFormatValidatorFactory
implements IFieldFormatValidatorFactory {

   /**
    * This method takes the validation data in the specified argument and returns the
    * IFieldFormatValidator type specified, matched by the name of the validation data type.
    *
    * If there is no matching type, then return null as this can mean there is no
    * format validation required. For instance, if the field is simply a text field.
    *
    * For EAN13 formats this method will return an instance of EAN13FieldValidator.
    *
    */
   @Override
   public IFieldFormatValidator getValidatorByType(IFieldValidationData format) {

      // Both the format and its type must be non-null. Matching is exact and case-sensitive, and
      // the first matching name wins.
      String type = format.getType();
      if ( type.equals(EAN13FieldValidationData.EAN_13_DATA.getName())) {
         return new EAN13FieldValidator();
      }
      else if (type.equals(EAN8FieldValidationData.EAN_8_DATA.getName())) {
         return new EAN8FieldValidator();
      }
      else if (type.equals(UPCAFieldValidationData.UPC_A_DATA.getName())) {
         return new UPCAFieldValidator();
      }
      else if (type.equals(PriceEmbeddedFieldValidationData.PRICE_EMBEDDED_DATA.getName())) {
         return new PriceEmbeddedFieldValidator();
      }
      else if (type.equals(GS1DatabarFieldValidationData.GS1_DATABAR_DATA.getName())) {
         return new GS1DatabarFieldValidator();
      }
      else if (type.equals(CustomFieldValidationData.CUSTOM_DATA.getName())) {
         return new CustomFieldValidator();
      } else {
         // Null means no format validation applies, so callers must handle it.
         return null;
      }
   }
}
