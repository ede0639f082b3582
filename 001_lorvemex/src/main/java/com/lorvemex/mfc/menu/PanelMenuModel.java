package com.lorvemex.mfc.menu;

import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.components.IPanelMenuModel;
import com.lorvemex.coreUI.components.MenuPanel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Model used for PanelMenu.
 */
public class PanelMenuModel
	implements IPanelMenuModel, Serializable
{
	/**
	 * Serial Id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Path separator char.
	 */
	public static final String PATH_SEPARATOR_CHAR = "|";

	/**
	 * The menu.
	 */
	private IMenu menu;

	/**
	 * The root menu.
	 */
	private MenuPanel rootMenu;

	/**
	 * All the panels.
	 */
	private Map<String,MenuPanel> allPanels;

	/**
	 * The current panel id.
	 */
	private String currentPanelId;

	/**
	 * Default Constructor.
	 */
	public PanelMenuModel()
	{

	}

	/**
	 * Secondary Constructor.
	 * @param menu The menu.
	 */
	public PanelMenuModel( IMenu menu )
	{
		this.menu = menu;
		// Builds the panel tree at once; with a null menu nothing is built.
		getRootMenu();
	}

	/**
	 * Method gets the MenuElements corresponding to the Menu.
	 * @return the root.
	 */
	public MenuPanel getRootMenu()
	{
		// The tree is built once; later calls return the cached root even if the menu has changed.
		if ( rootMenu == null && menu != null )
		{
			// TODO: What if there are changes in the menu? What is the call that recreates these.

			allPanels = new HashMap<>();

			int level = 1;

			int index = 0;
			String key = "";
			// The root sits at level 0 and is not put in allPanels, so lookups by "Root" find
			// nothing.
			rootMenu = new MenuPanel( "Root", "Root", "Level0", 0 );
			for ( IMenuElement elem : menu.getSubMenuList() )
			{
				// Top-level ids are the element's position: "0", "1", and so on.
				key = String.valueOf( index++ );

				if ( elem instanceof IMenuFolder )
				{
					MenuPanel subPanel = new MenuPanel( key, elem.getLabel(), "Level" + level, level );
					rootMenu.getChildren().add( subPanel );
					allPanels.put( subPanel.getId(), subPanel );

					addSubMenus( subPanel, ( IMenuFolder )elem, level, key );
				}
				else
				{
					MenuPanel subPanel = new MenuPanel( key, elem.getLabel(), "Item", level );
					rootMenu.getChildren().add( subPanel );
					allPanels.put( subPanel.getId(), subPanel );
				}
			}
		}

		return rootMenu;
	}

	/**
	 * Flags whether the menu is expanded.
	 */
	public boolean isMenuExpanded( String nodeId )
	{
		MenuPanel panel = allPanels.get( nodeId );
		return panel != null && panel.isExpanded();
	}

	/**
	 * Toggles the expanded state of the given panel.
	 */
	public void toggleExpanded( String nodeId )
	{
		MenuPanel panel = allPanels.get( nodeId );
		if ( panel != null )
		{
			panel.setExpanded( !panel.isExpanded() );
		}
	}

	/**
	 * Splits an id back into child positions: "0|2" gives ["0", "2"].
	 */
	public String[] extractPath( String panelId )
	{
		String[] path = StringUtils.splitString( panelId, PATH_SEPARATOR_CHAR );

		return path;
	}

	public Iterator<MenuPanel> getPanelsIterator()
	{
		return this.allPanels.values().iterator();
	}

	public String getCurrentPanelId()
	{
		return currentPanelId;
	}

	public void setCurrentPanelId(String panelId)
	{
		this.currentPanelId = panelId;
	}


	/**
	 * Method adds all the submenus of  the given folder to the given panel.
	 * @param panel The panel.
	 * @param folder The folder.
	 * @param level The level of the subelements.
	 * @param key The path key of the given panel.
	 */
	private void addSubMenus( MenuPanel panel, IMenuFolder folder, int level, String key )
	{
		// Children sit one level below the folder, so a folder at level 1 yields "Level2"
		// subfolders.
		level++;

		int index = 0;
		for ( IMenuElement elem : folder.getSubMenuList() )
		{
			// Ids are the parent's id plus this position, so the third child of the first folder
			// is "0|2".
			String thisKey = key + PATH_SEPARATOR_CHAR + String.valueOf( index++ );

			if ( elem instanceof IMenuFolder )
			{
				MenuPanel subPanel = new MenuPanel( thisKey, elem.getLabel(), "Level" + level, level );
				panel.getChildren().add( subPanel );
				allPanels.put( subPanel.getId(), subPanel );

				addSubMenus( subPanel, ( IMenuFolder )elem, level, thisKey );
			}
			else
			{
				MenuPanel subPanel = new MenuPanel( thisKey, elem.getLabel(), "Item", level );
				panel.getChildren().add( subPanel );
				allPanels.put( subPanel.getId(), subPanel );
			}
		}

		level--;
	}

}
