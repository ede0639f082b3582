package com.lorvemex.mfc.menu;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.group.IGroupKey;

import java.util.List;

/**
 * Holder for menu related {@link IApplicationProcessDataType}s.
 * 
 */
public class MenuDataTypes
{
	/**
	 * Menu Process data type name
	 */
	public static final String MENU_DATA_NAME = "lorvemex.mfc.menu.Menu";
	
	/**
	 * Menu Process data Type
	 */
	public static final IApplicationProcessDataType MENU_DATA = new ApplicationProcessDataType(MENU_DATA_NAME, IMenu.class.getName());
	
	/**
	 * Menu key Process data type name
	 */
	public static final String MENU_KEY_DATA_NAME = "lorvemex.mfc.menu.MenuKey";
	

	/**
	 * Menu Key Process Data Type
	 */
	public static final IApplicationProcessDataType MENU_KEY_DATA = new ApplicationProcessDataType(MENU_KEY_DATA_NAME, IMenuKey.class.getName());
	
	/**
	 * Menu Item Process data type name
	 */
	public static final String MENU_ITEM_DATA_NAME = "lorvemex.mfc.menu.MenuItem";
	
	/**
	 * Menu Item Process DataType
	 * 
	 */
	public static final IApplicationProcessDataType MENU_ITEM_DATA = new ApplicationProcessDataType(MENU_ITEM_DATA_NAME, IMenuItem.class.getName());
	
	/**
	 * Menu Id Process data type name
	 */
	public static final String MENU_ID_DATA_NAME = "lorvemex.mfc.menu.MenuId";
	
	/**
	 * Menu Id Process DataType
	 */
	public static final IApplicationProcessDataType MENU_ID_DATA = new ApplicationProcessDataType(MENU_ID_DATA_NAME, String.class.getName());
	
	/**
	 * Menu Group key Process data type name
	 */
	public static final String MENU_GROUP_KEY_DATA_NAME = "lorvemex.mfc.menu.MenuGroupKey";
	
	/**
	 * Menu Group Key Process DataType
	 */
	public static final IApplicationProcessDataType MENU_GROUP_KEY_DATA = new ApplicationProcessDataType(MENU_GROUP_KEY_DATA_NAME, IGroupKey.class.getName());
	
	/**
	 * Menu Default group for a menu set
	 */
	public static final String MENU_DEFAULT_GROUP_KEY_DATA_NAME = "lorvemex.mfc.menu.MenuDefaultGroupKey";
	
	/**
	 * Menu Default group key
	 */
	public static final IApplicationProcessDataType MENU_DEFAULT_GROUP_KEY_DATA = new ApplicationProcessDataType(MENU_DEFAULT_GROUP_KEY_DATA_NAME,IGroupKey.class.getName());

	/**
	 * Selected Tree Node string process property name.
	 */
	public static final String SELECTED_TREE_NODE_DATA_NAME = "lorvemex.mfc.menu.SelectedTreeNode";
	/**
	 * Selected Tree Node data holding the selected tree node object
	 */
	public static final IApplicationProcessDataType SELECTED_TREE_NODE_DATA = new ApplicationProcessDataType(SELECTED_TREE_NODE_DATA_NAME, Object.class.getName());
	/**
	 * Selected Menu Item string process property name.
	 */
	public static final String SELECTED_MENU_ITEM_DATA_NAME = "lorvemex.mfc.menu.SelectedMenuItem";
	/**
	 * Selected Menu Item data holding the selected Menu Item object
	 */
	public static final IApplicationProcessDataType SELECTED_MENU_ITEM_DATA = new ApplicationProcessDataType(SELECTED_MENU_ITEM_DATA_NAME, IMenuItem.class.getName());
	/**
	 * Selected Menu Folder string process property name.
	 */
	public static final String SELECTED_MENU_FOLDER_DATA_NAME = "lorvemex.mfc.menu.SelectedMenuFolder";
	/**
	 * Selected Menu Folder data holding the selected Menu Folder object
	 */
	public static final IApplicationProcessDataType SELECTED_MENU_FOLDER_DATA = new ApplicationProcessDataType(SELECTED_MENU_FOLDER_DATA_NAME, IMenuFolder.class.getName());
	
	
	
	/**
	 * A data type representing a list of menu items
	 */
	public static final String MENU_LIST_DATA_NAME = "lorvemex.mfc.menu.MenuList";
	/**
	 * A data type representing a list of menu items
	 * 
	 * This variant has a processDataType of 'List'
	 */
	public static final IApplicationProcessDataType MENU_LIST_DATA = new ApplicationProcessDataType(MENU_LIST_DATA_NAME, List.class.getName()); 
	
	/**
	 * A data type used for holding a list of filters for the specific menu folder.
	 * 
	 */
	public static final String MENU_FILTER_DATA_NAME = "lorvemex.mfc.menu.MenuListFilters";

	/**
	 * A data type used for holding a list of filters for the specific menu folder.
	 * 
	 */
	public static final IApplicationProcessDataType MENU_FILTER_DATA = new ApplicationProcessDataType(MENU_FILTER_DATA_NAME, List.class.getName());

	/**
	 * A data type used for holding a list linked menus for the specific menu folder.
	 * 
	 */
	public static final String LINKED_MENU_DATA_NAME = "lorvemex.mfc.menu.LinkedMenus";

	/**
	 * A data type used for holding a list linked menus for the specific menu folder.
	 * 
	 */
	public static final IApplicationProcessDataType LINKED_MENU_DATA = new ApplicationProcessDataType(LINKED_MENU_DATA_NAME, List.class.getName());
}
