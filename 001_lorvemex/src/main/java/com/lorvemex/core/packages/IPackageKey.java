package com.lorvemex.core.packages;

import com.lorvemex.core.entities.IEntityKey;

/**
 * The key of a package: the package identifier.
 */
public interface IPackageKey extends IEntityKey
{
    /**
     * Get the package identifier.
     *
     * @return The package identifier.
     */
    public String getPackageId();
}
