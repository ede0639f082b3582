/*
 * Holds every property of one page element and lets JAXB read and write it directly through its
 * fields. Field initialisers give the defaults, such as visible, enabled, rendered and focusable,
 * that stand when an attribute is absent from the XML. After unmarshalling, afterUnmarshal links
 * the element to the parent that holds it. getFont builds an AWT font from the name, size and
 * style fields, and setFont writes those same fields back; the border colour is kept as a string,
 * with a Color view over it. The add methods recreate their list or set if a setter has left it
 * null, and clone gives the copy its own collections.
 */
package com.lorvemex.coreUI.pageDefinition;

import com.lorvemex.core.utilities.ColourUtils;
import com.lorvemex.coreUI.print.Alignment;
import com.lorvemex.coreUI.print.template.formatters.IFormatter;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An element of a page definition. The properties that have a text form are written to XML as attributes, the
 * update triggers, font styles and named properties as elements; the layout objects, messages and formatters are
 * set while the page is shown and are not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageElement", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = PageElement.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class PageElement implements IPageElement
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of a page element.
     */
    public static final String ENTITY_NAME = "pageElement";

    /**
     * The qualified name of a page element, the name of its XML root element.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String id = null;

    // The part of the page that holds this element, recorded when the page is read from XML.
    @XmlTransient
    private IPageElementParent<?> parent = null;

    @XmlAttribute
    private String type = null;

    @XmlAttribute
    private String style = null;

    @XmlAttribute
    private String styleClass = null;

    @XmlAttribute
    private String classname = null;

    @XmlAttribute
    private boolean visible = true;

    /**
     * Unlike the primitive flags, this one is tri-state: null means it was not set, which is
     * distinct from false.
     */
    @XmlAttribute
    private Boolean forceHidden = null;

    @XmlAttribute
    private boolean enabled = true;

    @XmlAttribute
    private boolean rendered = true;

    @XmlAttribute
    private String renderedExpression = null;

    @XmlAttribute
    private boolean sensitive = false;

    @XmlAttribute
    private boolean skipPageValidation = false;

    /**
     * setMessages may replace this list, even with null, so addMessage and hasMessages check for
     * null before using it.
     */
    @XmlTransient
    private List<IMessage> messages = new ArrayList<>();

    @XmlTransient
    private List<IFormatter> formatters = new ArrayList<>();

    @XmlTransient
    private IPageElementConstraint constraint = null;

    @XmlTransient
    private IElementTemplateConstraints templateConstraints = null;

    @XmlAttribute
    private String colour = null;

    @XmlAttribute
    private String backgroundColour = null;

    @XmlAttribute
    private String backgroundImageURL = null;

    @XmlAttribute
    private boolean transparentBackground = false;

    @XmlAttribute
    private String fontName = null;

    @XmlAttribute
    private String fontSize = null;

    /**
     * Holds only BOLD and ITALIC and is read by getFont; setFont swaps in a new set rather than
     * changing this one, so a set passed in through setFontStyle is not altered.
     */
    @XmlElement(name = "fontStyle", namespace = "http://www.lorvemex.com/core")
    private Set<Style> fontStyle = new HashSet<>();

    /**
     * Not touched by getFont or setFont, so changing the font name, size or style leaves any
     * cached font as it was until setCachedFont is called.
     */
    @XmlTransient
    private Font cachedFont = null;

    @XmlAttribute
    private String borderColour = null;

    @XmlAttribute
    private int borderSize = 0;

    @XmlAttribute
    private String borderStyle = null;

    @XmlAttribute
    private Alignment horizontalAlignment = null;

    @XmlAttribute
    private Alignment verticalAlignment = null;

    /**
     * The LinkedHashSet keeps trigger ids in the order they were first added and holds each id
     * only once.
     */
    @XmlElement(name = "updateTrigger", namespace = "http://www.lorvemex.com/core")
    private Set<String> updateTriggers = new LinkedHashSet<>();

    @XmlAttribute
    private boolean serverSideTriggerUpdate = false;

    @XmlAttribute
    private boolean allowFocus = true;

    @XmlAttribute
    private int focusOrder = 0;

    @XmlAttribute
    private String focusOrderExpression = null;

    @XmlAttribute
    private String description = null;

    @XmlAttribute
    private String descriptionMessageId = null;

    @XmlAttribute
    private String tooltip = null;

    @XmlAttribute
    private String tooltipMessageBase = null;

    @XmlAttribute
    private String tooltipMessageId = null;

    @XmlTransient
    private IElementPadding elementPadding = null;

    @XmlTransient
    private IScrollBarElement verticalScrollBar = null;

    @XmlTransient
    private IScrollBarElement horizontalScrollBar = null;

    /**
     * Never reassigned except in clone; setProperties copies entries into this map, so later
     * changes to the caller's map do not reach the element. The LinkedHashMap keeps names in
     * insertion order for getPropertyNames.
     */
    @XmlElement(name = "properties", namespace = "http://www.lorvemex.com/core")
    private Map<String, String> properties = new LinkedHashMap<>();

    /**
     * @return The id of the element in its page.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id
     *            The id of the element in its page.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return The part of the page that holds this element, or null if it is not known.
     */
    public IPageElementParent<?> getParent()
    {
        return parent;
    }

    /**
     * @param parent
     *            The part of the page that holds this element.
     */
    public void setParent(IPageElementParent<?> parent)
    {
        this.parent = parent;
    }

    /**
     * JAXB callback: records the part of the page that holds this element.
     *
     * @param unmarshaller
     *            The unmarshaller.
     * @param parent
     *            The object that holds this element in the XML.
     */
    public void afterUnmarshal(Unmarshaller unmarshaller, Object parent)
    {
        // JAXB passes whatever object holds this element in the XML. Any holder that is not a page
        // element parent leaves the field unchanged, so it stays null unless setParent was called
        // earlier.
        if (parent instanceof IPageElementParent)
        {
            this.parent = (IPageElementParent<?>) parent;
        }
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    /**
     * The kind of element is the local name of its entity, so each subclass reports its own.
     */
    @Override
    public String getElementType()
    {
        // Here this gives "pageElement"; an override of getEntityQName changes the result with no
        // change to this method.
        return getEntityQName().getLocalPart();
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String getStyle()
    {
        return style;
    }

    @Override
    public void setStyle(String style)
    {
        this.style = style;
    }

    @Override
    public void addStyle(String style)
    {
        // A null or empty addition is ignored, so the existing style, including null, is kept.
        if (style == null || style.isEmpty())
        {
            return;
        }
        if (this.style == null || this.style.isEmpty())
        {
            this.style = style;
        }
        else
        {
            // A separator is added only when the current style lacks one. For example, "color:red"
            // plus "font-weight:bold" gives "color:red;font-weight:bold", and "color:red;" plus
            // the same gives the same result, with no doubled semicolon.
            this.style = this.style + (this.style.endsWith(";") ? "" : ";") + style;
        }
    }

    @Override
    public String getStyleClass()
    {
        return styleClass;
    }

    @Override
    public void setStyleClass(String styleClass)
    {
        this.styleClass = styleClass;
    }

    @Override
    public String getClassname()
    {
        return classname;
    }

    @Override
    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public Boolean getForceHidden()
    {
        return forceHidden;
    }

    @Override
    public void setForceHidden(Boolean forceHidden)
    {
        this.forceHidden = forceHidden;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public boolean isRendered()
    {
        return rendered;
    }

    @Override
    public void setRendered(boolean rendered)
    {
        this.rendered = rendered;
    }

    @Override
    public String getRenderedExpression()
    {
        return renderedExpression;
    }

    @Override
    public void setRenderedExpression(String renderedExpression)
    {
        this.renderedExpression = renderedExpression;
    }

    @Override
    public boolean isSensitive()
    {
        return sensitive;
    }

    @Override
    public void setSensitive(boolean sensitive)
    {
        this.sensitive = sensitive;
    }

    @Override
    public boolean getSkipPageValidation()
    {
        return skipPageValidation;
    }

    @Override
    public void setSkipPageValidation(boolean skipPageValidation)
    {
        this.skipPageValidation = skipPageValidation;
    }

    @Override
    public List<IMessage> getMessages()
    {
        return messages;
    }

    @Override
    public void addMessage(IMessage message)
    {
        // Needed because setMessages can leave the field null; the first added message then starts
        // a new list.
        if (messages == null)
        {
            messages = new ArrayList<>();
        }
        messages.add(message);
    }

    @Override
    public void setMessages(List<IMessage> messages)
    {
        this.messages = messages;
    }

    @Override
    public boolean hasMessages()
    {
        // A null list and an empty list both count as having no messages.
        return messages != null && !messages.isEmpty();
    }

    @Override
    public List<IFormatter> getFormatters()
    {
        return formatters;
    }

    @Override
    public void addFormatter(IFormatter formatter)
    {
        // Same guard as addMessage, since setFormatters can store null.
        if (formatters == null)
        {
            formatters = new ArrayList<>();
        }
        formatters.add(formatter);
    }

    @Override
    public void setFormatters(List<IFormatter> formatters)
    {
        this.formatters = formatters;
    }

    @Override
    public boolean hasFormatter()
    {
        return formatters != null && !formatters.isEmpty();
    }

    @Override
    public IPageElementConstraint getConstraint()
    {
        return constraint;
    }

    @Override
    public void setConstraint(IPageElementConstraint constraint)
    {
        this.constraint = constraint;
    }

    @Override
    public IElementTemplateConstraints getTemplateConstraints()
    {
        return templateConstraints;
    }

    @Override
    public void setTemplateConstraints(IElementTemplateConstraints constraints)
    {
        this.templateConstraints = constraints;
    }

    /**
     * The path is given by the page definition that lays the element out; an element that is not laid out in a page,
     * such as the button of a menu item, has none.
     *
     * @return null.
     */
    @Override
    public IPageElementPath getPath()
    {
        return null;
    }

    @Override
    public String getColour()
    {
        return colour;
    }

    @Override
    public void setColour(String colour)
    {
        this.colour = colour;
    }

    @Override
    public String getBackgroundColour()
    {
        return backgroundColour;
    }

    @Override
    public void setBackgroundColour(String colour)
    {
        this.backgroundColour = colour;
    }

    @Override
    public String getBackgroundImageURL()
    {
        return backgroundImageURL;
    }

    @Override
    public void setBackgroundImageURL(String imageURL)
    {
        this.backgroundImageURL = imageURL;
    }

    @Override
    public boolean getTransparentBackground()
    {
        return transparentBackground;
    }

    @Override
    public void setTransparentBackground(boolean transparent)
    {
        this.transparentBackground = transparent;
    }

    /**
     * The font is made from the font name, the size in whole pixels and the bold and italic styles. It is null when
     * there is no font name or the size is not a whole number.
     */
    @Override
    public Font getFont()
    {
        // An empty font size passes this check, but parseInt then throws on "", so the method
        // still returns null.
        if (fontName == null || fontName.isEmpty() || fontSize == null)
        {
            return null;
        }
        int size;
        try
        {
            // Surrounding spaces are allowed, so " 12 " gives size 12. A value such as "12px" or
            // "10.5" does not parse and gives null.
            size = Integer.parseInt(fontSize.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
        // The AWT style is built as bit flags: BOLD alone gives Font.BOLD, and BOLD with ITALIC
        // gives Font.BOLD | Font.ITALIC, the bold-italic style.
        int awtStyle = Font.PLAIN;
        if (fontStyle != null && fontStyle.contains(Style.BOLD))
        {
            awtStyle |= Font.BOLD;
        }
        if (fontStyle != null && fontStyle.contains(Style.ITALIC))
        {
            awtStyle |= Font.ITALIC;
        }
        return new Font(fontName, awtStyle, size);
    }

    /**
     * Sets the font name, size and styles from the font; null clears them.
     */
    @Override
    public void setFont(Font font)
    {
        // A fresh set is built even when clearing, so after setFont(null) the font style is empty
        // rather than null and the stale styles are gone.
        Set<Style> styles = new HashSet<>();
        if (font == null)
        {
            fontName = null;
            fontSize = null;
        }
        else
        {
            fontName = font.getName();
            // getSize returns the whole point size, so a fractional size is dropped; getFont on
            // the result rebuilds the same name, style and whole size.
            fontSize = String.valueOf(font.getSize());
            if (font.isBold())
            {
                styles.add(Style.BOLD);
            }
            if (font.isItalic())
            {
                styles.add(Style.ITALIC);
            }
        }
        fontStyle = styles;
    }

    @Override
    public Font getCachedFont()
    {
        return cachedFont;
    }

    @Override
    public void setCachedFont(Font font)
    {
        this.cachedFont = font;
    }

    @Override
    public String getFontName()
    {
        return fontName;
    }

    @Override
    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    @Override
    public String getFontSize()
    {
        return fontSize;
    }

    @Override
    public void setFontSize(String fontSize)
    {
        this.fontSize = fontSize;
    }

    @Override
    public Set<Style> getFontStyle()
    {
        return fontStyle;
    }

    @Override
    public void setFontStyle(Set<Style> fontStyle)
    {
        this.fontStyle = fontStyle;
    }

    @Override
    public String getBorderColour()
    {
        return borderColour;
    }

    @Override
    public void setBorderColour(String borderColour)
    {
        this.borderColour = borderColour;
    }

    /**
     * The Color and String forms share the one stored colour, so setting either replaces the other.
     */
    @Override
    public Color getJavaBorderColour()
    {
        return ColourUtils.createColor(borderColour);
    }

    @Override
    public void setJavaBorderColour(Color colour)
    {
        // The hex string written here is what getJavaBorderColour later turns back into a Color.
        this.borderColour = ColourUtils.colourToHex(colour);
    }

    @Override
    public int getBorderSize()
    {
        return borderSize;
    }

    @Override
    public void setBorderSize(int borderSize)
    {
        this.borderSize = borderSize;
    }

    @Override
    public String getBorderStyle()
    {
        return borderStyle;
    }

    @Override
    public void setBorderStyle(String borderStyle)
    {
        this.borderStyle = borderStyle;
    }

    @Override
    public Alignment getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    @Override
    public void setHorizontalAlignment(Alignment alignment)
    {
        this.horizontalAlignment = alignment;
    }

    @Override
    public Alignment getVerticalAlignment()
    {
        return verticalAlignment;
    }

    @Override
    public void setVerticalAlignment(Alignment alignment)
    {
        this.verticalAlignment = alignment;
    }

    @Override
    public void addUpdateTrigger(String triggerElementId)
    {
        // A null set, possibly left by setUpdateTriggers, is replaced by a LinkedHashSet so
        // insertion order still holds.
        if (updateTriggers == null)
        {
            updateTriggers = new LinkedHashSet<>();
        }
        // Adding an id that is already present changes nothing and keeps its first position.
        updateTriggers.add(triggerElementId);
    }

    @Override
    public void removeUpdateTrigger(String triggerElementId)
    {
        // With no set, there is nothing to remove, and the call does nothing rather than creating
        // an empty set.
        if (updateTriggers != null)
        {
            updateTriggers.remove(triggerElementId);
        }
    }

    @Override
    public Set<String> getUpdateTriggers()
    {
        return updateTriggers;
    }

    @Override
    public void setUpdateTriggers(Set<String> updateTriggers)
    {
        this.updateTriggers = updateTriggers;
    }

    @Override
    public boolean hasUpdateTriggers()
    {
        // A null set and an empty set both mean the element has no update triggers.
        return updateTriggers != null && !updateTriggers.isEmpty();
    }

    @Override
    public boolean getServerSideTriggerUpdate()
    {
        return serverSideTriggerUpdate;
    }

    @Override
    public void setServerSideTriggerUpdate(boolean serverTriggerUpdate)
    {
        this.serverSideTriggerUpdate = serverTriggerUpdate;
    }

    @Override
    public boolean getAllowFocus()
    {
        return allowFocus;
    }

    @Override
    public void setAllowFocus(boolean allowFocus)
    {
        this.allowFocus = allowFocus;
    }

    @Override
    public int getFocusOrder()
    {
        return focusOrder;
    }

    @Override
    public void setFocusOrder(int focusOrder)
    {
        this.focusOrder = focusOrder;
    }

    @Override
    public String getFocusOrderExpression()
    {
        return focusOrderExpression;
    }

    @Override
    public void setFocusOrderExpression(String focusOrderExpression)
    {
        this.focusOrderExpression = focusOrderExpression;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public String getDescriptionMessageId()
    {
        return descriptionMessageId;
    }

    @Override
    public void setDescriptionMessageId(String descriptionMessageId)
    {
        this.descriptionMessageId = descriptionMessageId;
    }

    @Override
    public String getTooltip()
    {
        return tooltip;
    }

    @Override
    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    @Override
    public String getTooltipMessageBase()
    {
        return tooltipMessageBase;
    }

    @Override
    public void setTooltipMessageBase(String tooltipMessageBase)
    {
        this.tooltipMessageBase = tooltipMessageBase;
    }

    @Override
    public String getTooltipMessageId()
    {
        return tooltipMessageId;
    }

    @Override
    public void setTooltipMessageId(String tooltipMessageId)
    {
        this.tooltipMessageId = tooltipMessageId;
    }

    @Override
    public IElementPadding getElementPadding()
    {
        return elementPadding;
    }

    @Override
    public void setElementPadding(IElementPadding elementPadding)
    {
        this.elementPadding = elementPadding;
    }

    @Override
    public IScrollBarElement getVerticalScrollBar()
    {
        return verticalScrollBar;
    }

    @Override
    public void setVerticalScrollBar(IScrollBarElement verticalScrollBar)
    {
        this.verticalScrollBar = verticalScrollBar;
    }

    @Override
    public IScrollBarElement getHorizontalScrollBar()
    {
        return horizontalScrollBar;
    }

    @Override
    public void setHorizontalScrollBar(IScrollBarElement horizontalScrollBar)
    {
        this.horizontalScrollBar = horizontalScrollBar;
    }

    @Override
    public void clearProperties()
    {
        // Clears the names used by getProperty and getPropertyNames; the font, style and other
        // fields are not affected.
        properties.clear();
    }

    @Override
    public String getProperty(String key)
    {
        // Returns null both for a name that is absent and for a name stored with a null value.
        return properties.get(key);
    }

    @Override
    public String[] getPropertyNames()
    {
        // Each call returns a new array in insertion order, so changing it does not affect the
        // map.
        return properties.keySet().toArray(new String[0]);
    }

    @Override
    public void setProperties(Map<String, String> properties)
    {
        // Clearing first means names not in the new map are dropped rather than merged; passing
        // null just empties the properties.
        this.properties.clear();
        if (properties != null)
        {
            this.properties.putAll(properties);
        }
    }

    @Override
    public void setProperty(String key, String value)
    {
        // Setting a name that already exists replaces its value but keeps its place in the order.
        properties.put(key, value);
    }

    /**
     * The copy has its own lists, sets and properties, so changing them on one element leaves the other as it was.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The base clone copies fields one to one, so the parent, constraint, template
        // constraints, padding, scroll bars and cached font stay shared with the original.
        PageElement cloned = (PageElement) super.clone();
        // Only the lists are new; the message and formatter objects in them are the same
        // instances, and a null list stays null.
        cloned.messages = messages == null ? null : new ArrayList<>(messages);
        cloned.formatters = formatters == null ? null : new ArrayList<>(formatters);
        cloned.fontStyle = fontStyle == null ? null : new HashSet<>(fontStyle);
        cloned.updateTriggers = updateTriggers == null ? null : new LinkedHashSet<>(updateTriggers);
        // No null check here, because the shown code never sets the properties map to null.
        cloned.properties = new LinkedHashMap<>(properties);
        return cloned;
    }
}
