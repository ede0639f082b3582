package com.lorvemex.coreUI.web.urlMapping;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template of a URL that a client opens: the template's parameters by name. In JSON (through
 * ClientUrlTemplateMixIn) the parameters are written as a list.
 */
public class ClientUrlTemplate
{
    private Map<String, IClientUrlParameter> urlParameters = new LinkedHashMap<>();

    /**
     * @return The parameters by name, a live map.
     */
    public Map<String, IClientUrlParameter> getUrlParameters()
    {
        return urlParameters;
    }

    /**
     * @param urlParameters
     *            The parameters by name.
     */
    public void setUrlParameters(Map<String, IClientUrlParameter> urlParameters)
    {
        this.urlParameters = urlParameters;
    }
}
