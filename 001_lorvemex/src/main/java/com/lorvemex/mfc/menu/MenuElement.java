package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Menu Element implementation.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "MenuElement",
		propOrder={ "elementId", "label", "messageId", "messageBase", "visibilityExpression", "position", "imageUrl", "enabledExpression","lastUpdated" },
		namespace="http://www.vendor.example/retail"
)
@XmlRootElement(
		name=MenuElement.ENTITY_NAME,
		namespace="http://www.vendor.example/retail"
)
public class MenuElement implements IMenuElement,ITimestampedEntity
{
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** Logger Utility */
	private static Logger logger = Logger.getLogger(MenuElement.class.getName());

	/** Entity Name */
	public static final String ENTITY_NAME = "menuElement";
	
	/**
	 * QName for this type: QName representation for this type which is used in response data or attribute names.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");
	
	/** Maximum length for ParentId parameter */
	public static final int MAX_PARENTID_LENGTH = 30;
	
	/** Maximum length for MessageBase parameter */
	public static final int MAX_MESSAGE_BASE_LENGTH = 80;
	
	/** Maximum length for ImageUrl parameter */
	public static final int MAX_IMAGE_URL_LENGTH = 300;
	
	/** The ID for this menu element (note this is a property of the item itself). */
	@XmlAttribute(name="id")
	private String elementId = "";
	
	/** The label to be displayed next to the menu item. */
	@XmlAttribute(name="label")
	private String label = "";

	/** ID of the message holding the label. */
	@XmlAttribute
	private String messageId = null;

	/** The mesaage base for this menu element */
	@XmlAttribute
	private String messageBase = null;
	
	/** Menu visibility expression */
	@XmlAttribute(name="visibility")
	private String visibilityExpression = null;
	
	/** Position. */
	@XmlAttribute(name="position")
	private int position = 0;

	/** URL of the button image. */
	@XmlElement
	private String imageUrl = null;
	
	/** reference to the parent Menu. */
	@XmlTransient
	private IMenuFolder parentMenu = null;

	/** Menu Item enabled expression */
    @XmlAttribute(name="enabled")
	private String enabledExpression = null;

    /** Last updated date */
    private Date lastUpdated = null;

	/**
	 * See {@link com.lorvemex.mfc.menu.IMenuElement}.
	 * 
	 * @see com.lorvemex.mfc.menu.IMenuElement#setElementId(java.lang.String)
	 */
    @Required
	public void setElementId(String elementId) throws PropertyValidationException 
	{
		this.elementId = elementId;
	}
    
	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#getElementId()
	 */
    @Override
	public String getElementId()
	{
		return this.elementId;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#setLabel(java.lang.String)
	 */
	@Override
	public void setLabel(String label) throws PropertyValidationException 
	{
		this.label = label;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#getName
	 */
	@Override
	public String getName()
	{
		// If the label is empty, return the elementId (as there is no name).
		if (StringUtils.isEmpty(this.label))
		{
			// Empty label, so the element ID is the only name there is.
			return this.elementId;
		}

		// Use the label unless it contains a variable positional tag or a URI.
		if ((this.label.indexOf("#{") == -1) && (this.label.indexOf("://") == -1))
		{
			return this.label;
		}

		// ... otherwise, use the elementId.
		return this.elementId;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#setMessageId(java.lang.String)
	 */
	@Override
	public void setMessageId(String messageId) throws PropertyValidationException 
	{
		this.messageId = messageId;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#getMessageId()
	 */
	@Override
	public String getMessageId()
	{
		return this.messageId;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#setMessageBase(java.lang.String)
	 */
	@Override
	@ValidateString(maxLength = MAX_MESSAGE_BASE_LENGTH, minLength = 0)
	public void setMessageBase(String messageBase) throws PropertyValidationException
	{
		this.messageBase = messageBase;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#getMessageBase()
	 */
	@Override
	public String getMessageBase()
	{
		return this.messageBase;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#setParentMenu(com.lorvemex.mfc.menu.IMenuFolder)
	 */
	@Override
	public void setParentMenu(IMenuFolder parentMenuFolder) throws PropertyValidationException 
	{
		// parentMenu is XmlTransient, so it is never read from XML; MenuFolderItem.setSubMenus
		// sets it again after unmarshalling.
		this.parentMenu = parentMenuFolder;
	}

	/**
	 * Returns the parent menu folder.
	 */
	public IMenuFolder getParentMenu()
	{
		return this.parentMenu;
	}

	@Override
	public String getVisibilityExpression()
	{
		return this.visibilityExpression;
	}

	@Override
	public void setVisibilityExpression(String visibilityExpression) throws PropertyValidationException 
	{
		this.visibilityExpression = visibilityExpression;
	}

	@Override
	public int getPosition()
	{
		// MenuElementPositionComparator orders by this value, and MenuFolderItem.getSubMenuList
		// sorts by it. Equal positions keep their existing relative order.
		return this.position;
	}

	@Override
	public void setPosition(int position) throws PropertyValidationException 
	{
		this.position = position;
	}

	@Override
	public String getImageUrl()
	{
		return this.imageUrl;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvemex.mfc.menu.IMenuElement#setImageUrl(java.lang.String)
	 */
	@Override
	@ValidateString(maxLength = MAX_IMAGE_URL_LENGTH, minLength = 0)
	public void setImageUrl(String url) throws PropertyValidationException
	{
		this.imageUrl = url;
	}

	@Override
	public void setEnabledExpression(String enabledExpression) throws PropertyValidationException
	{
		this.enabledExpression = enabledExpression;
	}

	@Override
	public String getEnabledExpression()
	{
		return this.enabledExpression;
	}
	
	/**
	 * (non-Javadoc)
	 * Clones the element, clearing the parent menu reference.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		// Object.clone copies every field shallowly, so the clone shares the original's strings
		// and its lastUpdated Date.
		MenuElement clonedElement = (MenuElement) super.clone();
		
		try
		{
			// The clone starts detached, and the caller must attach it. MenuFolderItem.clone
			// points each child clone at the new folder.
			clonedElement.setParentMenu(null);
		} 
		catch (PropertyValidationException e)
		{
			// The failure is only logged and the clone is still returned, so the parent reference
			// may still point at the original's folder.
			MenuElement.logger.log(1000, "", e);
		}
		
		return clonedElement;
	}

	public void setLastUpdated(Date set)
	{
		// The Date is stored by reference. Changing it afterwards changes this element's
		// timestamp.
		this.lastUpdated = set;
	}

	public Date getLastUpdated()
	{
		return this.lastUpdated;
	}
	
	public QName getEntityQName()
	{
		// Each subclass overrides this, so every type reports its own QName.
		return ENTITY_QNAME;
	}
}
