/*
 * Builds, once when the class loads, a shared lookup from seven identifier strings to menu data
 * type descriptors. Each descriptor pairs its identifier with a value kind (tender, product list,
 * boolean or text) and with locale strings keyed by that same identifier. Callers read the public
 * static map by id.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.mfc.menuSet.IMenuDataType;
import com.lorvemex.mfc.menuSet.MenuDataBaseType;
import com.lorvemex.mfc.menuSet.MenuDataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Static utility class to holder a map of default Menu data types alongside their ids
 */
public class DefaultMenuDataTypes {
    /**
     * This is a plain HashMap filled only by the static block below, so looking up an id that was
     * not registered returns null.
     */
    public static final Map<String, IMenuDataType> defaultMenuData = new HashMap<String, IMenuDataType>();

    /**
     * Each constant serves at once as the map key, the descriptor id and the locale-string key, so
     * renaming one changes all three.
     */
    private static final String TENDER_ID = "lorvemex.mfc.tenderId";
    private static final String PRODUCT_LIST_ID = "lorvemex.mfc.productListId";
    private static final String NEW_CARD = "lorvemex.pos.newCard";
    private static final String FILE_NAME = "lorvemex.coreUI.filename";
    private static final String START_WITH_ACCOUNT_ID = "lorvemex.pos.startWithAccountId";
    private static final String CONFIRM_REQUIRED = "lorvemex.pos.confirmRequired";
    private static final String ENABLE_DUAL_CARD_TYPE_SELECTION = "lorvemex.pos.enableDualCardTypeSelection";

    static {
        // Every entry follows one pattern. Of the seven entries, four are BOOLEAN, and TENDER,
        // PRODUCT_LIST and TEXT each have one.
        defaultMenuData.put(TENDER_ID, new MenuDataType(TENDER_ID, MenuDataBaseType.TENDER, new LocaleStrings(TENDER_ID)));
        defaultMenuData.put(PRODUCT_LIST_ID, new MenuDataType(PRODUCT_LIST_ID, MenuDataBaseType.PRODUCT_LIST, new LocaleStrings(PRODUCT_LIST_ID)));
        defaultMenuData.put(NEW_CARD, new MenuDataType(NEW_CARD, MenuDataBaseType.BOOLEAN, new LocaleStrings(NEW_CARD)));
        defaultMenuData.put(FILE_NAME, new MenuDataType(FILE_NAME, MenuDataBaseType.TEXT, new LocaleStrings(FILE_NAME)));
        defaultMenuData.put(START_WITH_ACCOUNT_ID, new MenuDataType(START_WITH_ACCOUNT_ID, MenuDataBaseType.BOOLEAN, new LocaleStrings(START_WITH_ACCOUNT_ID)));
        defaultMenuData.put(CONFIRM_REQUIRED, new MenuDataType(CONFIRM_REQUIRED, MenuDataBaseType.BOOLEAN, new LocaleStrings(CONFIRM_REQUIRED)));
        defaultMenuData.put(ENABLE_DUAL_CARD_TYPE_SELECTION, new MenuDataType(ENABLE_DUAL_CARD_TYPE_SELECTION, MenuDataBaseType.BOOLEAN, new LocaleStrings(ENABLE_DUAL_CARD_TYPE_SELECTION)));
    }
}
