package com.lorvemex.mfc.pageDefinitionDetail;

/**
 * PageDefinitionDetail constants
 */
public class PageDefinitionDetailConstants
{
    /**
     * Constructor
     */
    private PageDefinitionDetailConstants()
    {
        //no-op
    }
    
    //constant values to be used when fetching the page, linking line and font definitions of the
    // POS
    /** Receipt Type **/
    public static final String TYPE_RECEIPT = "RECEIPT";

    /** Page printer receipt Type **/
    public static final String TYPE_PAGE_PRINTER_RECEIPT = "PAGE_PRINTER_RECEIPT";
    
    /** Combined card voucher receipt Type **/
    public static final String TYPE_RECEIPT_COMBINED_CARD_VOUCHER = "RECEIPT_CV";

    /** Receipt Type for retail quote**/
    public static final String TYPE_RECEIPT_RETAIL_QUOTE = "RECEIPT_RETAIL_QUOTE";

    /** Page printer receipt Type for retail quote **/
    public static final String TYPE_PAGE_PRINTER_RECEIPT_RETAIL_QUOTE = "PP_RECEIPT_QUOTE";

    /** Quick Gift Item Receipt Type **/
    public static final String TYPE_RECEIPT_GIFT_ITEM = "RECEIPT_GIFT_ITEM";

    /** Quick Gift Transaction Receipt Type **/
    public static final String TYPE_RECEIPT_GIFT_TRANSACTION = "RECEIPT_GIFT_TRANS";

    /** Stored Receipt Type */
    public static final String TYPE_TRANSACTION_STORED_RECEIPT = "STORED_RECEIPT";

    /** Product Wastage Type */
    public static final String TYPE_PRODUCT_WASTAGE = "PRODUCT_WASTAGE";

    /** Split bill receipt for each person split */
    public static final String TYPE_SPLIT_BILL_PART_RECEIPT = "SPLIT_PART_RECEIPT";

    /** No sale receipt Type */
    public static final String TYPE_NO_SALE_RECEIPT = "NO_SALE";

    /** Signature slip Type **/
    public static final String TYPE_SIGNATURE_SLIP = "SIGNATURE_SLIP";

    /**
     * Signature slip type for employees. At 18 characters it fits the 20 character limit that
     * PageDefinitionDetail.setType validates against.
     */
    public static final String TYPE_EMPLOYEE_SIGNATURE_SLIP = "EMP_SIGNATURE_SLIP";
    /** Cardholder merchant card vouchers receipt type */
    public final static String TYPE_CARD_VOUCHER_MERCHANT_COPY = "CV_MERCHANT";

    /** Cardholder receipt card vouchers receipt type */
    public final static String TYPE_CARD_VOUCHER_CUSTOMER_COPY = "CV_CUSTOMER";
    
    /** Cancelled cardholder merchant card vouchers receipt type */
    public final static String TYPE_CARD_VOUCHER_MERCHANT_CANCELLED_COPY = "CV_CANCELLED_MERCH";

    /** Cancelled cardholder receipt card vouchers receipt type */
    public final static String TYPE_CARD_VOUCHER_CUSTOMER_CANCELLED_COPY = "CV_CANCELLED";
    
    /** Page printer card vouchers receipt type for merchant */
    public final static String TYPE_PAGE_PRINTER_CARD_VOUCHER_MERCHANT_COPY =
    "PAGE_CV_MERCHANT";

    /** Page printer card vouchers receipt type for customer */
    public final static String TYPE_PAGE_PRINTER_CARD_VOUCHER_CUSTOMER_COPY =
        "PAGE_CV_CUSTOMER";
    
    /** Page printer card vouchers receipt type for cancelled merchant copy */
    public final static String TYPE_PAGE_PRINTER_CARD_VOUCHER_MERCHANT_CANCELLED_COPY =
        "PAGE_CV_MERC_CANCEL";

    /** Page printer card vouchers receipt type for cancelled customer copy */
    public final static String TYPE_PAGE_PRINTER_CARD_VOUCHER_CUSTOMER_CANCELLED_COPY =
        "PAGE_CV_CUST_CANCEL";
    
    /** Voucher print style Type */
    public static final String TYPE_VOUCHER_PRINT_STYLE = "VOUCHER_PRINT_STYLE";

    /** Voucher endorsement Type */
    public static final String TYPE_VOUCHER_ENDORSEMENT_STYLE = "VOUCHER_ENDORSEMENT";
    
    /** Voucher Frank style Type */
    public static final String TYPE_VOUCHER_FRANK_STYLE = "VOUCHER_FRANK_STYLE";

    /** Credit Note Issue Type */
    public static final String TYPE_CREDIT_NOTE_ISSUE = "CREDIT_NOTE_ISSUE";

    /** Promotional Voucher*/
    public static final String TYPE_PROMOTIONAL_VOUCHER = "PROMOTIONAL_VOUCHER";

    /**
     * Gift Card Advice transaction summary
     */
    public static final String TYPE_GIFT_CARD_ADVICE = "GIFT_CARD_ADVICE";

    /**
     * Gift Card History transaction summary
     */
    public static final String TYPE_GIFT_CARD_HISTORY = "GIFT_CARD_HISTORY";

    /**
     * Gift Card Enquiry transaction summary
     */
    public static final String TYPE_GIFT_CARD_ENQUIRY = "GIFT_CARD_ENQUIRY";

    /** POS operator screen view mapping */
    public static final String TYPE_POS_OPERATOR_VIEW_TEMPLATE = "TYPE_POS_OPERATOR_VIEW_TEMPLATE";

    /** POS customer screen view mapping*/
    public static final String TYPE_POS_CUSTOMER_VIEW_TEMPLATE = "TYPE_POS_CUSTOMER_VIEW_TEMPLATE";

    /** Session Summary Type */
    public static final String TYPE_SESSION_SUMMARY = "CM_SESSION_SUMMARY";

    /**Normal coin/ note operation receipt form for cash management devices */
    public static final String TYPE_CM_NORMAL_RECEIPT = "CM_NORMAL_RECEIPT";

    /**Balancing operation receipt form for cash management devices*/
    public static final String TYPE_CM_BALANCE_REPORT = "CM_BALANCE_REPORT";

    /** Line Display Receipt Type **/
    public static final String TYPE_LINE_DISPLAY = "LINE_DISPLAY";
    
    /** Display Receipt Type **/
    public static final String TYPE_DISPLAY_RECEIPT_LIST = "RECEIPT_DISPLAY";
    
    /** ICC_READER_DISPLAY Receipt Type **/
    public static final String TYPE_ICC_READER_DISPLAY = "ICC_READER_DISPLAY";
    
    /** Goods Out Note Type */
    public static final String GOODS_OUT_NOTE = "GOODS_OUT_NOTE";
    
    /** Receipt Goods Out Note Type */
    public static final String REC_GOODS_OUT_NOTE = "REC_GOODS_OUT_NOTE";

    /** Collection Slip Type */
    public static final String TYPE_COLLECTION_SLIP = "COLLECTION_SLIP";
    
    /** Collection request Slip Type */
    public static final String TYPE_COLLECTION_REQUEST_SLIP = "COLLECTION_REQ_SLIP";
   
    /** Alteration service Slip Type */
    public static final String TYPE_ALTERATION_SERVICE_SLIP = "ALTERATION_SLIP";
    
    /** Loyalty Enquiry Slip Type */
    public static final String TYPE_LOYALTY_ENQUIRY_SLIP = "LOYALTY_ENQUIRY_SLIP";
    
    /** Unknown item sale Slip Type */
    public static final String TYPE_UNKNOWN_ITEM_SALE_SLIP = "UNKNOWN_ITEM_SALE";
    
    /** Audit Print Format Type */
    public static final String TYPE_AUDIT_PRINT_FORMAT = "AUDIT_PRINT_FORMAT";
    
    /** Product Return Receipt Type **/
    public static final String TYPE_PRODUCT_RETURN_SLIP = "PRODUCT_RETURN_SLIP";
    
    /** No matching receipt configured in device mapping **/
    public static final String DO_NOT_PRINT_RECEIPT = "DO_NOT_PRINT_RECEIPT";
    
    /** Page printer receipt Type for product notes **/
    public static final String TYPE_PAGE_PRINTER_PRODUCT_NOTES = "PP_PRODUCT_NOTES";
    
    /** Product Notes Type */
    public static final String TYPE_PRODUCT_NOTES = "PRODUCT_NOTES";
    
    /** DCC Quote Type */
    public static final String TYPE_DCC_QUOTE = "DCC_QUOTE";
    
    /** Warranty Slip Type */
    public static final String TYPE_WARRANTY_SLIP = "WARRANTY_SLIP";

    /** Tender Totals Slip Type */
    public static final String TYPE_TENDER_TOTALS = "TENDER_TOTALS";

    /** User Sales Totals Slip Type */
    public static final String TYPE_USER_SALES = "USER_SALES";

    /** Department Sales Slip Type */
    public static final String TYPE_DEPARTMENT_SALES= "DEPARTMENT_SALES";

    /** Hourly Sales Slip Type */
    public static final String TYPE_HOURLY_SALES= "HOURLY_SALES";

    /** Trading Exceptions Slip Type */
    public static final String TYPE_TRADING_EXCEPTIONS= "TRADING_EXCEPTIONS";

    /** Trading Summaries Slip Type */
    public static final String TYPE_TRADING_SUMMARIES= "TRADING_SUMMARIES";

    /** Item Selection Slip Type */
    public static final String TYPE_ITEM_SELECTION= "ITEM_SELECTION";
}
