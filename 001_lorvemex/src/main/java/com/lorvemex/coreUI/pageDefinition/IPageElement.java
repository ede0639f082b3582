package com.lorvemex.coreUI.pageDefinition;

import com.lorvemex.core.entities.ICloneable;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.coreUI.print.Alignment;
import com.lorvemex.coreUI.print.template.formatters.IFormatter;

import java.awt.Color;
import java.awt.Font;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element of a page definition: its kind, style, state, font, colours, border, messages and the other properties
 * that every element of a page has.
 */
public interface IPageElement extends IEntity, ICloneable
{
    /**
     * @return The kind of element, such as the name of its entity.
     */
    public String getElementType();

    /**
     * @return The type of the element, as the page definition gives it.
     */
    public String getType();

    /**
     * @param type
     *            The type of the element.
     */
    public void setType(String type) throws PropertyValidationException;

    /**
     * @return The style of the element: "name:value" pairs separated by ";".
     */
    public String getStyle();

    /**
     * @param style
     *            The style of the element.
     */
    public void setStyle(String style) throws PropertyValidationException;

    /**
     * Add style pairs after those the element already has.
     *
     * @param style
     *            The style pairs to add.
     */
    public void addStyle(String style) throws PropertyValidationException;

    /**
     * @return The style class of the element.
     */
    public String getStyleClass();

    /**
     * @param styleClass
     *            The style class of the element.
     */
    public void setStyleClass(String styleClass) throws PropertyValidationException;

    /**
     * @return The name of the class that shows the element.
     */
    public String getClassname();

    /**
     * @param classname
     *            The name of the class that shows the element.
     */
    public void setClassname(String classname);

    /**
     * @return true if the element is visible.
     */
    public boolean isVisible();

    /**
     * @param visible
     *            true if the element is visible.
     */
    public void setVisible(boolean visible);

    /**
     * @return true if the element is hidden whatever its visible flag says, or null if this is not set.
     */
    public Boolean getForceHidden();

    /**
     * @param forceHidden
     *            true if the element is hidden whatever its visible flag says.
     */
    public void setForceHidden(Boolean forceHidden);

    /**
     * @return true if the element is enabled.
     */
    public boolean isEnabled();

    /**
     * @param enabled
     *            true if the element is enabled.
     */
    public void setEnabled(boolean enabled) throws PropertyValidationException;

    /**
     * @return true if the element is rendered.
     */
    public boolean isRendered();

    /**
     * @param rendered
     *            true if the element is rendered.
     */
    public void setRendered(boolean rendered);

    /**
     * @return The expression that decides whether the element is rendered.
     */
    public String getRenderedExpression();

    /**
     * @param renderedExpression
     *            The expression that decides whether the element is rendered.
     */
    public void setRenderedExpression(String renderedExpression);

    /**
     * @return true if the value of the element is sensitive and is not to be shown in logs.
     */
    public boolean isSensitive();

    /**
     * @param sensitive
     *            true if the value of the element is sensitive.
     */
    public void setSensitive(boolean sensitive);

    /**
     * @return true if validation of the page skips this element.
     */
    public boolean getSkipPageValidation();

    /**
     * @param skipPageValidation
     *            true if validation of the page skips this element.
     */
    public void setSkipPageValidation(boolean skipPageValidation);

    /**
     * @return The messages attached to the element.
     */
    public List<IMessage> getMessages();

    /**
     * @param message
     *            A message to attach to the element.
     */
    public void addMessage(IMessage message);

    /**
     * @param messages
     *            The messages attached to the element.
     */
    public void setMessages(List<IMessage> messages) throws PropertyValidationException;

    /**
     * @return true if a message is attached to the element.
     */
    public boolean hasMessages();

    /**
     * @return The formatters applied to the value of the element, in order.
     */
    public List<IFormatter> getFormatters();

    /**
     * @param formatter
     *            A formatter to apply after the others.
     */
    public void addFormatter(IFormatter formatter);

    /**
     * @param formatters
     *            The formatters applied to the value of the element.
     */
    public void setFormatters(List<IFormatter> formatters);

    /**
     * @return true if the element has a formatter.
     */
    public boolean hasFormatter();

    /**
     * @return The layout constraint of the element.
     */
    public IPageElementConstraint getConstraint();

    /**
     * @param constraint
     *            The layout constraint of the element.
     */
    public void setConstraint(IPageElementConstraint constraint);

    /**
     * @return The template constraints that the element declares.
     */
    public IElementTemplateConstraints getTemplateConstraints();

    /**
     * @param constraints
     *            The template constraints that the element declares.
     */
    public void setTemplateConstraints(IElementTemplateConstraints constraints);

    /**
     * @return The position of the element in its page definition.
     */
    public IPageElementPath getPath();

    /**
     * @return The foreground colour.
     */
    public String getColour();

    /**
     * @param colour
     *            The foreground colour.
     */
    public void setColour(String colour) throws PropertyValidationException;

    /**
     * @return The background colour.
     */
    public String getBackgroundColour();

    /**
     * @param colour
     *            The background colour.
     */
    public void setBackgroundColour(String colour);

    /**
     * @return The URL of the background image.
     */
    public String getBackgroundImageURL();

    /**
     * @param imageURL
     *            The URL of the background image.
     */
    public void setBackgroundImageURL(String imageURL) throws PropertyValidationException;

    /**
     * @return true if the background is transparent.
     */
    public boolean getTransparentBackground();

    /**
     * @param transparent
     *            true if the background is transparent.
     */
    public void setTransparentBackground(boolean transparent) throws PropertyValidationException;

    /**
     * @return The font made from the font name, size and style, or null if no complete font is given.
     */
    public Font getFont();

    /**
     * Set the font name, size and style from a font.
     *
     * @param font
     *            The font.
     */
    public void setFont(Font font);

    /**
     * @return The font kept for the element by whatever shows it.
     */
    public Font getCachedFont();

    /**
     * @param font
     *            The font kept for the element by whatever shows it.
     */
    public void setCachedFont(Font font);

    /**
     * @return The name of the font.
     */
    public String getFontName();

    /**
     * @param fontName
     *            The name of the font.
     */
    public void setFontName(String fontName) throws PropertyValidationException;

    /**
     * @return The size of the font in pixels.
     */
    public String getFontSize();

    /**
     * @param fontSize
     *            The size of the font in pixels.
     */
    public void setFontSize(String fontSize) throws PropertyValidationException;

    /**
     * @return The styles of the font.
     */
    public Set<Style> getFontStyle();

    /**
     * @param fontStyle
     *            The styles of the font.
     */
    public void setFontStyle(Set<Style> fontStyle) throws PropertyValidationException;

    /**
     * @return The border colour.
     */
    public String getBorderColour();

    /**
     * @param borderColour
     *            The border colour.
     */
    public void setBorderColour(String borderColour) throws PropertyValidationException;

    /**
     * @return The border colour as a colour object.
     */
    public Color getJavaBorderColour();

    /**
     * @param colour
     *            The border colour as a colour object.
     */
    public void setJavaBorderColour(Color colour);

    /**
     * @return The width of the border in pixels.
     */
    public int getBorderSize();

    /**
     * @param borderSize
     *            The width of the border in pixels.
     */
    public void setBorderSize(int borderSize);

    /**
     * @return The style of the border.
     */
    public String getBorderStyle();

    /**
     * @param borderStyle
     *            The style of the border.
     */
    public void setBorderStyle(String borderStyle) throws PropertyValidationException;

    /**
     * @return The horizontal alignment of the content.
     */
    public Alignment getHorizontalAlignment();

    /**
     * @param alignment
     *            The horizontal alignment of the content.
     */
    public void setHorizontalAlignment(Alignment alignment);

    /**
     * @return The vertical alignment of the content.
     */
    public Alignment getVerticalAlignment();

    /**
     * @param alignment
     *            The vertical alignment of the content.
     */
    public void setVerticalAlignment(Alignment alignment);

    /**
     * @param triggerElementId
     *            The id of an element whose change updates this element.
     */
    public void addUpdateTrigger(String triggerElementId);

    /**
     * @param triggerElementId
     *            The id of an element whose change no longer updates this element.
     */
    public void removeUpdateTrigger(String triggerElementId);

    /**
     * @return The ids of the elements whose change updates this element.
     */
    public Set<String> getUpdateTriggers();

    /**
     * @param updateTriggers
     *            The ids of the elements whose change updates this element.
     */
    public void setUpdateTriggers(Set<String> updateTriggers);

    /**
     * @return true if the change of another element updates this element.
     */
    public boolean hasUpdateTriggers();

    /**
     * @return true if the update that a trigger causes is made on the server.
     */
    public boolean getServerSideTriggerUpdate();

    /**
     * @param serverTriggerUpdate
     *            true if the update that a trigger causes is made on the server.
     */
    public void setServerSideTriggerUpdate(boolean serverTriggerUpdate);

    /**
     * @return true if the element can take the focus.
     */
    public boolean getAllowFocus();

    /**
     * @param allowFocus
     *            true if the element can take the focus.
     */
    public void setAllowFocus(boolean allowFocus);

    /**
     * @return The place of the element in the focus order.
     */
    public int getFocusOrder();

    /**
     * @param focusOrder
     *            The place of the element in the focus order.
     */
    public void setFocusOrder(int focusOrder);

    /**
     * @return The expression that gives the place of the element in the focus order.
     */
    public String getFocusOrderExpression();

    /**
     * @param focusOrderExpression
     *            The expression that gives the place of the element in the focus order.
     */
    public void setFocusOrderExpression(String focusOrderExpression);

    /**
     * @return The description of the element.
     */
    public String getDescription();

    /**
     * @param description
     *            The description of the element.
     */
    public void setDescription(String description);

    /**
     * @return The id of the message that holds the description.
     */
    public String getDescriptionMessageId();

    /**
     * @param descriptionMessageId
     *            The id of the message that holds the description.
     */
    public void setDescriptionMessageId(String descriptionMessageId);

    /**
     * @return The tooltip text.
     */
    public String getTooltip();

    /**
     * @param tooltip
     *            The tooltip text.
     */
    public void setTooltip(String tooltip);

    /**
     * @return The message base of the tooltip message.
     */
    public String getTooltipMessageBase();

    /**
     * @param tooltipMessageBase
     *            The message base of the tooltip message.
     */
    public void setTooltipMessageBase(String tooltipMessageBase);

    /**
     * @return The id of the tooltip message.
     */
    public String getTooltipMessageId();

    /**
     * @param tooltipMessageId
     *            The id of the tooltip message.
     */
    public void setTooltipMessageId(String tooltipMessageId);

    /**
     * @return The padding of the element.
     */
    public IElementPadding getElementPadding();

    /**
     * @param elementPadding
     *            The padding of the element.
     */
    public void setElementPadding(IElementPadding elementPadding);

    /**
     * @return The vertical scroll bar.
     */
    public IScrollBarElement getVerticalScrollBar();

    /**
     * @param verticalScrollBar
     *            The vertical scroll bar.
     */
    public void setVerticalScrollBar(IScrollBarElement verticalScrollBar);

    /**
     * @return The horizontal scroll bar.
     */
    public IScrollBarElement getHorizontalScrollBar();

    /**
     * @param horizontalScrollBar
     *            The horizontal scroll bar.
     */
    public void setHorizontalScrollBar(IScrollBarElement horizontalScrollBar);

    /**
     * Remove every named property of the element.
     */
    public void clearProperties();

    /**
     * @param key
     *            The name of a property.
     * @return The value of the property, or null if the element has none.
     */
    public String getProperty(String key);

    /**
     * @return The names of the properties of the element.
     */
    public String[] getPropertyNames();

    /**
     * Replace the named properties of the element.
     *
     * @param properties
     *            The properties by name.
     */
    public void setProperties(Map<String, String> properties);

    /**
     * @param key
     *            The name of a property.
     * @param value
     *            Its value.
     */
    public void setProperty(String key, String value);
}
