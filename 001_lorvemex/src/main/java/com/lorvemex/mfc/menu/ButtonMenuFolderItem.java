/*
 * A JAXB-bound menu item that describes a button: its linked menu key, linked element id, button
 * count, pressed image URL, style and colours. Field access means XML binding reads and writes the
 * fields directly, not through the accessors. Each colour has two setter pairs, a raw string and a
 * java.awt.Color converted by ColourUtils, and both write the same string field. Some getters
 * substitute defaults for unset fields while the fields themselves stay null.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.ColourUtils;
import com.lorvemex.core.validators.ValidateString;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Entity for a Menu Button.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ButtonMenuFolderItem", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "buttonMenuFolderItem", namespace = "http://www.lorvemex.com/retail")
public class ButtonMenuFolderItem extends MenuFolderItem implements IButtonMenuFolderItem {

	private static final long serialVersionUID = 1L;

	/**
	 * Entity name of a ButtonMenuFolderItem.
	 */
	public static final String ENTITY_NAME = "buttonMenuFolderItem";

	/**
	 * Qualified name for a ButtonMenuFolderItem XML element.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	
	/**
	 * The field is typed by interface, so type=MenuKey.class gives JAXB the concrete class to
	 * bind, under the element name linkedMenuId.
	 */
	@XmlElement(name="linkedMenuId", type=MenuKey.class)
	private IMenuKey linkedMenuKey = null;
	
	@XmlElement
	private String linkedElementId = null;
	
	/**
	 * A boxed Integer lets an unset count stay null, so JAXB leaves the attribute out instead of
	 * writing 0.
	 */
	@XmlAttribute
	private Integer numberOfButtons = null;
	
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

	public void setLinkedElementId(String linkedElementId) throws PropertyValidationException {
		this.linkedElementId = linkedElementId;
	}
	
	public String getLinkedElementId() {
		return this.linkedElementId;
	}
	
	public void setLinkedMenuKey(IMenuKey menuKey) throws PropertyValidationException {
		this.linkedMenuKey = menuKey;
	}
	
	/* (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IButtonMenuFolderItem#getLinkedMenuKey()
	 */
	@Override
	public IMenuKey getLinkedMenuKey() {
		return this.linkedMenuKey;
	}
	
	public void setNumberOfButtons(int numberOfButtons) {
		this.numberOfButtons = numberOfButtons;
	}
	
	public int getNumberOfButtons() {
		// An unset count reads as 0, so callers cannot tell it apart from an explicit 0.
		return this.numberOfButtons != null ? this.numberOfButtons : 0;
	}
	
	public void setButtonStyle(String buttonStyle) {
		this.buttonStyle = buttonStyle;
	}
	
	public String getButtonStyle() {
		return this.buttonStyle;
	}

	public void setStyleClass(String styleClass) throws PropertyValidationException {
		this.styleClass = styleClass;
	}

	public String getStyleClass() {
		return this.styleClass;
	}
	
	public void setBackgroundColour(String backgroundColour) {
		this.backgroundColour = backgroundColour;
	}
	
	public String getBackgroundColour() {
		// Returns an empty string when unset, while getBackgroundColourObject passes the raw,
		// possibly null field to ColourUtils.
		return this.backgroundColour != null ? this.backgroundColour : "";
	}
	
	public void setBackgroundColourObject(Color backgroundColourObject) throws PropertyValidationException {
		// Writes the same field as setBackgroundColour, so whichever setter runs last decides the
		// stored value.
		this.backgroundColour = ColourUtils.colourToHex(backgroundColourObject);
	}
	
	public Color getBackgroundColourObject() {
		return ColourUtils.createColor(this.backgroundColour);
	}
	
	public void setForegroundColour(String foregroundColour) {
		this.foregroundColour = foregroundColour;
	}
	
	public String getForegroundColour() {
		return this.foregroundColour != null ? this.foregroundColour : "";
	}
	
	public void setForegroundColourObject(Color foregroundColourObject)
			throws PropertyValidationException {
		// Shares the foregroundColour field with setForegroundColour, in the same way as the
		// background pair.
		this.foregroundColour = ColourUtils.colourToHex(foregroundColourObject);
	}
	
	public Color getForegroundColourObject() {
		return ColourUtils.createColor(this.foregroundColour);
	}

	
	public String getPressedImageUrl() {
		return this.pressedImageUrl;
		
	}
	
	/**
	 * Declares a bound of 0 to 100 characters for the URL.
	 */
	@ValidateString(minLength=0, maxLength=100)
	public void setPressedImageUrl(String url) throws PropertyValidationException {
		this.pressedImageUrl = url;
		
	}

	@Override
	public QName getEntityQName() {
		// Returns the shared static QName that names this element in the retail namespace.
		return ENTITY_QNAME;
	}

}
