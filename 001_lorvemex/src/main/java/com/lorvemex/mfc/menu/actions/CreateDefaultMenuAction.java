package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.localisation.MessageResources;
import com.lorvemex.core.packages.DeployedPackage;
import com.lorvemex.core.packages.IDeployedPackage;
import com.lorvemex.core.packages.IDeployedPackageKey;
import com.lorvemex.core.packages.IDeployedPackageServer;
import com.lorvemex.core.packages.IMenuPathElement;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.IPackageBusinessProcess;
import com.lorvemex.core.packages.IPackageMenuEntry;
import com.lorvemex.core.packages.IPackageProcess;
import com.lorvemex.core.packages.IPackageReport;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroupServer;
import com.lorvemex.mfc.group.IMenuGroup;
import com.lorvemex.mfc.group.MenuGroup;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.LocationDataTypes;
import com.lorvemex.mfc.menu.ExecuteProcessMenuItem;
import com.lorvemex.mfc.menu.IExecuteProcessMenuItem;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuElement;
import com.lorvemex.mfc.menu.IMenuFolder;
import com.lorvemex.mfc.menu.IMenuFolderItem;
import com.lorvemex.mfc.menu.IMenuKey;
import com.lorvemex.mfc.menu.IMenuServer;
import com.lorvemex.mfc.menu.Menu;
import com.lorvemex.mfc.menu.MenuDataTypes;
import com.lorvemex.mfc.menu.MenuFolderItem;
import com.lorvemex.mfc.menu.MenuKey;
import com.lorvemex.mfc.menu.MenuType;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.mfc.user.IUser;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This action creates a menu for a user from the menu entries of the packages deployed on this container.
 * 
 * The menu is loaded from the database using the menuId, the user's highest role, the location's menu group
 * and the user locale. If it cannot be found a new menu is created. All processes, reports and business
 * processes of the deployed packages that define a default menu url and a menu entry for the menuId
 * are then added to the menu, creating nested folders from the entry's menu path.
 * 
 * a final boolean can be set which determines sorting of menu items:
 * - true: folders are placed before menu items, and folders and menu items are each in alphabetical order
 * - false: new folders and menu items are appended to the end of their parent folder
 * 
 */
@Inputs({
@Input(name ="lorvemex.coreUI.MessageBasename", type = String.class, required=false),
@Input(name ="lorvemex.coreUI.MessageId", type = String.class, required =false),
@Input(name ="lorvemex.coreUI.UserLocale", type = ILocale.class),
@Input(name ="lorvemex.mfc.Location", type =ILocation.class),
@Input(name ="lorvemex.mfc.menu.MenuId", type =String.class),
@Input(name="lorvemex.mfc.MenuSetKey", type=IMenuSetKey.class),
@Input(name ="lorvemex.coreUI.User", type = ISignedOnUser.class),
@Input(name ="lorvemex.coreUI.SortAlphabetically",type =Boolean.class),
@Input(name="lorvemex.coreUI.DeployerContextName", type= String.class)
})
@Outputs({
@Output(name ="lorvemex.mfc.menu.Menu", type =IMenu.class)
})
@Outcomes({"Success"})
public class CreateDefaultMenuAction implements IUIAction {

	/**
	 * Serial version ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Optional deployment context name to filter the packages by.
	 */
	public static final String DEPLOYER_CONTEXT_NAME_DATA_NAME ="lorvemex.coreUI.DeployerContextName";
	public static final IApplicationProcessDataType DEPLOYER_CONTEXT_NAME_DATA =
			new ApplicationProcessDataType(DEPLOYER_CONTEXT_NAME_DATA_NAME,
					String.class.getName());

	private static Logger logger= Logger.getLogger(CreateDefaultMenuAction.class.getName());

	/**
	 * Default menuId for the backoffice menu if nothing was specified
	 */
	private static final String DEFAULT_MENU_ID ="BackOffice";

	/**
	 * Report business process contexts for the default menu
	 */
	private static final String REPORT_UI_CONTEXT ="WebMaintenance";
	private static final String BUSINESS_PROCESS_UI_CONTEXT ="WebMaintenance";

	// Builds the menu for the signed-on user and always returns the Success outcome. The menu
	// output can be null if it could not be loaded or created.
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
			throws UIProcessException, ApplicationProcessException {
		String messageBaseName = (String)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MESSAGE_BASENAME_DATA);
		String messageID = (String)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MESSAGE_ID_DATA);
		IUser user =(IUser)UIActionFunctions.getRequiredDataItem(inputData, SignedOnUser.ENTITY_DATA_TYPE);
		ILocation location =(ILocation) UIActionFunctions.getOptionalDataItem(inputData, LocationDataTypes.LOCATION_DATA);
		String menuId = (String)UIActionFunctions.getOptionalDataItem(inputData, MenuDataTypes.MENU_ID_DATA, DEFAULT_MENU_ID);
		// Without a supplied menu set, the WebMaintenance context is used as the menu set id.
		IMenuSetKey menuSetKey = (IMenuSetKey) UIActionFunctions.getOptionalDataItem(inputData, MenuSetKey.ENTITY_DATA_TYPE, new MenuSetKey(REPORT_UI_CONTEXT));
		String deployerContextName =(String)UIActionFunctions.getOptionalDataItem(inputData, DEPLOYER_CONTEXT_NAME_DATA);

		boolean temporaryMenu = false;
		IGroupKey menuGroupKey = null;
		// A location counts as having a menu group only when the group id is non-empty. Otherwise
		// the default group is used and the menu is not saved.
		if(location != null && location.getMenuGroupKey() != null && !StringUtils.isEmpty(location.getMenuGroupKey().getGroupId())){ //menu group based on location
			menuGroupKey = location.getMenuGroupKey();
		}else{
			menuGroupKey = Menu.getDefaultMenuGroupKey();
			temporaryMenu = true;
		}
		Locale locale = null;
		// A supplied user locale takes precedence over the locale stored on the user.
		if(inputData.containsNotNullData(CoreUIDataTypes.USER_LOCALE_DATA)){ //use the supplied user locale
			ILocale menuLocale = (ILocale) inputData.getData(CoreUIDataTypes.USER_LOCALE_DATA);
			locale = menuLocale.getLocale();
		}else{
			locale= user.getLocaleKey().getLocale();
		}
		IRoleKey roleKey = getHighestRoleKey(user); //get the users highest role
		// A user with no loadable role gets a placeholder role key. The menu is built for it but
		// never saved.
		if(roleKey== null){// no role found: use a dummy role and don't save the menu
			roleKey =new RoleKey( "DUMMY", new GroupKey("region", "DUMMY", "DUMMY"));
			temporaryMenu = true;
		}
		//default name to the menuId unless a message resource is given
		String defaultName = menuId;
		// Both the message base name and the message id are needed to localise the menu name.
		// Otherwise the menu id is used as the name.
		if(StringUtils.notEmpty(messageBaseName) && StringUtils.notEmpty(messageID)){
			defaultName =MessageResources.getLocalizedMessage(messageBaseName, locale, messageID);
		}
		// Sorting is on unless the input explicitly turns it off.
		Boolean sort = inputData.getBooleanData("lorvemex.coreUI.SortAlphabetically", true);
		IMenu menu = createDefaultMenu(menuSetKey, roleKey, menuGroupKey, new LocaleKey(locale), menuId, defaultName, temporaryMenu,sort,deployerContextName);
		outputData.setData(MenuDataTypes.MENU_DATA, menu);
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	/**
	 * loop through all the users roles and find the role that has the highest authorisation level.
	 * @param user - the IUser in question
	 * @return the key of the role with the highest authorisation level, or null if no role could be loaded
	 */
	private IRoleKey getHighestRoleKey(IUser user){
		IRole highestAuthRoleWithMenu = null;
		try{
			IRoleServer roleServer =(IRoleServer)EntityServerProxy.getServer(Role.ENTITY_QNAME);
			for(IRoleKey roleKey : user.getRoles()){
				try{
					IRole role = (IRole) roleServer.load(roleKey, LockType.READ_LOCK);
					if(highestAuthRoleWithMenu == null){
						highestAuthRoleWithMenu = role;
					}else{
						// The comparison is strict, so on equal authorisation levels the role that
						// comes first in the user's role list is kept.
						if(role.getAuthorisationLevel() > highestAuthRoleWithMenu.getAuthorisationLevel()){
							highestAuthRoleWithMenu = role;
						}
					}
				}catch(Exception e){
					// A role that fails to load is skipped, and the search continues with the
					// remaining roles.
					logger.log(1000, "Failed to load role for "+ roleKey);
				}
			}
		}catch(Exception e){
			logger.log(1000, "Failed to create role server.",e);
		}
		// Null when the user has no roles or none could be loaded.
		return highestAuthRoleWithMenu !=null ?(IRoleKey)highestAuthRoleWithMenu.getKey() :null;
	}

	/**
	 * Create an IMenu using packages deployed.
	 * All entries in processes, reports and business processes that send a default menu url
	 * and use the given menuId will be added to the menu.
	 * @param menuSetKey - menuset the menu belongs to
	 * @param roleKey - role the menu belongs to
	 * @param menuGroupKey - menugroup the menu belongs to
	 * @param localeKey - the menu locale
	 * @param menuId - menuId of the default menu
	 * @param menuLabel - label to describe your menu
	 * @param temporary - don't save the menu
	 * @param sort - sort items alphabetically
	 * @param deployerContextName - deployer context name to filter the deployed packages by. Can be null.
	 * @return IMenu
	 */
	private IMenu createDefaultMenu(IMenuSetKey menuSetKey, IRoleKey roleKey, IGroupKey menuGroupKey, ILocaleKey localeKey, String menuId, String menuLabel, boolean temporary, boolean sort, String deployerContextName){
		IMenu defaultMenu =null;
		try{
			IGroupServer groupServer = (IGroupServer) EntityServerProxy.getServer(Group.ENTITY_QNAME);
			if(menuGroupKey == null || StringUtils.isEmpty(menuGroupKey.getGroupId())){
				menuGroupKey = Menu.getDefaultMenuGroupKey();
			}
			// Only the default menu group is created on demand, as a level 1 group that is its own
			// level 1 parent. It is saved even when the menu itself is temporary. A missing
			// non-default group is not created here.
			if (menuGroupKey.equals(Menu.getDefaultMenuGroupKey()) && !groupServer.checkExists(menuGroupKey)) {
				IMenuGroup defaultMenuGroup = new MenuGroup();
				defaultMenuGroup.setKeyProperties(menuGroupKey);
				defaultMenuGroup.setName(menuLabel);
				defaultMenuGroup.setLevel(1);
				defaultMenuGroup.setLevel1GroupId(defaultMenuGroup.getGroupId());
				defaultMenuGroup.setVariantLevel(1);
				groupServer.save((IKeyedEntity) defaultMenuGroup);
			}
			IMenuServer menuServer = (IMenuServer)EntityServerProxy.getServer(Menu.ENTITY_QNAME);
			IMenuKey menuKey = new MenuKey(menuSetKey, roleKey, menuGroupKey, localeKey, menuId);

			// Only a missing record leads to a new menu. Any other load failure falls through to
			// the outer catch, and null is returned.
			try{
				defaultMenu =(IMenu)menuServer.load(menuKey, LockType.READ_LOCK);
			} catch (NoSuchRecordException nsre) {
				//didn't find a menu so create one
				defaultMenu = (IMenu) EntityFactory.getInstance().getEntityByName(Menu.ENTITY_QNAME);
				defaultMenu.setKeyProperties(menuKey);
				defaultMenu.setName(menuLabel);
				// New menus start as panel menus named after the menu label.
				defaultMenu.setMenuType(MenuType.PANEL);
			}
			//get all the deployed packages
			IDeployedPackageServer server =(IDeployedPackageServer)EntityServerProxy.getServer(DeployedPackage.ENTITY_QNAME);
			ListCriteria lc = new ListCriteria();
			String deployer = PropertyRegistry.getCoreConfigs().getContainerDeviceId();
			// Packages can only be listed for this container's device id. Without it, no entries
			// are added and the menu is not saved, but the loaded or new menu is still returned.
			if(StringUtils.notEmpty(deployer)){
				lc.getFilters().add(new TextValueFilter("Deployer", deployer));
				List<?> deployedPackages = server.listAll(lc);
				for(Object elem : deployedPackages){
					IKeyedListElement<?> keyElem = (IKeyedListElement<?>)elem;
					IDeployedPackage deployedPack = (IDeployedPackage)server.load((IDeployedPackageKey) keyElem.getKey(), LockType.READ_LOCK);
					IPackage pack = deployedPack.getPackage();

					//If deployerContextName is not empty, process only those packages belonging to the supplied deployer context.
					if((!StringUtils.notEmpty(deployerContextName) || deployerContextName.equals(deployedPack.getDeployerContextName()))
							&& pack != null) { 
						for(IPackageProcess process : pack.getProcesses()){ //does it have menu entries
							if(process.getDefaultMenuUrl() != null){
								if(process.getMenuEntries() != null){
									for(IPackageMenuEntry entry : process.getMenuEntries()){//loop all entries and add to your menu if they use your menuId
										// Entries are matched on an exact, case-sensitive menu id.
										if(entry.getMenuId().equals(menuId)){
											// Process items carry the package id. Report and
											// business process items below carry the
											// WebMaintenance context instead, plus their data
											// expressions.
											addMenuUrl(pack.getPackageId(),defaultMenu, entry.getMenuPath(), entry.getMenuItem(), process.getDefaultMenuUrl(),null, sort);
										}
									}
								}
							}
						}
						for(IPackageReport report : pack.getReports()){ //does it have menu entries
							if(report.getDefaultMenuUrl() != null){
								if(report.getMenuEntries() != null){
									for(IPackageMenuEntry entry : report.getMenuEntries()){//loop all entries and add to your menu if they use your menuId
										if(entry.getMenuId().equals(menuId)){
											addMenuUrl(REPORT_UI_CONTEXT, defaultMenu, entry.getMenuPath(), entry.getMenuItem(), report.getDefaultMenuUrl(),report.getDataExpressions(), sort);
										}
									}
								}
							}
						}
						for(IPackageBusinessProcess businessProcess : pack.getBusinessProcesses()){ //does it have menu entries
							if(businessProcess.getDefaultMenuUrl() != null){
								if(businessProcess.getMenuEntries() != null){
									for(IPackageMenuEntry entry : businessProcess.getMenuEntries()){//loop all entries and add to your menu if they use your menuId
										if(entry.getMenuId().equals(menuId)){
											addMenuUrl(BUSINESS_PROCESS_UI_CONTEXT, defaultMenu, entry.getMenuPath(), entry.getMenuItem(), businessProcess.getDefaultMenuUrl(),businessProcess.getDataExpressions(), sort);
										}
									}
								}
							}
						}
					}
				}
				// Menus built for a default menu group or a dummy role are never saved.
				if(!temporary){ //create a permanent menu or just used to sign on
					menuServer.save((IKeyedEntity) defaultMenu);					
				}
			} else {
				logger.log(1000, "Failed to create default menu since the required property 'Container.DeviceId' is not defined in lorvemex.xml!!");				
			}
		}catch(Exception e){
			// Any failure returns whatever menu was built so far, which may be null or partly
			// filled.
			logger.log(1000, "Failed to create default menu.", e);
		}
		return defaultMenu;
	}

	/**
	 * Add default menu url into your menu structure, create nested folders from menu path defined on menu entry
	 * @param packageId
	 * @param defaultMenu
	 * @param defaultMenuPath
	 * @param menuItem
	 * @param defaultMenuUrl
	 * @param processData
	 * @param sort
	 */
	private void addMenuUrl(String packageId, IMenu defaultMenu, IMenuPathElement[] defaultMenuPath,IMenuPathElement menuItem, String defaultMenuUrl, IApplicationProcessDataExpression[] processData, boolean sort ){
		IMenuFolder currentFolder = defaultMenu;
		IMenuFolderItem newFolder =null;;
		if(defaultMenuPath != null){
			for(int i=0; i< defaultMenuPath.length; i++){
				newFolder = findFolder(currentFolder,defaultMenuPath[i]);
				if(newFolder == null){ //start from the top of menu list create folders if they need to
					newFolder =  new MenuFolderItem();
					// Insertion index in the sub menu list. Without sorting it is the list size,
					// so the folder is appended.
					int zeroPos =sort? getAlphabeticalPosition(currentFolder.getSubMenuList(), defaultMenuPath[i].getMenuElementName(), true): currentFolder.getSubMenuList().size();				
					try{
						newFolder.setMenuId(defaultMenuPath[i].getMenuElementId());
						// Positions are 1-based while list indexes are 0-based. Index 2 therefore
						// gets position 3.
						newFolder.setPosition(zeroPos +1);
						newFolder.setImageUrl(defaultMenuPath[i].getImageUrl());
						newFolder.setMessageBase(defaultMenuPath[i].getMessageBaseName());
						newFolder.setMessageId(defaultMenuPath[i].getMessageId());
						newFolder.setLabel(defaultMenuPath[i].getMenuElementName()); //default
						//increase the position of all elements menu positions > pos idx to make room for folder
						for(IMenuElement elem : currentFolder.getSubMenuList()){
							// Positions are shifted before the new element is added, so it is not
							// shifted itself. If existing positions already run 1..n, position
							// stays equal to index + 1 after the insert.
							if(elem.getPosition() >=zeroPos + 1){
								elem.setPosition(elem.getPosition() +1);
							}
						}
					}catch(PropertyValidationException e){
						logger.log(1000, "Failed to create menu folder.", e);
					}
					// Added at the same index that its position was derived from.
					currentFolder.getSubMenuList().add(zeroPos, newFolder);

				}else{//existing folder: fill in missing display details
					try {
						if(StringUtils.isEmpty(newFolder.getImageUrl())){
							newFolder.setImageUrl(defaultMenuPath[i].getImageUrl());
						}
						if(StringUtils.isEmpty(newFolder.getMessageBase())){
							newFolder.setMessageBase(defaultMenuPath[i].getMessageBaseName());
						}
						if(StringUtils.isEmpty(newFolder.getMessageId())){
							newFolder.setMessageId(defaultMenuPath[i].getMessageId());
						}
					} catch (PropertyValidationException e) {
						logger.log(1000, "Failed to update menu folder.", e);
					}
				}
				// Descend one level so the next path element, or the final item, is placed inside
				// this folder.
				currentFolder = newFolder;
			}
		}
		//now add the menuItem to the last item folder
		try{
			if(currentFolder != null){
				if(!containsMenuItem(currentFolder, menuItem.getMenuElementId())){
					IExecuteProcessMenuItem processItem = new ExecuteProcessMenuItem();
					processItem.setElementId(menuItem.getMenuElementId());
					processItem.setPackageId(packageId);
					processItem.setProcessId(defaultMenuUrl);
					processItem.setParentMenu(currentFolder);
					// Same placement rule as folders. With sorting, items always come after every
					// folder.
					int zeroPos =sort? getAlphabeticalPosition(currentFolder.getSubMenuList(), menuItem.getMenuElementName(), false):currentFolder.getSubMenuList().size();
					processItem.setPosition(zeroPos +1);
					processItem.setImageUrl(menuItem.getImageUrl());
					processItem.setMessageBase(menuItem.getMessageBaseName());
					processItem.setMessageId(menuItem.getMessageId());
					processItem.setLabel(menuItem.getMenuElementName()); //default
					//increase the position of all elements menu positions > pos idx to make room for the item
					for(IMenuElement elem : currentFolder.getSubMenuList()){
						// Make room at position zeroPos + 1 for the new item before it is
						// inserted.
						if(elem.getPosition() >=zeroPos + 1){
							elem.setPosition(elem.getPosition() +1);
						}
					}
					if(processData != null){
						for( IApplicationProcessDataExpression data :processData){
							processItem.addDataExpression(data);
						}
					}
					currentFolder.getSubMenuList().add(zeroPos, processItem);
				}
			}

		}catch(Exception e){
			logger.log(1000, "Failed to add menu item.", e);
		}
	}

	/**
	 * if you want to put a menuItem int the list of menu elements, give it the next alphabetical position after the last folder if its a folder
	 * and the next alphabetical position in existing menu items if its an item.
	 *  
	 * @param subMenuList - list of menu elements
	 * @param menuElementName - the label of the menu element to add
	 * @param isNewFolder - are you adding a folder?
	 * @return int - the position in the list that you can insert your new element
	 */
	private int getAlphabeticalPosition(IEntityList<IMenuElement> subMenuList, String menuElementName , boolean isNewFolder){
		// Index in subMenuList where the new element will be inserted. It only moves forward while
		// the loop runs.
		int minLevel =0;
		for(int i =0; i< subMenuList.size(); i++){
			IMenuElement elem = subMenuList.get(i);
			// Folders and items are ranked separately. An item skips past every folder, so it
			// always lands after them. A folder returns at the first non-folder, so it always
			// lands before the items. This assumes the list already holds folders first.
			if((elem instanceof IMenuFolderItem) && !isNewFolder ) //its a folder and we want a menu item so keep looping
				minLevel = i +1;
			else if(!(elem instanceof IMenuFolderItem) && isNewFolder) //put it before my first menu item
				return minLevel;
			else{
				//compare item labels
				int len1 = elem.getLabel().length();
				int len2 = menuElementName.length();
				// Only the first min(len1, len2) characters of both labels are compared,
				// case-sensitively by String.compareTo. The new element goes after the last
				// element whose prefix sorts lower. For example, with existing labels "Sales" and
				// "Stock", adding "Stock Count" compares "Sales" with "Stock" (lower, so minLevel
				// becomes 1) and then "Stock" with "Stock" (equal, so no change). It is inserted
				// at index 1, before "Stock".
				if((elem.getLabel().substring(0, Math.min(len1, len2))).compareTo(menuElementName.substring(0, Math.min(len1, len2))) <0)
					minLevel = i +1;
			}
		}
		// Reached when no element stopped the search. For an empty list this is 0.
		return minLevel;//put it last
	}

	/**
	 * check if current menu contains item upto this point (it will remove it from the existing defs and it'll create the correct execute process
	 * @param folder - the folder you are going to search
	 * @param id - lookup by id
	 * @return boolean - true is exists in subMenuList
	 */
	private boolean containsMenuItem(IMenuFolder folder, String id) { 
		Iterator<IMenuElement> iter = folder.getSubMenuList().iterator(); 
		while (iter.hasNext()) { 
			IMenuElement elem = iter.next(); 
			// Only the first element with this id is considered. If it is not an execute-process
			// item, such as a folder with the same id, it is removed from the list. The caller
			// then adds an execute-process item in its place.
			if (elem.getElementId().equals(id)) { 
				if(elem instanceof IExecuteProcessMenuItem) 
					return true; 
				else{ 
					iter.remove(); 
					return false; 
				} 
			} 
		} 
		return false; 
	}

	/**
	 * find folder contains on menu at this sub menu level
	 * @param folder - the menu / folder that you are going to search
	 * @param pathElement - we search on the path element id
	 * @return IMenuFolderItem
	 */
	private IMenuFolderItem findFolder(IMenuFolder folder, IMenuPathElement pathElement){
		for(IMenuElement elem : folder.getSubMenuList()){ //find folder item
			// Folders are matched on element id only, never on label. The first matching folder
			// wins.
			if(elem instanceof IMenuFolderItem && elem.getElementId().equals(pathElement.getMenuElementId())){
				return (IMenuFolderItem)elem;
			}
		}
		return null;
	}

}
