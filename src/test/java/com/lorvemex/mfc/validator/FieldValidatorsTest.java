/*
 * Builds field validators from XML validation data through the registered factory and checks how
 * they parse and validate barcodes and custom codes. validator() deserializes the data, asks the
 * factory for the matching validator and hands it the data. code() parses a value and turns the
 * validate result into a short code string. The tests cover EAN and UPC check digits and lengths,
 * price-embedded and GS1 DataBar coupon parsing, and custom layouts with ISBN-style check digits
 * and data elements.
 */
package com.lorvemex.mfc.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.validators.FieldFormatValidatorFactory;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.format.DataParseException;
import com.lorvemex.coreUI.validators.IBaseFieldValidator;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The check-digit and parse rules of the field validators, made by the registered validator factory from their
 * validation data.
 */
class FieldValidatorsTest
{
    /**
     * Prefixes core: and adds the namespace declaration after the first space, so each data string
     * needs a space after its element name, as in ean13FieldValidationData />.
     */
    private static IBaseFieldValidator validator(String data) throws Exception
    {
        IFieldValidationData validationData = (IFieldValidationData) XMLDeserializerUtil.getInstance()
            .createFromXML("<core:" + data.replaceFirst(" ", " xmlns:core='http://www.lorvemex.com/core' "));
        // The factory picks the validator by the type of the deserialized data, and the same data
        // is then set on it.
        IBaseFieldValidator validator =
            (IBaseFieldValidator) FieldFormatValidatorFactory.getInstance().getValidatorByType(validationData);
        validator.setValidationData(validationData);
        return validator;
    }

    private static String code(IBaseFieldValidator validator, String value) throws Exception
    {
        Object parsed = validator.parse(value, null);
        // A null validate result reads as valid; otherwise the error's code is returned, with
        // validate run a second time to get it.
        return validator.validate("code", parsed, validator.getValidationData()) == null ? "valid"
            : validator.validate("code", parsed, validator.getValidationData()).getCode();
    }

    @Test
    void eanCodesNeedTheirLengthDigitsAndCheckDigit() throws Exception
    {
        IBaseFieldValidator ean13 = validator("ean13FieldValidationData />");
        // EAN-13 weights the digits alternately 1 and 3: the first twelve sum to 89, and 10 minus
        // 89 mod 10 gives check digit 1, so the next code, ending in 2, is InvalidNumber.
        assertEquals("valid", code(ean13, "4006381333931"));
        assertEquals("InvalidNumber", code(ean13, "4006381333932"));
        assertEquals("InvalidNumber", code(ean13, "400638133393A"));
        // Fourteen digits exceed the thirteen allowed.
        assertEquals("TooLong", code(ean13, "40063813339310"));
        assertEquals("CannotBeNull", code(ean13, null));
        // allowNulls='true' turns a null from CannotBeNull into valid.
        assertEquals("valid", code(validator("ean13FieldValidationData allowNulls='true'/>"), null));
        assertEquals("valid", code(validator("upcaFieldValidationData />"), "036000291452"));
    }

    @Test
    void priceEmbeddedCodesCarryProductAndCheckedPrice() throws Exception
    {
        IBaseFieldValidator price = validator("priceEmbeddedFieldValidationData />");
        // This code yields product code 12 and price 150.
        IPriceEmbeddedFieldData data = (IPriceEmbeddedFieldData) price.parse("0200124001505", null);
        assertEquals("12", data.getProductCode());
        assertEquals(150, data.getPrice());
        // 12 digits are read with a leading zero, 14 without theirs
        assertEquals(150, ((IPriceEmbeddedFieldData) price.parse("200124001505", null)).getPrice());
        assertEquals(150, ((IPriceEmbeddedFieldData) price.parse("00200124001505", null)).getPrice());
        // An ordinary EAN-13 parses with a price of 0.
        assertEquals(0, ((IPriceEmbeddedFieldData) price.parse("4006381333931", null)).getPrice());
        // A code differing in two digits from the first one is rejected by parse.
        assertThrows(DataParseException.class, () -> price.parse("0200123001506", null));
        // too short for its price, or a letter in it
        assertThrows(DataParseException.class, () -> price.parse("02001240015", null));
        assertThrows(DataParseException.class, () -> price.parse("0200124A01505", null));
    }

    @Test
    void gs1DatabarCouponsAreReadSectionBySection() throws Exception
    {
        IBaseFieldValidator gs1 = validator("gs1DatabarFieldValidationData />");
        // A single 34-digit coupon is read section by section into manufacturer id, offer code,
        // save value, purchase requirement, family code and expiry.
        IGS1DatabarFieldData coupon = (IGS1DatabarFieldData) gs1.parse("811010012345678901250110987" + "3241231", null);
        assertEquals("12345", coupon.getCouponManufacturerId());
        assertEquals("678901", coupon.getCouponOfferCode());
        assertEquals("50", coupon.getCouponSaveValue());
        assertEquals("1", coupon.getCouponPurchaseRequirement());
        assertEquals("987", coupon.getCouponFamilCode());
        assertEquals("241231", coupon.getCouponExpirationDate());
        // A plain 1234 parses to something validate accepts, while validate given the raw string
        // directly answers InvalidType.
        assertEquals("valid", code(gs1, "1234"));
        assertEquals("InvalidType", gs1.validate("code", "1234", null).getCode());
        // A coupon cut short after nine digits cannot be parsed.
        assertThrows(DataParseException.class, () -> gs1.parse("811010012", null));
    }

    @Test
    void customFormatsCheckLengthsCheckDigitsAndReadData() throws Exception
    {
        // Positions are 1-based and inclusive: start 1 to end 10 covers the whole ten-digit code,
        // and the data element from 2 to 4 takes publisher 306 from 0306406152.
        IBaseFieldValidator isbn = validator("customFieldValidationData minLength='10' maxLength='10'>"
            + "<core:checkDigitElement start='1' end='10' modulusBase='11' isISBN='true' weights='2 3 4 5 6 7 8 9 10'/>"
            + "<core:dataElement start='2' end='4' applicationDataName='publisher' javaType='java.lang.String'>"
            + "<core:ean8FieldValidationData/></core:dataElement></core:customFieldValidationData>");
        // Under ISBN-10, the first nine digits weighted 10 down to 2 sum to 130; 130 mod 11 is 9,
        // and 11 minus 9 gives check digit 2.
        assertEquals("valid", code(isbn, "0306406152"));
        // With isISBN set, a final X stands for check value 10.
        assertEquals("valid", code(isbn, "080442957X"));
        assertEquals("InvalidNumber", code(isbn, "0306406153"));
        assertEquals("TooShort", code(isbn, "030640615"));
        assertEquals("TooLong", code(isbn, "03064061521"));
        ICustomFieldData data = (ICustomFieldData) isbn.parse("0306406152", null);
        assertEquals("306", data.getFieldData().getData("publisher"));
        // written as XML, the field data can still be serialized
        XMLSerializerUtil.getInstance().getXML(data);
        // writeObject throws if any object reachable from the field data is not serializable,
        // which would fail the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data.getFieldData());
        // an end of 0 runs to the end of the code
        IBaseFieldValidator tail = validator("customFieldValidationData minLength='11'>"
            + "<core:checkDigitElement start='2' end='0' modulusBase='11' isISBN='true' weights='2 3 4 5 6 7 8 9 10'/>"
            + "</core:customFieldValidationData>");
        // With end 0 the check runs from position 2 to the end, so the leading X lies outside it
        // and the remaining ten digits check as before.
        assertEquals("valid", code(tail, "X0306406152"));
    }
}
