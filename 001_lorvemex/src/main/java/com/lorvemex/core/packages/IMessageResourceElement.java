package com.lorvemex.core.packages;

/**
 * A message resource bundle that a package process uses.
 */
public interface IMessageResourceElement
{
    /**
     * @return The base name of the bundle.
     */
    public String getClassName();

    /**
     * @return Whether the bundle holds the process's own texts (those a menu search looks through).
     */
    public boolean getPrimary();
}
