package com.lorvemex.core.utilities;

import java.util.Map;

/**
 * A map of string keys to string values.
 */
public interface IStringValueMap extends Map<String, String>
{
}
