package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.pageDefinition.PageElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Menu page element.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType( name = "MenuPageElement" , namespace = "http://www.lorvemex.com/retail" )
@XmlRootElement( name = "menuPageElement", namespace = "http://www.lorvemex.com/retail" )
public class MenuPageElement
	extends PageElement
	implements IMenuPageElement
{
	//----------------------------------------------------
	// Constants
	//----------------------------------------------------
	private static final long					serialVersionUID	= 1L;
	public static final String					ENTITY_NAME	= "menuPageElement";
	/**
	 * Must match the name and namespace given in XmlRootElement above; getEntityQName returns it.
	 */
	public static final QName					ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail",	ENTITY_NAME,	"retail" );

	//----------------------------------------------------
	// Class Variables
	//----------------------------------------------------
	@XmlAttribute
	private String								menuExpression						= null;

	@XmlAttribute
	private String								folderExpression					= null;

	@XmlAttribute
	private String								maintenanceModeEmptyButtonImageURL	= null;

	/**
	 * JAXB cannot create an interface, so the concrete Menu class is used when unmarshalling.
	 */
	@XmlElement( type = Menu.class )
	private IMenu								menu								= null;

	/**
	 * Read from a linkedMenus wrapper holding repeated linkedMenu elements; stays null when the
	 * wrapper is absent and nothing is set.
	 */
	@XmlElementWrapper( name = "linkedMenus" )
	@XmlElement( name = "linkedMenu", type = Menu.class )
	private List<IMenu>							linkedMenus							= null;



	/**
	 * No wrapper: each entry is its own repeated renderElement element.
	 */
	@XmlElement( name = "renderElement" )
	private List<String>						renderElements						= new ArrayList<String>();

	@XmlElement( name = "elementsPerMenuLevel" )
	private List<Integer>						elementsPerMenuLevel				= new ArrayList<Integer>();


	/**
	 * Sets the menuExpression.
	 *
	 * @pre None.
	 * @post menuExpression contains the required value.
	 * @param menuExpression the value to set as menuExpression.
	 */
	public void setMenuExpression( String menuExpression )
		throws PropertyValidationException
	{
		this.menuExpression = menuExpression;
	}

	/**
	 * Gets the menuExpression.
	 *
	 * @pre None.
	 * @post Returned menuExpression.
	 * @return menuExpression.
	 */
	public String getMenuExpression()
	{
		// String getters never return null; an unset value reads as an empty string.
		if ( this.menuExpression != null )
		{
			return this.menuExpression;
		}

		return "";
	}

	/**
	 * Sets the folderExpression.
	 *
	 * @pre None.
	 * @post folderExpression contains the required value.
	 * @param folderExpression the value to set as folderExpression.
	 */
	public void setFolderExpression( String folderExpression ) throws PropertyValidationException
	{
		this.folderExpression = folderExpression;
	}

	/**
	 * Gets the folderExpression.
	 *
	 * @pre None.
	 * @post Returned folderExpression.
	 * @return folderExpression.
	 */
	public String getFolderExpression()
	{
		if ( this.folderExpression != null )
		{
			return this.folderExpression;
		}

		return "";
	}

	/**
	 * Sets the menu.
	 *
	 * @pre None.
	 * @post menu contains the required value.
	 * @param menu the value to set as menu.
	 */
	public void setMenu( IMenu menu ) throws PropertyValidationException
	{
		this.menu = menu;
	}

	/**
	 * Gets the menu.
	 *
	 * @pre None.
	 * @post Returned menu.
	 * @return menu.
	 */
	public IMenu getMenu()
	{
		return this.menu;
	}

	/**
	 * Sets the renderElements.
	 *
	 * @pre None.
	 * @post renderElements contains the required value.
	 * @param renderElements the value to set as renderElements.
	 */
	public void setRenderElements( List<String> renderElements ) throws PropertyValidationException
	{
		this.renderElements = renderElements;
	}

	/**
	 * Gets the renderElements.
	 *
	 * @pre None.
	 * @post Returned renderElements.
	 * @return renderElements.
	 */
	public List<String> getRenderElements()
	{
		return this.renderElements;
	}

	/**
	 * Sets the number of elements per menu level.
	 */
	public void setElementsPerMenuLevel( List<Integer> elementsPerMenuLevel )
	{
		this.elementsPerMenuLevel = elementsPerMenuLevel;
	}

	/**
	 * Gets the number of elements per menu level, falling back to the
	 * comma separated "elementsPerMenuLevel" style value when none is set.
	 *
	 * @return elementsPerMenuLevel or null.
	 */
	public List<Integer> getElementsPerMenuLevel()
	{
		// An explicit list wins; only a null or empty list falls back to the style value.
		if ( this.elementsPerMenuLevel == null
				|| this.elementsPerMenuLevel.size() == 0 )
		{
			// The parsed result is stored in the field, so once it is non-empty the style is not
			// read again.
			String str = StringUtils.getStyleValue( this.getStyle(),
					"elementsPerMenuLevel" );
			if ( str != null )
			{
				String[] vals = StringUtils.splitString( str, ',' );
				this.elementsPerMenuLevel = new ArrayList<Integer>();
				// Entries are parsed in order, so "4,3" gives [4, 3]. A non-numeric entry ends
				// parsing and keeps the entries before it, so "4,x,2" gives [4].
				try
				{
					for ( int i = 0; i < vals.length; i++ )
					{
						this.elementsPerMenuLevel
								.add( Integer.valueOf( vals[ i ] ) );
					}
				}
				catch ( Throwable et )
				{
				}
			}
		}
		// When the style has no value, this returns the empty list, or null if null was set.
		return this.elementsPerMenuLevel;
	}

	/**
	 *
	 * @return List of IMenu
	 */
	public List<IMenu> getLinkedMenus() {
		return linkedMenus;
	}

	/**
	 *
	 * @param linkedMenus
	 */
	public void setLinkedMenus(List<IMenu> linkedMenus) {
		this.linkedMenus = linkedMenus;
	}

	/**
	 * Clones the element, deep copying the menu and linked menus.
	 */
	@Override
	public Object clone()
		throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the menu and linked menus are replaced with
		// copies below. renderElements and elementsPerMenuLevel stay shared with the original.
		MenuPageElement cloned = (MenuPageElement)super.clone();

		if ( this.menu != null )
		{
			cloned.menu = (IMenu)this.menu.clone();
		}

		if ( this.linkedMenus != null )
		{
			// A new list, so changes to the clone's linked menus do not reach the original's list.
			cloned.linkedMenus = new ArrayList<>();

			for (IMenu linkedMenu : this.linkedMenus) {
				cloned.linkedMenus.add((IMenu) linkedMenu.clone());
			}
		}

		return cloned;
	}

	/**
	 * @return the maintenanceModeEmptyButtonImageURL
	 */
	public String getMaintenanceModeEmptyButtonImageURL()
	{
		if ( this.maintenanceModeEmptyButtonImageURL != null )
		{
			return this.maintenanceModeEmptyButtonImageURL;
		}

		return "";
	}

	/**
	 * @param maintenanceModeEmptyButtonImageURL
	 *                the maintenanceModeEmptyButtonImageURL to set
	 */
	public void setMaintenanceModeEmptyButtonImageURL(
			String maintenanceModeEmptyButtonImageURL )
	{
		this.maintenanceModeEmptyButtonImageURL = maintenanceModeEmptyButtonImageURL;
	}

	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}

	@Override
	public void afterUnmarshal( Unmarshaller u, Object parent )
	{
		super.afterUnmarshal( u, parent );
	}

}
