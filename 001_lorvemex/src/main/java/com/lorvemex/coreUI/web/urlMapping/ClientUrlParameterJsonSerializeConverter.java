/*
 * Jackson converter that writes the parameter map as a Parameters list of its values in map order;
 * keys are not written, and reading restores them from each parameter's name.
 */
package com.lorvemex.coreUI.web.urlMapping;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.Map;

public class ClientUrlParameterJsonSerializeConverter
    extends StdConverter<Map<String, IClientUrlParameter>, ClientUrlParameterAdapter.Parameters>
{
    @Override
    public ClientUrlParameterAdapter.Parameters convert(Map<String, IClientUrlParameter> map)
    {
        final ClientUrlParameterAdapter.Parameters parameters = new ClientUrlParameterAdapter.Parameters();
        parameters.getParameters().addAll(map.values());
        return parameters;
    }
}
