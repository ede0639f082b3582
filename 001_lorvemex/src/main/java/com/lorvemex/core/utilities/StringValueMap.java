package com.lorvemex.core.utilities;

import java.util.LinkedHashMap;

/**
 * A map of string keys to string values that keeps the order in which keys were added.
 */
public class StringValueMap extends LinkedHashMap<String, String> implements IStringValueMap
{
    private static final long serialVersionUID = 1L;
}
