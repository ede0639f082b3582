package com.lorvemex.coreUI.web.urlMapping;

/**
 * A parameter of the URL that starts a process.
 */
public interface IUrlParameter
{
    /**
     * @return The parameter name, by which the mapping keys it.
     */
    public String getName();
}
