package com.lorvemex.coreUI.views;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.objectCache.ICacheManager;

/**
 * The view that a UI process runs in: it keeps the data of the running process.
 */
public interface IProcessView
{
    /**
     * @return The data of the process running in this view.
     */
    public IApplicationProcessData getProcessData();

    /**
     * @return The cache manager of this view.
     */
    public ICacheManager getCacheManager();

    /**
     * Sets a cookie of the client that shows this view.
     *
     * @param name
     *            The cookie name.
     * @param value
     *            The cookie value.
     */
    public void setCookieValue(String name, String value);
}
