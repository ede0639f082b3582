package com.lorvemex.coreUI.pageDefinition;

import com.lorvemex.core.application.process.IApplicationProcessDataExpressionSource;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.coreUI.print.Alignment;

import java.awt.Color;

/**
 * A button on a page: its label, the value (the event) it raises, the data expressions evaluated when it is pressed,
 * its images and the way its text is shown.
 */
public interface IButtonElement extends IPageElement, IApplicationProcessDataExpressionSource
{
    /**
     * @return The label of the button.
     */
    public String getLabel();

    /**
     * @param label
     *            The label of the button.
     */
    public void setLabel(String label) throws PropertyValidationException;

    /**
     * @return The text shown before the label.
     */
    public String getLabelPrefix();

    /**
     * @param labelPrefix
     *            The text shown before the label.
     */
    public void setLabelPrefix(String labelPrefix);

    /**
     * @return The text shown after the label.
     */
    public String getLabelPostfix();

    /**
     * @param labelPostfix
     *            The text shown after the label.
     */
    public void setLabelPostfix(String labelPostfix);

    /**
     * @return The value that pressing the button raises.
     */
    public String getValue();

    /**
     * @param value
     *            The value that pressing the button raises.
     */
    public void setValue(String value) throws PropertyValidationException;

    /**
     * @param visibilityExpression
     *            The expression that decides whether the button is visible, or null for the visible flag alone.
     */
    public void setVisibilityExpression(String visibilityExpression) throws PropertyValidationException;

    /**
     * @return The URL of the image.
     */
    public String getImageURL();

    /**
     * @param imageUrl
     *            The URL of the image.
     */
    public void setImageURL(String imageUrl) throws PropertyValidationException;

    /**
     * @return The URL of the image shown while the button is pressed.
     */
    public String getPressedImageURL();

    /**
     * @param imageUrl
     *            The URL of the image shown while the button is pressed.
     */
    public void setPressedImageURL(String imageUrl) throws PropertyValidationException;

    /**
     * @return The URL of the image shown while the button is disabled.
     */
    public String getDisabledImageURL();

    /**
     * @param imageUrl
     *            The URL of the image shown while the button is disabled.
     */
    public void setDisabledImageURL(String imageUrl) throws PropertyValidationException;

    /**
     * @return The URL of the image shown while the pointer is over the button.
     */
    public String getHoverImageURL();

    /**
     * @param imageUrl
     *            The URL of the image shown while the pointer is over the button.
     */
    public void setHoverImageURL(String imageUrl) throws PropertyValidationException;

    /**
     * @return The style of the icon image.
     */
    public String getIconImageStyle();

    /**
     * @param imageStyle
     *            The style of the icon image.
     */
    public void setIconImageStyle(String imageStyle) throws PropertyValidationException;

    /**
     * @return true if the images are scaled to the size of the button.
     */
    public boolean getAdjustImagesToSize();

    /**
     * @param adjust
     *            true if the images are scaled to the size of the button.
     */
    public void setAdjustImagesToSize(boolean adjust);

    /**
     * @return The horizontal alignment of the image.
     */
    public Alignment getImageHorizontalAlignment();

    /**
     * @param imageHorizontalAlignment
     *            The horizontal alignment of the image.
     */
    public void setImageHorizontalAlignment(Alignment imageHorizontalAlignment);

    /**
     * @return The vertical alignment of the image.
     */
    public Alignment getImageVerticalAlignment();

    /**
     * @param imageVerticalAlignment
     *            The vertical alignment of the image.
     */
    public void setImageVerticalAlignment(Alignment imageVerticalAlignment);

    /**
     * @return The padding around the image.
     */
    public IElementPadding getImagePadding();

    /**
     * @param imagePadding
     *            The padding around the image.
     */
    public void setImagePadding(IElementPadding imagePadding);

    /**
     * @return The width of the image in pixels, or null for its own width.
     */
    public Integer getImageWidth();

    /**
     * @param imageWidth
     *            The width of the image in pixels.
     */
    public void setImageWidth(Integer imageWidth);

    /**
     * @return The height of the image in pixels, or null for its own height.
     */
    public Integer getImageHeight();

    /**
     * @param imageHeight
     *            The height of the image in pixels.
     */
    public void setImageHeight(Integer imageHeight);

    /**
     * @return The foreground colour while the button is disabled.
     */
    public String getDisabledColour();

    /**
     * @param colour
     *            The foreground colour while the button is disabled.
     */
    public void setDisabledColour(String colour) throws PropertyValidationException;

    /**
     * @return The type of the button.
     */
    public String getButtonType();

    /**
     * @param buttonType
     *            The type of the button.
     */
    public void setButtonType(String buttonType);

    /**
     * @return The message the user confirms before the press takes effect, or null for none.
     */
    public String getConfirmationMessage();

    /**
     * @param confirmationMessage
     *            The message the user confirms before the press takes effect.
     */
    public void setConfirmationMessage(String confirmationMessage);

    /**
     * @return true if the label may wrap onto more lines.
     */
    public boolean getAllowWrap();

    /**
     * @param allowWrap
     *            true if the label may wrap onto more lines.
     */
    public void setAllowWrap(boolean allowWrap);

    /**
     * @return The events raised as the text changes.
     */
    public ITextElementEvents getTextElementEvents();

    /**
     * @param textElementEvents
     *            The events raised as the text changes.
     */
    public void setTextElementEvents(ITextElementEvents textElementEvents);

    /**
     * @return The change of case applied to the label, or null for none.
     */
    public TextTransform getTextTransform();

    /**
     * @param textTransform
     *            The change of case applied to the label.
     */
    public void setTextTransform(TextTransform textTransform);

    /**
     * @return The height of a line of the label in pixels.
     */
    public int getLineHeight();

    /**
     * @param lineHeight
     *            The height of a line of the label in pixels.
     */
    public void setLineHeight(int lineHeight);

    /**
     * @return The expression that gives the height of a line of the label.
     */
    public String getLineHeightExpression();

    /**
     * @param lineHeightExpression
     *            The expression that gives the height of a line of the label.
     */
    public void setLineHeightExpression(String lineHeightExpression);

    /**
     * @return The border colour while the button is selected.
     */
    public String getSelectedBorderColour();

    /**
     * @param selectedBorderColour
     *            The border colour while the button is selected.
     */
    public void setSelectedBorderColour(String selectedBorderColour) throws PropertyValidationException;

    /**
     * @return The border colour while the button is selected, as a colour object.
     */
    public Color getJavaSelectedBorderColour();

    /**
     * @param javaSelectedBorderColour
     *            The border colour while the button is selected, as a colour object.
     */
    public void setJavaSelectedBorderColour(Color javaSelectedBorderColour) throws PropertyValidationException;

    /**
     * @return true if the labels of the function keys are shown on the button.
     */
    public boolean getDisplayFunctionKeyLabels();

    /**
     * @param displayFunctionKeyLabels
     *            true if the labels of the function keys are shown on the button.
     */
    public void setDisplayFunctionKeyLabels(boolean displayFunctionKeyLabels);

    /**
     * @return The expression that decides whether the labels of the function keys are shown.
     */
    public String getDisplayFunctionKeyLabelsExpression();

    /**
     * @param displayFunctionKeyLabelsExpression
     *            The expression that decides whether the labels of the function keys are shown.
     */
    public void setDisplayFunctionKeyLabelsExpression(String displayFunctionKeyLabelsExpression);
}
