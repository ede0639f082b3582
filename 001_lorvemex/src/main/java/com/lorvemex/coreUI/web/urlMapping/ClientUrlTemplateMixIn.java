/*
 * Jackson mix-in that makes its target class's urlParameters field be written as a parameter list
 * and read back into a name-keyed map.
 */
package com.lorvemex.coreUI.web.urlMapping;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Map;

public abstract class ClientUrlTemplateMixIn
{
    @JsonSerialize(converter = ClientUrlParameterJsonSerializeConverter.class)
    @JsonDeserialize(converter = ClientUrlParameterJsonDeserializeConverter.class)
    private Map<String, IClientUrlParameter> urlParameters;
}
