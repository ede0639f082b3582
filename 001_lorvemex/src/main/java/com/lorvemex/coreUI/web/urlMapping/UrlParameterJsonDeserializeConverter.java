/*
 * Jackson converter that turns a read URL parameter list into a map keyed by each parameter's
 * name.
 */
package com.lorvemex.coreUI.web.urlMapping;

import com.lorvemex.core.utilities.MapUtils;
import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class UrlParameterJsonDeserializeConverter
    extends StdConverter<UrlParameterAdapter.Parameters, Map<String, IUrlParameter>>
{
    @Override
    public Map<String, IUrlParameter> convert(UrlParameterAdapter.Parameters parameters)
    {
        // The linked map keeps the list order; null input yields an empty map, and a repeated name
        // keeps only the last parameter.
        final Map<String, IUrlParameter> map = MapUtils.newLinkedHashMap();
        if (parameters == null) {
            return map;
        }
        for (IUrlParameter uiUrlParameter : parameters.getParameters()) {
            map.put(uiUrlParameter.getName(), uiUrlParameter);
        }
        return map;
    }
}
