package com.lorvemex.coreUI.web.urlMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the flat form of the name-keyed parameters of a process mapping, which the JSON converters of
 * this package write and read: the parameters alone, their keys being rebuilt from their names.
 */
public class UrlParameterAdapter
{
    /**
     * The parameters of a map, in the map's order.
     */
    public static class Parameters
    {
        private List<IUrlParameter> parameters = new ArrayList<>();

        /**
         * @return The parameters, a live list.
         */
        public List<IUrlParameter> getParameters()
        {
            return parameters;
        }
    }
}
