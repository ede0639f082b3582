package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuElement;
import com.lorvemex.mfc.menu.IMenuFolder;
import com.lorvemex.mfc.menu.IMenuItem;
import com.lorvemex.mfc.menu.MenuDataTypes;

/**
 * Returns a menu item based on a '|' delimited path.
 * 
 * <p>
 * e.g. MenuId1|MenuId2 would return the menu item MenuId2
 * within the folder MenuId1. 
 * </p>
 */
@Inputs({  
    @Input (name = "lorvemex.coreUI.MenuPath", type = String.class),
    @Input (name = "lorvemex.coreUI.menu.Menu", type = IMenu.class, required = true)
})
@Outputs( { 
    @Output (name = "lorvemex.mfc.menu.MenuItem", type = IMenuItem.class) })
@Outcomes({ "Success" })
public class LookupMenuItemFromPathAction implements IUIAction
{
	/**
	 * Serialization id.
	 */
    private static final long serialVersionUID = 1L;

	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(LookupMenuItemFromPathAction.class.getName());
	

	/**
	 * Gets the menu item from the path.
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) 
			throws UIProcessException, ApplicationProcessException 
	{
	    String path = null;
	    
	    if (inputData.containsNotNullData("lorvemex.coreUI.MenuPath"))
	    {
	        path = (String)inputData.getData("lorvemex.coreUI.MenuPath");    
	    }

		IMenuFolder menu = null;

		if (inputData.containsNotNullData("lorvemex.coreUI.menu.Menu"))
		{
		    // The value must implement IMenuFolder, or this cast throws.
		    menu = (IMenuFolder)inputData.getData("lorvemex.coreUI.menu.Menu");
		}
		else
		{
		    throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.menu.Menu' is required as an input");
		}
					
		IMenuItem item = null;
		
		if (path != null)
		{
		    String[] pathElems = StringUtils.splitString(path, "|");
		    
		    IMenuElement elem = null;
		    
		    // Each segment is looked up in the current folder. A folder match descends into it,
		    // and an item match stops the walk, so later segments are ignored. For example, "A|B"
		    // returns item B inside folder A. A segment with no match leaves the current folder as
		    // it is, so the next segment is searched in that same folder.
		    for (int i = 0; menu != null && i < pathElems.length; ++i)
		    {
		        elem = lookupMenu(menu, pathElems[i]);
		        
		        if (elem instanceof IMenuFolder)
		        {
		            menu = (IMenuFolder)elem;
		        }
		        else if (elem instanceof IMenuItem)
		        {
		            item = (IMenuItem)elem;
		            break; // item found so exit
		        }
		    }
		} 
		
		// The item is null when no path was given or no item was reached. The outcome is Success
		// either way.
		outputData.setData(MenuDataTypes.MENU_ITEM_DATA, item);

		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
	
	/**
	 * Returns a menu element that matches the
	 * given elementId.
	 * 
	 * @param menu The menu or folder.
	 * @param elementId The id assigned to each menu and menu item.
	 * 
	 * @return Returns null if a menu item is not found
	 */
	private IMenuElement lookupMenu(IMenuFolder menu, String elementId)
	{
		for (IMenuElement elem: menu.getSubMenuList())
		{
			// The id must match exactly, including case. The first matching element wins.
			if (elem.getElementId().equals(elementId))
			{
				return elem;
			}
		}
		
		return null;
	}
}
