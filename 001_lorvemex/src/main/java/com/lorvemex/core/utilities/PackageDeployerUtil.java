package com.lorvemex.core.utilities;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.upgrades.DBUpgradeManager;
import com.lorvemex.core.deployment.DeploymentConfig;
import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.deployment.IDeploymentInstruction;
import com.lorvemex.core.deployment.PackageDeploymentContext;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.packages.DeployedPackage;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.Package;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Registers and deploys the packages of the application home.
 * <p>
 * The folder {@value #PACKAGES_DIR} of the application home holds a folder per deployer context (named like the
 * context, e.g. "Lorvemex Web Maintenance"), and that a folder per package, with the package's descriptor
 * {@value #DESCRIPTOR} (a core:package) and its resources: its UI process definitions (processes/...) and what its
 * deployment instructions read (deployments/...).
 */
public final class PackageDeployerUtil
{
    /**
     * The folder of the application home that holds the deployer contexts and their packages.
     */
    public static final String PACKAGES_DIR = "packages";

    /**
     * The descriptor file of a package, in the package's folder.
     */
    public static final String DESCRIPTOR = "package.xml";

    private static final Logger logger = Logger.getLogger(PackageDeployerUtil.class);

    // The folders of the registered packages by package id.
    private static final Map<String, File> packageFolders = new LinkedHashMap<String, File>();

    private PackageDeployerUtil()
    {
    }

    /**
     * Register the packages of the application home and deploy them. The DataSource is bound first when none is.
     * When the database is available, the schema run makes and upgrades the tables, the packages are saved to the
     * package server and recorded as deployed by this container (Container.DeviceID) in their deployer contexts.
     * Then each package's deployment instructions run in its deployer context, contexts and packages in name order.
     *
     * @throws DatabaseException
     *             If a descriptor cannot be read, or the packages cannot be stored.
     * @throws NamingException
     *             If the DataSource cannot be bound.
     * @throws UnknownServerException
     *             If the package servers cannot be had.
     */
    public static synchronized void registerPackages() throws DatabaseException, NamingException,
        UnknownServerException
    {
        try
        {
            InMemoryJNDIInitialiser.getDataSource();
        }
        catch (NamingException e)
        {
            InMemoryJNDIInitialiser.init();
        }
        Map<String, Map<String, File>> contexts = new LinkedHashMap<String, Map<String, File>>();
        Map<String, Package> packages = new LinkedHashMap<String, Package>();
        for (File contextFolder : folders(new File(PropertyRegistry.getApplicationHome(), PACKAGES_DIR)))
        {
            Map<String, File> folders = new LinkedHashMap<String, File>();
            for (File packageFolder : folders(contextFolder))
            {
                File descriptor = new File(packageFolder, DESCRIPTOR);
                if (descriptor.isFile())
                {
                    Package pack = read(descriptor);
                    folders.put(pack.getPackageId(), packageFolder);
                    packages.put(pack.getPackageId(), pack);
                }
            }
            contexts.put(contextFolder.getName(), folders);
        }
        packageFolders.clear();
        contexts.values().forEach(packageFolders::putAll);
        logger.log(800, "Found " + packages.size() + " packages in the deployer contexts " + contexts.keySet());

        boolean datastoreAvailable = DataAccessContext.getDatabaseAvailable();
        if (datastoreAvailable)
        {
            DBUpgradeManager.upgradeAll();
            store(contexts, packages);
        }
        IDeploymentExecutionState state = () -> datastoreAvailable;
        List<IPackage> allPackages = new ArrayList<IPackage>(packages.values());
        for (Map.Entry<String, Map<String, File>> context : contexts.entrySet())
        {
            for (String packageId : context.getValue().keySet())
            {
                Package pack = packages.get(packageId);
                for (DeploymentConfig config : pack.getDeploymentConfigs())
                {
                    config.setPackages(pack, allPackages);
                    IExecutionResult result = createInstruction(config.getInstructionClassName()).deploy(
                                    new PackageDeploymentContext(context.getKey(), context.getValue(), config), state);
                    logger.log(result.isSuccess() ? 800 : 900, "Deployment instruction "
                                    + config.getInstructionClassName() + " of package " + packageId + " in "
                                    + context.getKey() + (result.isSuccess() ? " succeeded" : " failed"));
                }
            }
        }
    }

    /**
     * @return The folders of the registered packages.
     */
    public static synchronized List<File> getPackageFolders()
    {
        return new ArrayList<File>(packageFolders.values());
    }

    private static File[] folders(File parent)
    {
        File[] folders = parent.listFiles(File::isDirectory);
        if (folders == null)
        {
            return new File[0];
        }
        Arrays.sort(folders);
        return folders;
    }

    private static Package read(File descriptor) throws DatabaseException
    {
        try (InputStream in = new FileInputStream(descriptor))
        {
            return (Package) XMLDeserializerUtil.getInstance().createFromXML(in);
        }
        catch (IOException | XMLParseException | ClassCastException e)
        {
            throw new DatabaseException("FailedToLoad", "Failed to read the package descriptor " + descriptor, e);
        }
    }

    /**
     * Save the packages, and replace this container's deployed packages by those of the contexts.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void store(Map<String, Map<String, File>> contexts, Map<String, Package> packages)
        throws DatabaseException, UnknownServerException
    {
        IDataAccessSession session = DataAccessContext.openSession();
        try
        {
            IDataAccessTransaction transaction = session.beginTransaction();
            IServer packageServer = EntityServerProxy.getServer(Package.ENTITY_QNAME);
            for (Package pack : packages.values())
            {
                packageServer.save(pack);
            }
            String deployer = PropertyRegistry.getCoreConfigs().getContainerDeviceId();
            if (StringUtils.isEmpty(deployer))
            {
                logger.log(900, "Container.DeviceID is not defined in lorvemex.xml: no deployed packages recorded");
            }
            else
            {
                IServer deployedServer = EntityServerProxy.getServer(DeployedPackage.ENTITY_QNAME);
                ListCriteria criteria = new ListCriteria();
                criteria.getFilters().add(new TextValueFilter("Deployer", deployer));
                deployedServer.delete(criteria);
                for (Map.Entry<String, Map<String, File>> context : contexts.entrySet())
                {
                    for (String packageId : context.getValue().keySet())
                    {
                        deployedServer.save(new DeployedPackage(deployer, context.getKey(), packages.get(packageId)));
                    }
                }
            }
            transaction.commit();
        }
        finally
        {
            session.close();
        }
    }

    private static IDeploymentInstruction createInstruction(String className)
    {
        try
        {
            return (IDeploymentInstruction) Class.forName(className, true,
                            Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
            throw new ExecutorRuntimeException("Cannot create the deployment instruction " + className, e);
        }
    }
}
