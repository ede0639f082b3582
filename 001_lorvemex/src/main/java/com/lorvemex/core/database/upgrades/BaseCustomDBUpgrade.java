package com.lorvemex.core.database.upgrades;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.persistence.mapping.IEntityMapping;

import java.net.URL;

/**
 * Base of the upgrades that change an entity's table by their own code. The mappings of the table before and after
 * the upgrade are optional; where a subclass names no versions they are those of its mappings.
 */
public abstract class BaseCustomDBUpgrade implements ICustomDBUpgrade
{
    private IEntityMapping preUpgradeEntityMapping = null;
    private IEntityMapping postUpgradeEntityMapping = null;

    /**
     * Create an upgrade that sets its mappings itself.
     */
    protected BaseCustomDBUpgrade()
    {
    }

    /**
     * Create an upgrade from the mapping of the table before it.
     *
     * @param preUpgradeMappingPath
     *            The class-path resource of the mapping before the upgrade.
     * @throws DatabaseException
     *             If the mapping cannot be found or read.
     */
    protected BaseCustomDBUpgrade(String preUpgradeMappingPath) throws DatabaseException
    {
        this.preUpgradeEntityMapping = BaseDBUpgrade.readMapping(resource(preUpgradeMappingPath, "pre"));
    }

    /**
     * Create an upgrade from the mappings of the table before and after it.
     *
     * @param preUpgradeMappingPath
     *            The class-path resource of the mapping before the upgrade.
     * @param postUpgradeMappingPath
     *            The class-path resource of the mapping after the upgrade.
     * @throws DatabaseException
     *             If a mapping cannot be found or read.
     */
    protected BaseCustomDBUpgrade(String preUpgradeMappingPath, String postUpgradeMappingPath)
                    throws DatabaseException
    {
        this(preUpgradeMappingPath);
        this.postUpgradeEntityMapping = BaseDBUpgrade.readMapping(resource(postUpgradeMappingPath, "post"));
    }

    private URL resource(String path, String which) throws DatabaseException
    {
        URL url = getClass().getClassLoader().getResource(path);
        if (url == null)
        {
            throw new DatabaseException("ConfigurationError", "Failed to find " + which + " upgrade entity mapping: "
                            + path);
        }
        return url;
    }

    /**
     * @param mapping
     *            The mapping of the table before the upgrade.
     */
    protected void setPreUpgradeEntityMapping(IEntityMapping mapping)
    {
        this.preUpgradeEntityMapping = mapping;
    }

    /**
     * @param mapping
     *            The mapping of the table after the upgrade.
     */
    protected void setPostUpgradeEntityMapping(IEntityMapping mapping)
    {
        this.postUpgradeEntityMapping = mapping;
    }

    /**
     * @return The mapping of the table before the upgrade, or null if none is set.
     */
    protected IEntityMapping getPreUpgradeEntityMapping()
    {
        return preUpgradeEntityMapping;
    }

    /**
     * @return The version of the mapping before the upgrade, or null if none is set.
     */
    @Override
    public IVersion getPreUpgradeVersion()
    {
        return preUpgradeEntityMapping == null ? null : preUpgradeEntityMapping.getVersion();
    }

    /**
     * @return The version of the mapping after the upgrade, or null if none is set.
     */
    @Override
    public IVersion getPostUpgradeVersion()
    {
        return postUpgradeEntityMapping == null ? null : postUpgradeEntityMapping.getVersion();
    }
}
