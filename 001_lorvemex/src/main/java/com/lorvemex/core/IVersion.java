package com.lorvemex.core;

/**
 * A dotted version number such as "2.19.1", as held by entity mappings and upgrades.
 */
public interface IVersion extends Comparable<IVersion>
{
    /**
     * Set the version from its dotted string form.
     *
     * @param versionString
     *            The version, for example "4.35.3".
     */
    public void setVersionString(String versionString);

    /**
     * Get the dotted string form of the version.
     *
     * @return The version string.
     */
    public String getVersionString();
}
