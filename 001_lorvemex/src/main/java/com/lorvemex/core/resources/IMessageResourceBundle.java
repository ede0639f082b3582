package com.lorvemex.core.resources;

/**
 * Marks a resource bundle of message texts, looked up by its base name.
 */
public interface IMessageResourceBundle
{
}
