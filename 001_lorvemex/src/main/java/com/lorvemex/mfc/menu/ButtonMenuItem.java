/*
 * A menu button entity that JAXB maps to and from XML in the retail namespace. It holds style
 * settings, colours kept as strings, a pressed-state image URL, and a link to either another menu
 * or an event. The event comes from EventMenuItem. validate() checks that exactly one of the
 * linked menu and the event is set, and getEntityQName() names the entity.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.BrokenRule;
import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.entities.IValidatingEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.ColourUtils;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.ValidateString;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * FIELD access makes JAXB bind the fields directly, so the setters and their annotations, such as
 * ValidateString, are not run when XML is read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ButtonMenuItem", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = ButtonMenuItem.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ButtonMenuItem extends EventMenuItem implements IButtonMenuItem, IValidatingEntity {

    private static final long serialVersionUID = 1L;

    /**
     * The same constant is the XML root element name and the local part of ENTITY_QNAME, so
     * changing it changes both.
     */
    public static final String ENTITY_NAME = "buttonMenuItem";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * The field is typed as the interface IMenuKey, so the type attribute tells JAXB to create a
     * concrete MenuKey. The XML element is named linkedMenuId, not after the field.
     */
    @XmlElement(name = "linkedMenuId", type = MenuKey.class)
    private IMenuKey linkedMenuKey = null;

    @XmlElement
    private String linkedElementId = null;

    @XmlElement
    private String pressedImageUrl = null;

    @XmlElement
    private String buttonStyle = null;

    @XmlElement
    private String styleClass = null;

    @XmlElement
    private String backgroundColour = null;

    @XmlElement
    private String foregroundColour = null;

    public void setButtonStyle(final String style) {
        this.buttonStyle = style;
    }

    public String getButtonStyle() {
        return this.buttonStyle;
    }

    public void setStyleClass(final String styleClass) throws PropertyValidationException {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return this.styleClass;
    }

    public void setBackgroundColour(String colour) {
        this.backgroundColour = colour;
    }

    /**
     * Returns an empty string when unset, unlike the style getters, which can return null.
     * getBackgroundColourObject instead passes the raw, possibly null, field to ColourUtils.
     */
    public String getBackgroundColour() {
        return this.backgroundColour != null ? this.backgroundColour : "";
    }

    /**
     * The colour is stored as the string from ColourUtils.colourToHex, so the string and Color
     * accessors share one field.
     */
    public void setBackgroundColourObject(Color colour) throws PropertyValidationException {
        this.backgroundColour = ColourUtils.colourToHex(colour);
    }

    public Color getBackgroundColourObject() {
        return ColourUtils.createColor(this.backgroundColour);
    }

    public void setForegroundColour(String colour) {
        this.foregroundColour = colour;
    }

    /**
     * Like the background getter, this turns an unset value into an empty string.
     */
    public String getForegroundColour() {
        return this.foregroundColour != null ? this.foregroundColour : "";
    }

    public void setForegroundColourObject(Color colour) throws PropertyValidationException {
        this.foregroundColour = ColourUtils.colourToHex(colour);
    }

    public Color getForegroundColourObject() {
        return ColourUtils.createColor(this.foregroundColour);
    }

    public void setLinkedElementId(String elementId) throws PropertyValidationException {
        this.linkedElementId = elementId;
    }

    public String getLinkedElementId() {
        return this.linkedElementId;
    }


    public void setLinkedMenuKey(IMenuKey menuKey) throws PropertyValidationException {
        this.linkedMenuKey = menuKey;
    }

    @Override
    public IMenuKey getLinkedMenuKey() { return this.linkedMenuKey; }

    public String getPressedImageUrl() { return this.pressedImageUrl; }

    @ValidateString(minLength = 0, maxLength = 300)
    public void setPressedImageUrl(String url) throws PropertyValidationException {
        this.pressedImageUrl = url;
    }

    /**
     * Gathers broken rules without throwing, and an empty list means the item is valid.
     */
    public List<IBrokenRule> validate() {

        List<IBrokenRule> brokenRules = new ArrayList<>();

        // Check that at least one of the event and menu has been specified
        if (this.getLinkedMenuKey() == null && StringUtils.isEmpty(this.getEvent())) {
            // Each failure is recorded twice, once against event and once against linkedMenuKey,
            // each naming the other property, so both fields are flagged. With neither set this
            // gives two OneMustBeSet rules.
            brokenRules.add(new BrokenRule("OneMustBeSetProperty", "ONE_MUST_BE_SET_PROPERTY", new String[] { "Menu" }, "event"));
            brokenRules.add(new BrokenRule("OneMustBeSetProperty", "ONE_MUST_BE_SET_PROPERTY", new String[] { "Event" }, "linkedMenuKey"));
        }

        // Check if both the event and menu have been specified
        if (this.getLinkedMenuKey() != null && StringUtils.notEmpty(this.getEvent())) {
            // This condition and the one above exclude each other, so the list holds at most two
            // rules. With both set it gives two CannotBothBeSet rules, and with exactly one set it
            // stays empty.
            brokenRules.add(new BrokenRule("CannotBothBeSetProperty", "CANNOT_BOTH_BE_SET_PROPERTY", new String[] { "Menu" }, "event"));
            brokenRules.add(new BrokenRule("CannotBothBeSetProperty", "CANNOT_BOTH_BE_SET_PROPERTY", new String[] { "Event" }, "linkedMenuKey"));
        }

        return brokenRules;

    }

    /**
     * Returns the shared constant, which uses the prefix "retail".
     */
    @Override
    public QName getEntityQName() {
        return ButtonMenuItem.ENTITY_QNAME;
    }

}
