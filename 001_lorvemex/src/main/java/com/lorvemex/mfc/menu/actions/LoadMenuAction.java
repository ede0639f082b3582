package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.localisation.ILocaleKey;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.objectCache.ICacheManager;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.actions.UIBuiltInAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessContext;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.views.IProcessView;
import com.lorvemex.mfc.localMenuServer.cache.ILocalMenuCache;
import com.lorvemex.mfc.localMenuServer.cache.LocalMenuCache;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.LocationDataTypes;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuKey;
import com.lorvemex.mfc.menu.IMenuServer;
import com.lorvemex.mfc.menu.Menu;
import com.lorvemex.mfc.menu.MenuDataTypes;
import com.lorvemex.mfc.menu.MenuKey;
import com.lorvemex.mfc.menuSet.IMenuSetKey;
import com.lorvemex.mfc.menuSet.MenuSetKey;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserKey;
import com.lorvemex.objectCache.CacheMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Action which loads the menu data for the user.
 * 
 */
@Inputs( { 
	@Input (name = "lorvemex.mfc.menu.MenuKey", type = IMenuKey.class),
	@Input(name = "lorvemex.mfc.Location", type = ILocation.class),
	@Input (name = "lorvemex.mfc.menu.Menu", type = IMenu.class),
	@Input (name = "lorvemex.mfc.menu.MenuId", type = String.class, required = true),
	@Input (name = "lorvemex.mfc.menu.MenuGroupKey", type = IGroupKey.class),
	@Input (name = "lorvemex.mfc.menu.MenuDefaultGroupKey", type = IGroupKey.class),
	@Input (name = "lorvemex.mfc.MenuSetKey", type = IMenuSetKey.class, required = true), 
	@Input (name = "lorvemex.coreUI.User", type = ISignedOnUser.class, required = true),
	@Input (name = "lorvemex.coreUI.UseViewCache", type = Boolean.class)
	} )
@Outputs ({@Output(name = "lorvemex.mfc.menu.Menu", type = IMenu.class)} )
@Outcomes( { "Fail", "NoData", "Success", } )
public class LoadMenuAction extends UIBuiltInAction {

	/**
	 * Serialization Id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the cache entry 
	 */
	private static final String MENU_CACHE_ENTRY ="UserMenu";
	
	/**
	 * The number of mill-sec to store the menu in the 
	 * cache for production mode 
	 */
	public static final int RUNTIME_MODE_MENU_CACHE_TIMEOUT = 28800000;
	
	/**
	 * The number of mill-sec to store the menu in the 
	 * cache for development mode 
	 */
	public static final int DEVELOPMENT_MODE_MENU_CACHE_TIMEOUT = 60000;
	
	/**
	 * True if the server is running in development mode.
	 */
	private static boolean developmentMode = PropertyRegistry.getDevelopmentMode();
	
	/**
	 * Logger
	 */
	private static Logger logger = Logger.getLogger(LoadMenuAction.class.getName());
	

	/**
	 * Loads the menu for the signed on user and puts it in the output data.
	 */
	public IApplicationProcessOutcome execute(IApplicationProcessData data, IApplicationProcessData outputData) 
			throws UIProcessException, ApplicationProcessException 
	{
		IMenu menu = null;
		
		//  If the menu has already been loaded and is in data then just return here and do not reload the menu
        if (data.containsData(MenuDataTypes.MENU_DATA)) {             
            // If the menu is already in the input data, this returns Success without copying it to
            // outputData. Whatever already holds the menu stays the only source for later steps.
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
		
		IMenuKey menuKey = (IMenuKey)UIActionFunctions.getOptionalDataItem(data, MenuDataTypes.MENU_KEY_DATA);
		String menuId = (String)UIActionFunctions.getRequiredDataItem(data, MenuDataTypes.MENU_ID_DATA);
		IMenuSetKey menuSetKey = (IMenuSetKey)UIActionFunctions.getRequiredDataItem(data, MenuSetKey.ENTITY_DATA_TYPE);
		IUser user = (IUser)UIActionFunctions.getRequiredDataItem(data, SignedOnUser.ENTITY_DATA_TYPE);
		IGroupKey defaultMenuGroupKey = (IGroupKey)UIActionFunctions.getOptionalDataItem(data, MenuDataTypes.MENU_DEFAULT_GROUP_KEY_DATA);
		IGroupKey menuGroupKey = (IGroupKey)UIActionFunctions.getOptionalDataItem(data, MenuDataTypes.MENU_GROUP_KEY_DATA);
		ILocation location = (ILocation)UIActionFunctions.getOptionalDataItem(data, LocationDataTypes.LOCATION_DATA);
		
		// Use location menu group derived from location, if required
		if(menuGroupKey == null || StringUtils.isEmpty(menuGroupKey.getGroupId())) {
		    if(location != null) {
		        menuGroupKey = location.getMenuGroupKey();
		    } 
		} 
		
		// Use location default menu group derived from location, if required
		if(defaultMenuGroupKey == null || StringUtils.isEmpty(defaultMenuGroupKey.getGroupId())) {
            if(location != null) {
                defaultMenuGroupKey = location.getDefaultMenuGroupKey();
            } 
        } 

		// The location has already been tried as a fallback. Without a menu group id this gives
		// NoData. The default group may still be null here, and it is passed on as null.
		if(menuGroupKey == null || StringUtils.isEmpty(menuGroupKey.getGroupId())) {
            logger.log(1000, "Failed to load menu for user " + user.getUserId() + " - menu group not defined.");
            return CoreUIOutcomes.NO_DATA_OUTCOME;
        }
		
		// Set default
        boolean useViewCache = false;
        
        // If the UseViewCache has been set, then use it
        if (data.containsNotNullData(CoreUIDataTypes.USE_VIEW_CACHE_DATA)) {
            useViewCache = data.getBooleanData("lorvemex.coreUI.UseViewCache", false);
        }

        try {
			menu = loadMenuFromDataStore(menuKey, menuId, useViewCache, user, menuSetKey, menuGroupKey, defaultMenuGroupKey);
			if (menu != null) {
			    logger.log(600, "Using '" + menu.getName() + "' menu (" + menu.getKey() + ")");
			}
		}
		catch (UIProcessException e)
		{
		    // A UIProcessException from loading, including the one thrown when the user has no
		    // loadable roles, maps to NoData. Any other exception is wrapped and rethrown. A plain
		    // null menu maps to Fail.
		    logger.log(1000, "Failed to load menu for user:" + user.getUserId() + " Will attempt to use the default menu", e);
			return CoreUIOutcomes.NO_DATA_OUTCOME;
		}
		catch (Exception e)
		{
			throw new UIProcessException(e);
		}
		
		if (menu == null)
		{
			return CoreUIOutcomes.FAIL_OUTCOME;
		}

		outputData.setData(MenuDataTypes.MENU_DATA, menu);

		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}
	
	/** 
	 * @deprecated
	 */
	@Deprecated
    protected IMenu loadMenu(String menuId, boolean useViewCache, IUser user, IMenuSetKey menuSetKey, IGroupKey menuGroupKey) throws DatabaseException, UnknownServerException, UIProcessException {
	    // With no key, the direct local-cache lookup is skipped and no default group is used as a
	    // fallback.
	    return loadMenuFromDataStore(null, menuId, useViewCache, user, menuSetKey, menuGroupKey, null);
    }
	
	    
	/** 
     * @deprecated
     */
	@Deprecated
    protected IMenu loadDefaultMenu(String menuId, boolean useViewCache, IUser user, IMenuSetKey menuSetKey, IGroupKey defaultMenuGroupKey) throws DatabaseException, UnknownServerException, UIProcessException {
        // The default group is passed and the requested group is null, so only default-group keys
        // carry a group.
        return loadMenuFromDataStore(null, menuId, useViewCache, user, menuSetKey, null, defaultMenuGroupKey);
    }
	
	
	/**
	 * Load the menu first trying the local or view cache, then 
     * try loading the menu using the menu server
     * @param key The key of the menu to load. This is null if being called from the legacy calls. 
     * @param menuId The id of the menu to be loaded
     * @param useViewCache Boolean indicating whether the view cache should be used
     * @param user The user for who the menu is being loaded 
     * @param menuSetKey The key for the menu set the menu is in 
     * @param menuGroupKey The menu group the menu is in 
     * @param defaultMenuGroupKey The menu group to use as backup if a menu is not found in the requested group.
     */
	private IMenu loadMenuFromDataStore(IMenuKey key, String menuId, boolean useViewCache, IUser user, IMenuSetKey menuSetKey, IGroupKey menuGroupKey, IGroupKey defaultMenuGroupKey) 
	        throws DatabaseException, UnknownServerException, UIProcessException
	{	     
	    IProcessView view = null;
	    ILocalMenuCache localMenuCache =  null;
	    	    
	    // Without a running process there is no view, so no local menu cache is used.
	    if (getProcess() != null) {
	        view = getProcess().getView();
	        localMenuCache = LocalMenuCache.createCache(view);
	    }
	        
	    // Check the local menu cache
        if (key != null && localMenuCache != null && !localMenuCache.isCacheEmpty()) {
            IMenu menu = localMenuCache.loadMenu(key);
            if (menu != null) {                
                return menu;
            }
        }
        
        ICacheManager cacheManager = null;
		
		// The cache manager is only set when the view cache is requested and a runner with a view
		// exists. While it stays null, role and menu caching and the miss marker are all skipped.
		if (useViewCache && UIProcessContext.getContext().getProcessRunner() != null && UIProcessContext.getContext().getProcessRunner().getView() != null) 
		{
			cacheManager = UIProcessContext.getContext().getProcessRunner().getView().getCacheManager();
			
			if (developmentMode)
			{
	    		// Both caches get the same timeout. That is 60000 ms (1 minute) in development
	    		// mode and 28800000 ms (8 hours) otherwise. A recorded miss therefore lasts as
	    		// long as a cached menu.
	    		cacheManager.prepare("EntityCache", DEVELOPMENT_MODE_MENU_CACHE_TIMEOUT, 100, CacheMode.UNSAFE);
	    		cacheManager.prepare("EntityMissingsCache", DEVELOPMENT_MODE_MENU_CACHE_TIMEOUT, 100, CacheMode.UNSAFE);
			}
			else
			{
	    		cacheManager.prepare("EntityCache", RUNTIME_MODE_MENU_CACHE_TIMEOUT, 100, CacheMode.UNSAFE);
	    		cacheManager.prepare("EntityMissingsCache", RUNTIME_MODE_MENU_CACHE_TIMEOUT, 100, CacheMode.UNSAFE);
			}
		}
		
	   	// Roles come back sorted highest authorisation level first, so the key order below prefers
	   	// higher roles. Roles that fail to load are skipped, so an empty list can also mean every
	   	// load failed.
	   	List<IRole> roles = getUserRoles(user, cacheManager);
	
		if (roles.isEmpty())
		{
			throw new UIProcessException("ErrorRunningAction", "Failed to load menu no roles defined");
		} 
		
		// This is filled by loadMenuFromCache with each key it tried and missed, in try order. If
		// it is non-empty, the server loop below reuses those keys instead of rebuilding them. It
		// stays empty when there is no local cache or the cache is empty.
		List<IMenuKey> menuKeys = new ArrayList<IMenuKey>();
		if (localMenuCache != null && !localMenuCache.isCacheEmpty()) {
		    IMenu menu = loadMenuFromCache(menuId, user, menuSetKey, menuGroupKey, defaultMenuGroupKey, localMenuCache, roles, menuKeys);
            if (menu != null) {
                return menu;
            }
		}
				
		if (useViewCache && UIProcessContext.getContext().getProcessRunner() != null && UIProcessContext.getContext().getProcessRunner().getView() != null) 
		{
			// The miss marker is checked before the positive entry. Once a miss is recorded, this
			// returns null (so Fail) without asking the menu server until the entry expires. The
			// key is "UserMenu|" + user key + "|" + menuId.
			String missingId = (String)UIProcessContext.getContext().getProcessRunner().getView().getCacheManager().getEntity("EntityMissingsCache", MENU_CACHE_ENTRY + "|" + ((IUserKey)user.getKey()).toString() + "|" + menuId);
			
			if (missingId != null)
			{
				return null;
			}
						
			// This is the entry loadMenu writes under the user and menuId key. A hit skips the
			// menu server entirely.
			IMenu menu = (IMenu)UIProcessContext.getContext().getProcessRunner().getView().getCacheManager().getEntity("EntityCache", MENU_CACHE_ENTRY + "|" + ((IUserKey)user.getKey()).toString() + "|" + menuId);
			
			if (menu != null)
			{
				return menu;
			}
		}	
				
		IMenuServer menuServer = (IMenuServer) EntityServerProxy.getServer(Menu.ENTITY_QNAME);
		
        // Menu not found in the caches so load it using the menu server
		 if (!menuKeys.isEmpty()) {
		     for (IMenuKey menuKey : menuKeys) {
		         IMenu menu = loadMenu(menuKey, cacheManager, menuServer, user);
		         if (menu != null) {
		             return menu;
		         }
		     }
		 } else {
		     IMenu menu = loadMenuFromDatabase(menuId, user, menuSetKey, menuGroupKey, defaultMenuGroupKey, cacheManager, roles);
		     if (menu != null) {
		         return menu;
		     }
		 }
					
		// The miss is recorded only when a cache manager exists. The stored value is the key
		// string itself, which is only ever tested for null.
		if (cacheManager != null)
		{
			cacheManager.putEntity("EntityMissingsCache", MENU_CACHE_ENTRY + "|" + ((IUserKey)user.getKey()).toString() + "|" + menuId, MENU_CACHE_ENTRY + "|" + ((IUserKey)user.getKey()).toString() + "|" + menuId);
		}
		
		return null;
	}	
		
	/**
	 * Attempt to load the menu from the local cache
	 * @param menuId The menuId of the menu to load
	 * @param user The user to load the menu for
	 * @param menuSetKey The key of the menu set to load the menu from
	 * @param menuGroupKey The id of the menu group the menu is
	 * @param defaultMenuGroupKey The default menu group the menu can be in
	 * @param localMenuCache The cache of menus to try and load the menu from.
	 * @param roles The roles to load the menu for
	 * @param menuKeys As the user is checked the list of keys that need to searched are added so if the menu is not found in the local cache 
	 * key data is there to prevent a key recalculating again.
	 * @return The menu if found or null if  not found
	 */
	private static IMenu loadMenuFromCache(String menuId, IUser user, IMenuSetKey menuSetKey, 
	        IGroupKey menuGroupKey, IGroupKey defaultMenuGroupKey, ILocalMenuCache localMenuCache, List<IRole> roles, List<IMenuKey> menuKeys) {

        // A LocaleKey built with no arguments stands for the no-locale variant of each key.
        ILocaleKey nullLocale = new LocaleKey();

        // For each role, four keys are tried in this order: requested group with the user locale,
        // then default group with the user locale, then requested group with no locale, then
        // default group with no locale. Two roles give up to 8 keys. loadMenuFromDatabase uses the
        // same order, so keep the two in step.
        for (IRole role : roles) {

            IMenuKey mKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), menuGroupKey, user.getLocaleKey(), menuId);
            
            // Load for menu group and requested locale
            IMenu menu = localMenuCache.loadMenu(mKey);
            if (menu != null)
            {
                return menu;
            }
            // A key is only added after its lookup misses, so menuKeys keeps the same order as the
            // lookups.
            menuKeys.add(mKey);

            // Load for default menu group and requested locale
            mKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), defaultMenuGroupKey, user.getLocaleKey(), menuId);
            menu = localMenuCache.loadMenu(mKey);
            if (menu != null)
            {
                return menu;
            }
            menuKeys.add(mKey);
            
            // Load for menu group, no locale
            mKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), menuGroupKey, nullLocale, menuId);
            menu = localMenuCache.loadMenu(mKey);
            if (menu != null)
            {
                return menu;
            }
            menuKeys.add(mKey);

            // Load for default menu group, no locale
            mKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), defaultMenuGroupKey, nullLocale, menuId);
            menu = localMenuCache.loadMenu(mKey);
            if (menu != null)
            {
                return menu;
            }
            menuKeys.add(mKey);
        }
	    return null;
	}

	/**
	 * Loads the menu from the menu server
	 * @param menuId The menuId of the menu to load
	 * @param user The user for who the menu is being loaded
	 * @param menuSetKey The menu set to load the menu from
	 * @param menuGroupKey The id of the menu group the menu is
	 * @param defaultMenuGroupKey The default menu group
	 * @param cacheManager The cache Manager in use
	 * @param roles The roles to load the menu for
	 * @return The menu if found or null if cannot be found 
	 * @throws DatabaseException When a database error occurs loading the menu
	 * @throws UnknownServerException When the menu server cannot be found
	 * @throws UIProcessException When an error occurs loading the menu
	 */
    private IMenu loadMenuFromDatabase(String menuId, IUser user, IMenuSetKey menuSetKey, IGroupKey menuGroupKey, IGroupKey defaultMenuGroupKey, ICacheManager cacheManager, List<IRole> roles) throws DatabaseException, UnknownServerException, UIProcessException  {
       
        ILocaleKey nullLocale = new LocaleKey();

        IMenuServer menuServer = (IMenuServer) EntityServerProxy.getServer(Menu.ENTITY_QNAME);
        
        for (IRole role : roles) {
                    
            // Try first the user locale in the requested group
            IMenuKey menuKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), menuGroupKey, user.getLocaleKey(), menuId);
            IMenu menu = loadMenu(menuKey, cacheManager, menuServer, user);
            if (menu != null)
            {
                return menu;
            }
            
            // Then try the user locale in the default group
            menuKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), defaultMenuGroupKey, user.getLocaleKey(), menuId);
            menu = loadMenu(menuKey, cacheManager, menuServer, user);
            if (menu != null)
            {
                return menu;
            }
            
            // Then try no locale in the requested group
            menuKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), menuGroupKey, nullLocale, menuId);
            menu = loadMenu(menuKey, cacheManager, menuServer, user);
            if (menu != null)
            {
                return menu;
            }

            // Then try no locale in the default group
            menuKey = new MenuKey(menuSetKey, (IRoleKey) role.getKey(), defaultMenuGroupKey, nullLocale, menuId);
            menu = loadMenu(menuKey, cacheManager, menuServer, user);
            if (menu != null)
            {
                return menu;
            }
        }
        
        return null;
    }

    /**
     * Attempt to look up the menu in the cache, otherwise load it from the menu server
     * @param menuKey The key of the menu to load
     * @param cacheManager The current cache manager
     * @param menuServer The menu Server to load the menu if not found
     * @param user The user to load the menu for
     * @return The entity if found or null
     * @throws DatabaseException When an error loading from the data store occurs
     * @throws UnknownServerException When a server cannot be found
     * @throws UIProcessException When an error occurs loading the menu
     */
    private IMenu loadMenu(IMenuKey menuKey, ICacheManager cacheManager, IMenuServer menuServer, IUser user) throws DatabaseException, UnknownServerException, UIProcessException {
        
        IMenu menu = null;
        
        if (cacheManager != null) {
            menu = (IMenu)cacheManager.getEntity("EntityCache", menuKey);    
        }
        
        if (menu == null)
        {
            try
            {
                // A missing record is logged and treated as a miss so the next key can be tried.
                // Other exceptions propagate to the caller.
                menu = (IMenu) menuServer.load(menuKey, LockType.READ_LOCK);    
            }
            catch (NoSuchRecordException e)
            {
                logger.log(300, "Could not find menu with key: " + menuKey);
            }
        }
        
        if (menu != null)
        {           
            if (cacheManager != null)
            {
                // The menu is stored twice. One entry uses the user and menuId key read back in
                // loadMenuFromDataStore; the other uses the menu's own key, read back on the next
                // per-key lookup.
                cacheManager.putEntity("EntityCache", MENU_CACHE_ENTRY + "|" + ((IUserKey)user.getKey()).toString() + "|" + menuKey.getMenuId(), menu);
                cacheManager.putEntity("EntityCache", menu.getKey(), menu); 
            }
            
            return menu;
        }
        
        return null;
    }
	
	/**
	 * Gets the roles to load the menu for
	 * @param user The user to load the roles for
	 * @param cacheManager The cache manager
	 * @return The user roles
	 */
	private List<IRole> getUserRoles(IUser user, ICacheManager cacheManager) {
	    
	    List<IRole> roles = new ArrayList<IRole>();
	    	    
	    
        try
        {
            IRoleServer roleServer = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);
            
            // Each role is loaded on its own, so one failure drops only that role. If getting the
            // role server fails, the list is empty.
            for (IRoleKey roleKey : user.getRoles())
            {
                try
                {
                    IRole role = null;
                    
                    if (cacheManager != null)
                    {
                        role = (IRole)cacheManager.getEntity("EntityCache", roleKey);    
                    }
                    
                    if (role == null)
                    {
                        role = (IRole)roleServer.load(roleKey, LockType.READ_LOCK);
                                                
                        if (cacheManager != null)
                        {
                            cacheManager.putEntity("EntityCache", roleKey, role);
                        }
                    }                            
                    roles.add(role);
                }
                catch (Exception e)
                {
                    logger.log(1000, "Failed to load role for " + roleKey, e);
                }
            }
        }
        catch (Exception e)
        {
            logger.log(1000, "Failed to create role server.", e);
        }         
           
        Collections.sort(roles, new RoleComparator());
        
        return roles;
	}
	 
	/**
	 * Compares roles by authorisation level, highest first
	 */
	protected class RoleComparator implements Comparator<IRole>
	{
        /* (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(IRole a, IRole b)
        {
            // The result is negated to sort in descending order. Integer.compareTo returns -1, 0
            // or 1 here, so negating cannot overflow. For example, levels 10 and 50 sort 50 first.
            // Collections.sort is stable, so roles with equal levels keep the user's role order.
            return -Integer.valueOf(a.getAuthorisationLevel()).compareTo(Integer.valueOf(b.getAuthorisationLevel()));
        }
	}
}
