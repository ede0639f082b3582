/*
 * Keeps a per-view cache of menus, stored in the view's process data under ENTITY_DATA_TYPE.
 * createCache reuses the cache already stored there, or stores a new one. loadMenu finds a menu by
 * key. replaceAll rebuilds the map from a list. The map is a ConcurrentHashMap, so other threads
 * can read it safely, but replaceAll is not atomic.
 */
package com.lorvemex.mfc.localMenuServer.cache;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.views.IProcessView;
import com.lorvemex.mfc.menu.IMenu;
import com.lorvemex.mfc.menu.IMenuKey;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Menu cache held in the process data of a view.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocalMenuCache", namespace = "http://www.lorvemex.com/retail", propOrder =
{
        })
@XmlRootElement(name = LocalMenuCache.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class LocalMenuCache implements ILocalMenuCache
{
	private static final Logger logger = Logger.getLogger(LocalMenuCache.class);

	private static final long serialVersionUID = 1L;
	
	public static final String ENTITY_NAME = "localMenuCache";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.localMenuServer.cache.LocalMenuCache";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ILocalMenuCache.class.getName());
    
    // Marked transient for XML binding, so the menus are never marshalled with the entity; only
    // the live in-memory map holds them.
    @XmlTransient
    public Map<IMenuKey, IMenu> menuMap = new ConcurrentHashMap<IMenuKey, IMenu>();
	
	// Get-or-create: returns the cache already in the view, otherwise makes one and saves it. If
	// saving fails, the error is logged and the new cache is still returned, so the caller can use
	// it for this call even though it was not stored.
	public static ILocalMenuCache createCache(IProcessView view)
	{
		ILocalMenuCache cache = getCache(view);
		
		if( cache == null )
		{
			cache = new LocalMenuCache();
			
			try
			{
				view.getProcessData().setData(ENTITY_DATA_TYPE, cache);
			}
			catch( ApplicationProcessException e )
			{
				logger.log(800, "Failed to save cache to view", e);
			}
		}
		
		return cache;
	}
	
	public static ILocalMenuCache getCache(IProcessView view)
	{
		return (ILocalMenuCache)view.getProcessData().get(ENTITY_DATA_TYPE);
	}
	
	@Override
	public Map<IMenuKey, IMenu> getMenuMap()
	{
		return menuMap;
	}
	
	@Override
	public IMenu loadMenu(IMenuKey menuKey)
	{
		IMenu menu = null;
		try
		{
			if( menuKey != null )
			{
				Iterator<Map.Entry<IMenuKey, IMenu>> it = menuMap.entrySet().iterator();
				while( it.hasNext() )
				{
					Map.Entry<IMenuKey, IMenu> pairs = it.next();
					IMenuKey key = pairs.getKey();
					if(menuKey.equals(key))
					{
						menu = pairs.getValue();
						break;
					}		
				}
			}
		}
		catch(Exception e)
		{
			logger.log(1000, "", e);
		}
		return menu;
	}

	@Override
	public boolean isCacheEmpty()
	{
		return menuMap.isEmpty();
	}

	@Override
	public void replaceAll(List<IMenu> menuList)
	{
		clearAll();
		
		for( IMenu menu : menuList )
		{
			menuMap.put(menu.getKey(), menu);
		}
	}

	@Override
	public void clearAll()
	{
		menuMap.clear();
	}

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
}
