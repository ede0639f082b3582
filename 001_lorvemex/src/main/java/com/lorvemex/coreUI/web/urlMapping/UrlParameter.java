package com.lorvemex.coreUI.web.urlMapping;

/**
 * A named URL parameter, of a process mapping or of a client URL template.
 */
public class UrlParameter implements IUrlParameter, IClientUrlParameter
{
    private String name;

    private UrlParameter()
    {
    }

    /**
     * @param name
     *            The parameter name.
     */
    public UrlParameter(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }
}
