/*
 * Lists the data types that a menu data item can carry and sorts them into three unmodifiable
 * sets.
 */
package com.lorvemex.mfc.menuSet;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum MenuDataBaseType
{
    TENDER,
    PRODUCT_LIST,
    TEXT,
    GIFT_CARD_PRODUCT,
    VOUCHER_PRODUCT,
    MMG,
    PRODUCT_GROUP,
    BOOLEAN,
    
    REASON_CODE,
    EMPLOYEE_SALE,
    ISSUE_GIFT_CARD,
    ITEM_RETURN,
    ADD_LOYALTY_POINTS,
    NON_MERCH_SALE,
    NON_MERCH_RETURN,

    VOUCHER_TYPE,
    GIFT_CARD_TYPE,
    PRODUCT_CODE;
    
    /**
     * Every constant except BOOLEAN is listed here, and BOOLEAN alone goes in BOOLEAN_INTERFACE,
     * so each constant is in exactly one of the two. A new constant joins neither set unless it is
     * added to one by hand.
     */
    public static final Set<MenuDataBaseType> STRING_INTERFACE = Collections.unmodifiableSet(EnumSet.of(
        TENDER, PRODUCT_LIST, TEXT, GIFT_CARD_PRODUCT, VOUCHER_PRODUCT, MMG, PRODUCT_GROUP,
        REASON_CODE, EMPLOYEE_SALE, ISSUE_GIFT_CARD, ITEM_RETURN, ADD_LOYALTY_POINTS, NON_MERCH_SALE, NON_MERCH_RETURN,
        VOUCHER_TYPE, GIFT_CARD_TYPE, PRODUCT_CODE));
    public static final Set<MenuDataBaseType> BOOLEAN_INTERFACE = Collections.unmodifiableSet(EnumSet.of(BOOLEAN));
    /**
     * Holds the six constants declared between REASON_CODE and VOUCHER_TYPE, all of them also in
     * STRING_INTERFACE. REASON_CODE itself is not in this set.
     */
    public static final Set<MenuDataBaseType> REASON_TYPES = Collections.unmodifiableSet(EnumSet.of(
        EMPLOYEE_SALE, ISSUE_GIFT_CARD, ITEM_RETURN, ADD_LOYALTY_POINTS, NON_MERCH_SALE, NON_MERCH_RETURN));
}
