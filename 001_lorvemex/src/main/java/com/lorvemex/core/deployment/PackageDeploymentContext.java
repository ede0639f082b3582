package com.lorvemex.core.deployment;

import com.lorvemex.core.file.FileResource;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.packages.IPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A deployer context of the application home (a folder of its "packages" folder) with the folders of its packages,
 * as one deployment instruction sees it.
 */
public class PackageDeploymentContext implements IPackageDeploymentContext
{
    private final String name;
    private final Map<String, File> packageFolders;
    private final DeploymentConfig config;

    /**
     * @param name
     *            The name of the deployer context.
     * @param packageFolders
     *            The folders of the context's packages by package id, in deployment order.
     * @param config
     *            The configuration of the instruction.
     */
    public PackageDeploymentContext(String name, Map<String, File> packageFolders, DeploymentConfig config)
    {
        this.name = name;
        this.packageFolders = packageFolders;
        this.config = config;
    }

    @Override
    public String getDeploymentContextName()
    {
        return name;
    }

    @Override
    public DeploymentConfig getDeploymentConfig()
    {
        return config;
    }

    @Override
    public List<IPackage> getPackagesApplicableToContext(List<IPackage> packages)
    {
        List<IPackage> applicable = new ArrayList<IPackage>();
        for (IPackage pack : packages)
        {
            if (isPackageApplicableToContext(pack))
            {
                applicable.add(pack);
            }
        }
        return applicable;
    }

    @Override
    public boolean isPackageApplicableToContext(IPackage pack)
    {
        return pack != null && packageFolders.containsKey(pack.getPackageId());
    }

    @Override
    public Iterator<IFileResource> getFileResourceIterator(String path)
    {
        List<IFileResource> resources = new ArrayList<IFileResource>();
        for (File folder : packageFolders.values())
        {
            File resource = new File(folder, path);
            File[] entries = resource.listFiles();
            if (entries != null)
            {
                Arrays.sort(entries);
                for (File entry : entries)
                {
                    resources.add(new FileResource(entry));
                }
            }
            else if (resource.isFile())
            {
                resources.add(new FileResource(resource));
            }
        }
        return resources.iterator();
    }
}
