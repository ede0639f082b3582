package com.lorvemex.coreUI.web.urlMapping;

/**
 * A parameter of a client URL template.
 */
public interface IClientUrlParameter
{
    /**
     * @return The parameter name, by which the template keys it.
     */
    public String getName();
}
