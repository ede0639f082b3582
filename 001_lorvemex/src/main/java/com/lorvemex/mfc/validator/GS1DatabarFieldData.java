/*
 * Holds the fields that GS1DatabarFieldValidator.parse decodes from a coupon string, all kept as
 * strings, plus the raw parse string inherited from FieldData. Every setter only assigns. Any
 * field the parse does not reach stays null, so readers must expect null for the save value,
 * purchase requirement and both dates, and for every decoded field when the source lacks the
 * expected prefix. JAXB maps the fields directly under the gs1DatabarFieldData root element, in
 * the fixed propOrder.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Field access means JAXB reads and writes the private fields directly and skips the accessors
 * during XML binding. Each name in propOrder must match a field declared in this class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( 
        name = "GS1DatabarFieldData",
        namespace="http://www.lorvemex.com/retail",
        propOrder = { 
                "barcodeType",
                "couponManufacturerId",
                "couponOfferCode",
                "couponSaveValue",
                "couponPurchaseRequirement",
                "couponFamilyCode",
                "couponExpirationDate",
                "couponStartDate"
                }
        )
@XmlRootElement(
        name = GS1DatabarFieldData.ENTITY_NAME,
        namespace="http://www.lorvemex.com/retail")

public class GS1DatabarFieldData extends FieldData implements IGS1DatabarFieldData{

    private static final long serialVersionUID = 1L;
    
    public static final String ENTITY_NAME = "gs1DatabarFieldData";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", GS1DatabarFieldData.ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.GS1DatabarFieldData";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IGS1DatabarFieldData.class.getName());
    
    // Holds the first seven characters of a source that starts with the expected prefix. A source
    // without that prefix leaves it null.
    private String barcodeType = null;
    // The five characters that come right after the prefix.
    private String couponManufacturerId = null; 
    // The six characters that follow the manufacturer id.
    private String couponOfferCode = null;    
    // Only the digits after the 2 or 3 length indicator are stored here. The field stays null when
    // neither indicator follows the offer code.
    private String couponSaveValue = null;    
    // The digits after a length indicator from 1 to 5. The parser also consumes one more character
    // after them without storing it.
    private String couponPurchaseRequirement = null;
    // Three characters read after the optional save value and purchase requirement.
    private String couponFamilyCode = null;
    // The six characters after a 3 marker in the trailing optional section.
    private String couponExpirationDate = null;
    // The six characters after a 4 marker in the trailing optional section.
    private String couponStartDate = null;


    /**
     * Definition of barcode type (e.g. 8110100)
     * @param barcodeType
     * @throws PropertyValidationException 
     */
    @Override
    public void setBarcodeType(String barcodeType) throws PropertyValidationException{
        this.barcodeType = barcodeType;
    }
    
    public String getBarcodeType(){
        return this.barcodeType;
    }

    /**
     * Manufacturer Id of the coupon.
     * @param couponManufacturerId
     */
    @Override
    public void setCouponManufacturerId(String couponManufacturerId)throws PropertyValidationException{
        this.couponManufacturerId = couponManufacturerId;
    }
    
    public String getCouponManufacturerId(){
        return this.couponManufacturerId;
    }
    
    /**
     * Code of this offer.
     * @param couponOfferCode
     */
    @Override
    public void setCouponOfferCode(String couponOfferCode)throws PropertyValidationException{
        this.couponOfferCode = couponOfferCode;
    }
    
    public String getCouponOfferCode(){
        return this.couponOfferCode;
    }
    
    /**
     * Value of the coupon to be saved.
     * @param couponSaveValue
     */
    @Override
    public void setCouponSaveValue(String couponSaveValue)throws PropertyValidationException{
        this.couponSaveValue = couponSaveValue;
    }
    
    public String getCouponSaveValue(){
        return this.couponSaveValue;
    }
    
    /**
     * Purchase requirement to achieve the coupon discount.
     * @param couponPurchaseRequirement
     */
    @Override
    public void setCouponPurchaseRequirement(String couponPurchaseRequirement)throws PropertyValidationException{
        this.couponPurchaseRequirement = couponPurchaseRequirement;
    }
    
    public String getCouponPurchaseRequirement(){
        return this.couponPurchaseRequirement;
    }
    
    /**
     * Family code for this coupon, groups coupons.
     * @param couponFamilyCode
     */
    @Override
    public void setCouponFamilyCode(String couponFamilyCode)throws PropertyValidationException{
        this.couponFamilyCode = couponFamilyCode;
    }
    
    public String getCouponFamilCode(){
        return this.couponFamilyCode;
    }
    
    /**
     * Expiration date of the coupon.
     * @param couponExpirationDate
     */
    @Override
    public void setCouponExpirationDate(String couponExpirationDate)throws PropertyValidationException{
        this.couponExpirationDate = couponExpirationDate;
    }
    
    public String getCouponExpirationDate(){
        return this.couponExpirationDate;
    }
    
    /**
     * Start date from which the coupon can be used.
     * @param couponStartDate
     */    
    @Override
    public void setCouponStartDate(String couponStartDate)throws PropertyValidationException{
        this.couponStartDate = couponStartDate;
    }
    
    public String getCouponStartDate(){
        return this.couponStartDate;
    }


    // Overrides FieldData's QName so this entity is identified by the gs1DatabarFieldData element
    // name.
    @Override
    public QName getEntityQName(){
        
        return GS1DatabarFieldData.ENTITY_QNAME;
    }
}
