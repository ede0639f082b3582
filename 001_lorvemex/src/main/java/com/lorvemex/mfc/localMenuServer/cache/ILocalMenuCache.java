/*
 * Interface for an entity that caches menus by menu key: look one up, test for emptiness, swap in
 * a new list, or empty it.
 */
package com.lorvemex.mfc.localMenuServer.cache;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuKey;

import java.util.List;
import java.util.Map;

public interface ILocalMenuCache extends IEntity 
{

	public Map<IMenuKey, IMenu> getMenuMap();
	
	public IMenu loadMenu(IMenuKey menuKey);
	
	public boolean isCacheEmpty();
	
	public void replaceAll(List<IMenu> menuList);
	
	public void clearAll();

}
