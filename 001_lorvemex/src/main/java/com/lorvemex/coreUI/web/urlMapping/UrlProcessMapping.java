package com.lorvemex.coreUI.web.urlMapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The mapping of a URL to a process: the URL's parameters by name. In JSON (through
 * UrlProcessMappingMixIn) the parameters are written as a list.
 */
public class UrlProcessMapping
{
    private Map<String, IUrlParameter> urlParameters = new LinkedHashMap<>();

    /**
     * @return The parameters by name, a live map.
     */
    public Map<String, IUrlParameter> getUrlParameters()
    {
        return urlParameters;
    }

    /**
     * @param urlParameters
     *            The parameters by name.
     */
    public void setUrlParameters(Map<String, IUrlParameter> urlParameters)
    {
        this.urlParameters = urlParameters;
    }
}
