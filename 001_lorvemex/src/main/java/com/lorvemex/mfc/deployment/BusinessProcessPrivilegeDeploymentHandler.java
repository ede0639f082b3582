/*
 * Reads the privilege lists of each business process type from XML resources and stores them as
 * process privileges in the database. execute chooses the packages by deployment scope and hands
 * them to deployBusinessProcessPrivileges, which works in one transaction on the current or a
 * newly opened session. For every business process of every package it deserializes each file
 * found under that type's deployment path, purges the process's stored privileges and saves one BP
 * privilege per administer, start and participate entry. Failures are logged and not thrown, and
 * the transaction is committed even after an error.
 */
package com.lorvemex.mfc.deployment;

import com.lorvemex.core.business.process.BusinessProcessTypeKey;
import com.lorvemex.core.business.process.IBusinessProcessType;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.deployment.DeploymentInstruction;
import com.lorvemex.core.deployment.IDeployerResourceReader;
import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.deployment.IDeploymentInstruction;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.file.IFileResource;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.IPackageBusinessProcess;
import com.lorvemex.core.persistence.EntityKeyFilePathConstructor;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.coreUI.processPrivilege.IProcessPrivilege;
import com.lorvemex.coreUI.processPrivilege.IProcessPrivilegeServer;
import com.lorvemex.coreUI.processPrivilege.ProcessPrivilege;
import com.lorvemex.coreUI.processPrivilege.ProcessType;
import com.lorvemex.mfc.role.IUserDefinedPrivilegeServer;
import com.lorvemex.mfc.role.Privilege;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Deployment Handler which takes the deployed business processes and stores
 * the access privileges, read from the resource files, for each business process type.
 * Each business process type is deployed with three sets of privileges: 
 * administer, start, and participate. Each privilege is saved as a process
 * privilege for the business process.</p>
 * 
 * <p>This Deployment Handler supports the GLOBAL and LOCAL deployment scopes.</p>
 */
public class BusinessProcessPrivilegeDeploymentHandler extends DeploymentInstruction
implements IDeploymentInstruction
{
    /**
     * Shared by all instances; every error in the deploy method ends here instead of reaching the
     * caller.
     */
    private static Logger logger = Logger.getLogger(BusinessProcessPrivilegeDeploymentHandler.class.getName());

    /**
     * Deploys business process privileges to the database. Purges the
     * privileges previously deployed for each process and repopulates from
     * the XML.
     * <p>
     * Only runs when the datastore is available.
     * 
     * @param context
     *            A {@see IPackageDeploymentContext} which xml resources will be
     *            deployed from.
     * @param state
     *            the deployment execution state, used to check whether the
     *            datastore is available.
     * 
     * @return Always returns a successful IExecutionResult.
     * 
     * @throws ExecutorRuntimeException
     *             - ExecutorRuntimeException Thrown if an exception occurs
     *             during the running of the code.
     */
    protected IExecutionResult execute(IPackageDeploymentContext context, IDeploymentExecutionState state) throws ExecutorRuntimeException
    {
        // Without a datastore nothing is deployed, yet the method still returns success.
        if (state.isDatastoreAvailable())
        {
            switch(context.getDeploymentConfig().getScope())
            {
                case GLOBAL:
                {
                    // GLOBAL scope takes all packages in the deployment config, narrowed to those
                    // applicable to this context.
                    deployBusinessProcessPrivileges(context.getPackagesApplicableToContext(context.getDeploymentConfig().getAllPackages()), context);
                }
                break;
                case LOCAL:
                {
                    // LOCAL scope only deploys the package that defines the config, and only when
                    // it applies to this context; it is wrapped in a one-item list so the same
                    // deploy method serves both scopes.
                    if (context.isPackageApplicableToContext(context.getDeploymentConfig().getDefiningPackage()))
                    {
                        List<IPackage> wrapperList = new ArrayList<IPackage>();
                        wrapperList.add(context.getDeploymentConfig().getDefiningPackage());
                        deployBusinessProcessPrivileges(wrapperList, context);
                    }
                }
                break;
                // Any other scope skips deployment.
                default: //Do nothing
                break;
            }
        }
        
        // Reached in every branch, so callers always see success, even when individual privileges
        // failed and were only logged.
        return successResult();
    }
    
    protected void deployBusinessProcessPrivileges(List<IPackage> packageList, IDeployerResourceReader helper)
    {
        // A null helper only changes the name in this log line; the file lookup later still uses
        // it.
        String contextName = helper != null ? helper.getDeploymentContextName() : "UNKNOWN_DEPLOYMENT_CONTEXT";
        logger.log(600, "(" + contextName + "): Deploying Business Process "
                + "Privileges...");
        logger.log(300, "deployBusinessProcessPrivileges(), packageList size: " + packageList.size());
        // Records whether this method opened the session, so the finally block closes only a
        // session it owns and leaves a caller's session open.
        boolean newSession = false;
        IDataAccessSession session = null;
        IDataAccessTransaction transaction = null;
        
        // Turns a business process type key into the relative path of its resources, which is
        // prefixed with the deployments folder below.
        EntityKeyFilePathConstructor keyPathConstructor = new EntityKeyFilePathConstructor();
        
        try
        {
            // Reusing an open session lets this work join a caller's session; otherwise a new one
            // is opened and later closed here.
            if (DataAccessContext.isSessionOpen())
            {
                session = DataAccessContext.getCurrentSession();
            }
            else
            {
                session = DataAccessContext.openSession();
                newSession = true;
            }
            
            // A failure opening the session or beginning the transaction is a DatabaseException,
            // caught below with transaction still null, so nothing is committed.
            transaction = session.beginTransaction();
            // get the privilege servers
            IUserDefinedPrivilegeServer udpServer = (IUserDefinedPrivilegeServer)EntityServerProxy.getServer(Privilege.ENTITY_QNAME);
            // Both servers are cast to their interfaces; a server of another type ends the whole
            // run in the ClassCastException handler, while an unknown server ends it in the
            // UnknownServerException handler.
            IProcessPrivilegeServer processPrivilegeServer = (IProcessPrivilegeServer)EntityServerProxy.getServer(ProcessPrivilege.ENTITY_QNAME);
            
            // Errors are caught per business process and per file, so one bad resource does not
            // stop the other processes or packages.
            for (IPackage pack : packageList)
            {
                for (IPackageBusinessProcess packageBusinessProcess : pack.getBusinessProcesses())
                {
                    // Catches failures building the resource path or iterator for one business
                    // process, logs them and moves to the next process.
                    try
                    {
                        // load the xml
                        Iterator<IFileResource> fileResource = helper.getFileResourceIterator("deployments" + File.separator + keyPathConstructor.getFilePath(new BusinessProcessTypeKey(packageBusinessProcess.getBusinessProcessType())));
                        
                        // Each resource found for the type is handled on its own; several files
                        // mean several purge-and-save passes for the same process id.
                        while (fileResource.hasNext())
                        {
                            // Catches a failure for one file, such as bad XML or a save error, and
                            // continues with the next file of the same process.
                            try
                            {
                                IFileResource file = fileResource.next();
                                // in case there are any subdirectories below the business process directory
                                if (file.isFile())
                                {
                                    // The stream is closed in the finally block whether or not
                                    // deserialization succeeds.
                                    InputStream in = file.getInputStream();
                                    IBusinessProcessType bpt;
                                    try
                                    {
                                        bpt = (IBusinessProcessType)XMLDeserializerUtil.getInstance().createFromXML(in);
                                    }
                                    finally
                                    {
                                        in.close();
                                    }
                                    
                                    // Privileges are stored under the package's process id, not
                                    // the type name used for the resource path.
                                    String processId = packageBusinessProcess.getProcessId();
                                    // Purging first means the stored set for this process reflects
                                    // the XML just read rather than adding to entries from an
                                    // earlier deployment.
                                    processPrivilegeServer.purgePrivilegesForProcess(processId);
                                    
                                    // save a process privilege for each privilege of the type
                                    
                                    for (String adminPriv : bpt.getAdministerPrivileges())
                                    {
                                        // Each administer privilege name becomes a privilege keyed
                                        // by the process id and that name, marked as a BP process
                                        // type, then saved through the process privilege server.
                                        IProcessPrivilege processPivilege = new ProcessPrivilege(processId, adminPriv);
                                        processPivilege.setProcessType(ProcessType.BP);
                                        processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                        
                                        if (!processPrivilegeServer.checkExists(processPivilege.getKey()))
                                        {
                                            processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                        }
                                    }
                                    
                                    // Start privileges are stored the same way as administer ones;
                                    // the privilege name alone tells them apart in the stored
                                    // record.
                                    for (String startPriv : bpt.getStartPrivileges())
                                    {
                                        IProcessPrivilege processPivilege = new ProcessPrivilege(processId, startPriv);
                                        processPivilege.setProcessType(ProcessType.BP);
                                        processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                    
                                        if (!processPrivilegeServer.checkExists(processPivilege.getKey()))
                                        {
                                            processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                        }
                                    }
                                    
                                    // Participate privileges follow the same pattern; a type whose
                                    // three lists are empty ends with no stored privileges for the
                                    // process after the purge.
                                    for (String participatePriv : bpt.getParticipatePrivileges())
                                    {
                                        IProcessPrivilege processPivilege = new ProcessPrivilege(processId, participatePriv);
                                        processPivilege.setProcessType(ProcessType.BP);
                                        processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                    
                                        if (!processPrivilegeServer.checkExists(processPivilege.getKey()))
                                        {
                                            processPrivilegeServer.save((IKeyedEntity)processPivilege);
                                        }
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // Logs the type, not the file name, so several failing files of
                                // one type produce identical messages apart from the exception.
                                logger.log(1000, "Error deploying business process type : " + packageBusinessProcess.getBusinessProcessType(), e);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        logger.log(1000, "Error creating file path for business process type : " + packageBusinessProcess.getBusinessProcessType(), e);
                    }
                }
            }
            
            logger.log(300, "deployBusinessProcessPrivileges(), deployed all packages ok");
        }
        catch (UnknownServerException use)
        {
            // Raised when a privilege server cannot be found; the remaining packages are skipped,
            // but the finally block still commits whatever was saved.
            logger.log(1000, "Exception deploying business process privileges to database: Could not get server", use);
        }
        catch(ClassCastException cce)
        {
            logger.log(1000, "Cast exception deploying business process privileges: " + cce);
        }
        catch (DatabaseException de)
        {
            // Reached when opening the session or beginning the transaction fails; transaction
            // stays null, so the commit below is skipped.
            logger.log(1000, "Failed to begin transaction.", de);
        }
        finally
        {
            // Make sure the transaction ALWAYS attempts to commit.
            try
            {
                // The commit runs after partial failures too, so privileges saved before an error
                // remain stored.
                if ( transaction != null )
                {
                    transaction.commit();
                }
            }
            catch (Exception e)
            {
                logger.log(1000, "Failed to commit transaction.", e);
            }
            try
            {
                // Closing depends only on newSession; a failure here is logged by message alone.
                if ( newSession )
                {
                    session.close();
                }
            }
            catch (DatabaseException e)
            {
                logger.log(1000, e.getMessage());
            }
        }
        // Logged in every case, including after the error handlers above.
        logger.log(300, "Done deployBusinessProcessPrivileges()");
    }
    
}
