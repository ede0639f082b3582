package com.lorvemex.core.packages;

/**
 * A folder or item of a package's menu entry: its element id, its default label and how its label and image are
 * shown.
 */
public interface IMenuPathElement
{
    /**
     * @return The id of the menu element.
     */
    public String getMenuElementId();

    /**
     * @return The default label of the menu element.
     */
    public String getMenuElementName();

    /**
     * @return The URL of the element's image, or null.
     */
    public String getImageUrl();

    /**
     * @return The base name of the messages that hold the element's label, or null.
     */
    public String getMessageBaseName();

    /**
     * @return The id of the message that holds the element's label, or null.
     */
    public String getMessageId();
}
