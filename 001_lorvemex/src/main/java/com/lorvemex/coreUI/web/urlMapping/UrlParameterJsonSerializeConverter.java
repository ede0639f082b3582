/*
 * Jackson converter that writes the URL parameter map as a Parameters list of its values in map
 * order, dropping keys that reading rebuilds from names.
 */
package com.lorvemex.coreUI.web.urlMapping;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class UrlParameterJsonSerializeConverter
    extends StdConverter<Map<String, IUrlParameter>, UrlParameterAdapter.Parameters>
{
    @Override
    public UrlParameterAdapter.Parameters convert(Map<String, IUrlParameter> map)
    {
        final UrlParameterAdapter.Parameters parameters = new UrlParameterAdapter.Parameters();
        parameters.getParameters().addAll(map.values());
        return parameters;
    }
}
