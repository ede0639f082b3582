package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.ICloneable;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;

/**
 * A MenuElement is a base for sub classes such as menu item and menu folder.
 */
public interface IMenuElement extends IEntity, ICloneable
{
    /**
     * Element ids must be unique within one menu. Paired with the parent menu id they form
     * IMenuElementKey, so changing either one moves the element to a different key.
     */
    String PROPERTY_ELEMENT_ID = "elementId";
    /**
     * The label is shown as plain text. When a message base is set, the label also becomes the
     * tail of the message id used for the localized label.
     */
    String PROPERTY_LABEL = "label";
    /**
     * Property name for the owning menu's id. This string must stay equal to
     * IMenuElementKey.PARENT_MENU_ID_PROPERTY.
     */
    String PARENT_MENU_ID = "parentMenuId";
    /**
     * The stored expression must evaluate to a boolean. Null or an empty string means no
     * visibility condition applies.
     */
    String PROPERTY_VISIBILITY_EXPRESSION = "visibilityExpression";
    /**
     * For example, message base "menu.sales." with label "Refund" gives message id
     * "menu.sales.Refund" under the Prefix + Label rule.
     */
    String PROPERTY_MESSAGE_BASE = "messageBase";
    /**
     * Property name for get/setMessageId. Keep it in step with those accessor names.
     */
    String PROPERTY_MESSAGE_ID = "messageId";

    /**
     * Set the element id
     * 
     * @param pElementId the element id
     * 
     * @throws PropertyValidationException
     */
    void setElementId(String pElementId)
        throws PropertyValidationException;

    /**
     * Get the element Id. This must be unique in a menu
     * 
     * @return current element id 
     */
    String getElementId();

    /**
     * Set the element label
     * 
     * @param pLabel the element label
     * 
     * @throws PropertyValidationException
     */
    void setLabel(String pLabel)
        throws PropertyValidationException;

    /**
     * Get the current element label
     * 
     * @return current element label
     */
    String getLabel();

    /**
     * Gets the name, effectively the menu element Id
     * @return the name
     */
    String getName();

    /**
     * Set the element message identifier
     * Used to load localized labels
     * @param pMessageId the message id 
     * 
     * @throws PropertyValidationException
     */
    void setMessageId(String pMessageId)
        throws PropertyValidationException;

    /**
     * Get the current element message id
     * Used to load localized labels
     * 
     * @return current element message id
     */
    String getMessageId();

    /**
     * Set the element message identifier prefix
     * Used to load localized labels
     * Final message id = Prefix + Label
     * @param pMessageBase the message base 
     * 
     * @throws PropertyValidationException
     */
    void setMessageBase(String pMessageBase)
        throws PropertyValidationException;

    /**
     * Get the current element message base
     * Used to load localized labels
     * 
     * @return current messsage base
     */
    String getMessageBase();

    /**
     * Sets the parent menu.
     * 
     * @param pParentMenu the menu .
     * @throws PropertyValidationException 
     */
    void setParentMenu(IMenuFolder pParentMenu)
        throws PropertyValidationException;

    /**
     * Gets the parent menu. 
     * 
     * @return the menu .
     */
    IMenuFolder getParentMenu();

    /**
     * Gets the visibility condition as an expression
     * 
     * @return Visibility Condition to be evaluated.
     */
    String getVisibilityExpression();

    /**
     * Set the visibility condition as an expression. Empty string or null indicates no condition 
     * 
     * @param pVisibilityCondition Visibility Condition to be evaluated. This has to evaluate to a boolean
     * 
     * @throws PropertyValidationException 
     */
    void setVisibilityExpression(String pVisibilityCondition)
        throws PropertyValidationException;

    /**
     *  Get the order of the element within a menu or folder
     *  
     *  @return position
     */
    int getPosition();

    /**
    * Set the order of the element within a menu or folder 
    * 
    * @param pPosition order of the element, 0 based
    * @throws PropertyValidationException 
    */
    void setPosition(int pPosition)
        throws PropertyValidationException;

    /**
     * Set the URL to the image to display for this menu Item
     * 
     * @param pImageUrl the image url for this menu
     * 
     * @throws PropertyValidationException
     */
    void setImageUrl(String pImageUrl)
        throws PropertyValidationException;

    /**
     * Get the URL to the image to display for this menu Item
     * 
     * @return current image url
     */
    String getImageUrl();

    /**
     * Set the enabled condition as an expression 
     * 
     * @param pEnabledCondition Enabled Condition to be evaluated
     * 
     * @throws PropertyValidationException 
     */
    void setEnabledExpression(String pEnabledCondition)
        throws PropertyValidationException;

    /**
     * Get the enabled condition as an expression
     * 
     * @return Enabled Condition to be evaluated
     */
    String getEnabledExpression();

}
