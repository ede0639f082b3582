package com.lorvemex.coreUI.views;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.objectCache.CacheManager;
import com.lorvemex.core.objectCache.ICacheManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view of a process run without a screen, such as a script run: it keeps the process data,
 * the view's caches and the cookies that the actions set for the client.
 */
public class ProcessView implements IProcessView
{
    private final IApplicationProcessData processData = new ApplicationProcessData();

    private final ICacheManager cacheManager = new CacheManager();

    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    @Override
    public IApplicationProcessData getProcessData()
    {
        return processData;
    }

    @Override
    public ICacheManager getCacheManager()
    {
        return cacheManager;
    }

    @Override
    public void setCookieValue(String name, String value)
    {
        cookies.put(name, value);
    }
}
