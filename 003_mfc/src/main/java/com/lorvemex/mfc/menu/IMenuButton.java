package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

import java.awt.Color;

/**
 * Menu Button defines a Button Menu level
 */
public interface IMenuButton extends IMenuElement
{

    /**
     * Set the URL to the image to display for a button press
     * 
     * @param pPressedImageUrl the pressed image url
     * 
     * @throws PropertyValidationException
     */
    void setPressedImageUrl(String pPressedImageUrl)
        throws
            PropertyValidationException;

    /**
     * Get the URL to the image to display for a button press
     * 
     * @return URL to the image
     */
    String getPressedImageUrl();

    /**
     * Set the button style (used to bind to css) 
     *
     * @param pButtonStyle as name used in css definition
     * 
     * @throws PropertyValidationException
     */
    void setButtonStyle(String pButtonStyle)
        throws
            PropertyValidationException;

    /**
     * Get the button style as defined in css
     * 
     * @return Button style
     */
    String getButtonStyle();

    /**
     * Set the Background Colour
     * 
     * @param pBackgroundColour as a string
     * @throws PropertyValidationException 
     */
    void setBackgroundColour(String pBackgroundColour)
        throws PropertyValidationException;

    /**
     * Get the Background Colour as a string
     * 
     * @return String value of the Colour
     */
    String getBackgroundColour();

    /**
     * Set the Background Colour
     * 
     * @param pBackgroundColour the background colour
     * @throws PropertyValidationException 
     */
    void setBackgroundColourObject(Color pBackgroundColour)
        throws PropertyValidationException;

    /**
     * Get the background colour value
     * 
     * @return background colour
     */
    Color getBackgroundColourObject();

    /**
     * Set the Foreground Colour
     * 
     * @param pForegroundColour as a string
     * @throws PropertyValidationException 
     */
    void setForegroundColour(String pForegroundColour)
        throws PropertyValidationException;

    /**
     * Get the foreground Colour as a string
     * 
     * @return String value of the Colour
     */
    String getForegroundColour();

    /**
     * Set the foreground Colour
     * 
     * @param pForegroundColour the foreground colour
     * @throws PropertyValidationException 
     */
    void setForegroundColourObject(Color pForegroundColour)
        throws PropertyValidationException;

    /**
     * Get the Foreground colour value
     * 
     * @return foreground colour value
     */
    Color getForegroundColourObject();

    /**
     * Set the style class
     * 
     * @param pStyle the style
     * @throws PropertyValidationException 
     */
    void setStyleClass(String pStyle)
        throws PropertyValidationException;

    /**
     * Get the style attribute
     * 
     * @return the style attribute
     */
    String getStyleClass();
}
