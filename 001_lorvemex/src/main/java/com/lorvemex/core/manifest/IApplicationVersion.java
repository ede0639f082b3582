package com.lorvemex.core.manifest;

import com.lorvemex.core.IVersion;

import java.io.Serializable;

/**
 * The version of one application or library that runs on a device.
 */
public interface IApplicationVersion extends Serializable
{
    /**
     * Get the id of the application.
     *
     * @return The application id, for example the Implementation-Title of its manifest.
     */
    public String getApplicationId();

    /**
     * Get the version of the application.
     *
     * @return The version.
     */
    public IVersion getVersion();
}
