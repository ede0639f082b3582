package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.SimpleEntityList;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Required;

import java.util.Collections;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * MenuFolder Implementation 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name="MenuFolder",
		namespace="http://www.vendor.example/retail"
)
@XmlRootElement(
		name=MenuFolderItem.ENTITY_NAME,
		namespace="http://www.vendor.example/retail"
)
public class MenuFolderItem 
	extends MenuElement
	implements IMenuFolderItem,ITimestampedEntity
{
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** Entity Name */
	public static final String ENTITY_NAME = "menuFolderItem";
	
	/**
	 * QName for this type: QName representation for this type which is used in response data or attribute names.
	 */
	public static final QName ENTITY_QNAME = new QName("http://www.vendor.example/retail", ENTITY_NAME, "retail");
	
	/** Maximum length for ImageUrl parameter */
	public static final int MAX_IMAGE_URL_LENGTH = 100;
	
	/** Holds the sub menus*/
	@XmlTransient
	private IEntityList<IMenuElement> subMenus = (IEntityList) new SimpleEntityList();
	/** Loggger utility*/
	private static final Logger logger = Logger.getLogger(MenuFolderItem.class.getName());
	/**
	 * Ensure the entities QName is defined for the type of entity implemented by this VO.
	 */
	@Override
	public QName getEntityQName()
	{
		// This overrides MenuElement so a folder reports "menuFolderItem" rather than
		// "menuElement".
		return ENTITY_QNAME;
	}
	
	/**
	 * Store the base name of the Menu Folder Item.
	 * 
	 * @param menuId the base name of the menu folder.
	 */
	@Override
	@Required
	public void setMenuId(String menuId) throws PropertyValidationException 
	{
		setElementId(menuId);
	}
	
	/**
	 * Returns the base name of the Menu Folder Item.
	 */
	public String getMenuId()
	{
		return getElementId();
	}
	
	/**
	 * Returns the menu items and sub-folders.
	 * 
	 * @return the list of menu items and sub-folders.
	 */
	@Override
	public IEntityList<IMenuElement> getSubMenuList()
	{
		// The sort is done in place on every call and is stable, so items with equal positions
		// keep their insertion order. The live internal list is returned, so changes to it change
		// the folder.
		Collections.sort(this.subMenus, new MenuElementPositionComparator());
		return this.subMenus;
	}
	
	/**
	 * Clones the folder together with all of its sub menus.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException 
	{
		MenuFolderItem clonedFolder = null;
		
		try
		{
			clonedFolder = (MenuFolderItem)super.clone();
			// super.clone copied the subMenus reference. Without a fresh list, the child clones
			// would be added to the original folder's list.
			clonedFolder.subMenus = (IEntityList) new SimpleEntityList();
			
			for (IMenuElement element : this.subMenus)
			{
				IMenuElement clonedElement = (IMenuElement)element.clone();
				
				if (clonedElement == null)
				{
					// If any child fails to clone, the whole folder clone is abandoned and null is
					// returned.
					return null;
				}

				// MenuElement.clone clears the parent, so each child is attached to the cloned
				// folder here.
				clonedElement.setParentMenu(clonedFolder);
				clonedFolder.subMenus.add(clonedElement);
			}
		}
		catch (PropertyValidationException e)
		{
			// A validation failure while re-parenting also ends in null rather than a partial
			// folder.
			logger.log(1000, "Error cloning folder:" + this, e);
			return null;
		}
		
		return clonedFolder;
	}
		
	/**
	 * Getter for JAXB .
	 * 
	 * @return array representation of {@link #subMenus}
	 */
	@XmlElements(
	{
		// Each element name maps to one concrete subclass. A new subclass needs an entry here to
		// be written to and read from XML under its own name.
		@XmlElement(name="buttonMenuItem", type=ButtonMenuItem.class),
		@XmlElement(name="buttonMenuFolderItem", type=ButtonMenuFolderItem.class),
		@XmlElement(name="eventMenuItem", type=EventMenuItem.class),
		@XmlElement(name="linkMenuItem", type=LinkMenuItem.class),
		@XmlElement(name="executeProcessMenuItem", type=ExecuteProcessMenuItem.class),
		@XmlElement(name="menuFolderItem", type=MenuFolderItem.class),
		@XmlElement(name="buttonMenuItemElement", type=ButtonMenuItemElement.class),
		@XmlElement(name="buttonMenuFolderItemElement", type=ButtonMenuFolderItemElement.class)
	})
	private MenuElement[] getSubMenus()
	{
		MenuElement[] retVal = new MenuElement[this.subMenus.size()];
		this.subMenus.getAsArray((IEntity[]) retVal);
		return retVal;
	}
	
	/**
	 * Setter for JAXB
	 * 
	 * @param set menuItem[] to store
	 */
	private void setSubMenus(MenuElement[] set)
	{
		this.subMenus.populateFromArray((IEntity[]) set);
		
		/*
		 * Ensure that each item is associated with the parent folder.
		 */
		for(int i=0;i < set.length;i++)
		{
			try
			{
				// Unmarshalling does not set parentMenu, so every child is linked back to this
				// folder here. Validation failures are ignored, and such a child is left without a
				// parent.
				set[i].setParentMenu(this);
			} catch (PropertyValidationException e)
			{
			}
		}
	}
}
