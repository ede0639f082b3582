/*
 * Command-line tool that writes a CSV matrix of privileges against roles. main points the
 * application data home at a runtime context, which is a default name or the single argument. It
 * then installs an ApplicationClassLoader as the thread's context loader, initialises in-memory
 * JNDI, registers packages and calls export. export loads every role into a map sorted by
 * description and id, and writes a header with one column per role. It then writes one row for
 * each package, process and privilege, with "Y" in each role column whose role holds that
 * privilege. The header and the rows iterate the same sorted map, so the cells line up with their
 * role columns.
 */
package com.lorvemex.mfc.role;

import com.lorvemex.core.IVersion;
import com.lorvemex.core.classloader.ApplicationClassLoader;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityMap;
import com.lorvemex.core.entities.dynamic.factories.DynamicEntityClassFactory;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.IPackageKey;
import com.lorvemex.core.packages.IPackageProcess;
import com.lorvemex.core.packages.IPackageServer;
import com.lorvemex.core.persistence.FileEntityPersister;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.processes.definitions.IUIActionDef;
import com.lorvemex.coreUI.processes.definitions.IUIActionDefKey;
import com.lorvemex.coreUI.processes.definitions.IUIProcessDef;
import com.lorvemex.coreUI.processes.definitions.IUIProcessDefinitionServer;
import com.lorvemex.coreUI.processes.definitions.UIProcessDefKey;
import com.lorvemex.coreUI.processes.definitions.UIProcessDefinitionServer;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utility to export roles/privileges to a .csv file.
 * <p/>
 * todo: refactor this !! For instance the run-time context, as well the path and filename of the export file should be
 * passed in as arguments.
 */
public class ExportRoles
{
   /**
    * The leading "/" makes FileWriter resolve this at the filesystem root, not the working
    * directory.
    */
   private static final String EXPORT_FILENAME = "/Roles.csv";
   /**
    * Rows end with the platform line separator, or "\n" if that property is absent.
    */
   private static final String EOL = System.getProperty("line.separator", "\n");

   public static void main(String[] args)
   {
      try
      {
         String context = "Lorvemex Web Maintenance";

         // override runtime context via command line arg ?
         if (args.length == 1)
         {
            context = args[0];
         }

         System.out.println("Using runtime context " + context);

         // The data home is the application home, the data directory and the context name, joined
         // with the platform separator. It is set before the class loader, JNDI and package steps
         // below.
         PropertyRegistry.getCoreConfigs().setProperty(
            "Common.ApplicationDataHome",
            PropertyRegistry.getApplicationHome() + File.separatorChar + FileEntityPersister.DATA_DIR + File.separatorChar + context);

         // The loader serves dynamically generated entity classes from the default output folder,
         // with the previous context loader as parent. It is installed on this thread so later
         // class lookups here go through it.
         ApplicationClassLoader acl = new ApplicationClassLoader(DynamicEntityClassFactory.getDefaultOutputFolder(true), Thread
            .currentThread().getContextClassLoader());
         Thread.currentThread().setContextClassLoader(acl);

         // create jndi connection
         InMemoryJNDIInitialiser.init();

         // register packages
         PackageDeployerUtil.registerPackages();

         ExportRoles er = new ExportRoles();
         er.export();

         System.out.println();
         System.out.println("Roles exported to " + EXPORT_FILENAME);

         // exit is reached only on success. On an exception the catches print the messages and
         // main returns without calling exit.
         System.exit(0);
      }
      catch (DatabaseException e)
      {
         System.out.println(e.getMessage());

         // The error code "UnknownListMethod" is reported as a likely wrong runtime context.
         if (e.getErrorCode().equals("UnknownListMethod"))
         {
            System.out.println("Invalid run-time context ?");
         }
      }
      catch (Exception e)
      {
         System.out.println(e.getMessage());

         if (e.getCause() != null)
         {
            System.out.println(e.getCause().getMessage());
         }
      }
   }

   /**
    * Returns without creating the file when there are no roles or no packages. Otherwise one row
    * is written per privilege of each process in each package.
    */
   public void export()
      throws Exception
   {
      IDataAccessSession session = null;
      FileWriter writer = null;

      try
      {
         // load roles data - maps to preserve order by description
         Map<String, IRole> rolesMap = loadRoles();

         if (rolesMap.size() == 0)
         {
            System.out.println("No roles found !");
            return;
         }

         // This session stays open while packages and privileges load and is closed in the finally
         // block. loadRoles opens and closes its own session.
         session = DataAccessContext.openSession();

         // load package list
         IPackageServer packServer = (IPackageServer) EntityServerProxy.getServer(com.lorvemex.core.packages.Package.ENTITY_QNAME);

         List<IKeyedListElement> packageList = packServer.listAll(new ListCriteria());

         if (packageList.size() == 0)
         {
            System.out.println("No packages found !");
            return;
         }

         writer = new FileWriter(EXPORT_FILENAME);

         // header row
         writer.write(quote("Package ID", false));
         writer.write(quote("Package Name"));
         writer.write(quote("Process ID"));
         writer.write(quote("Process Name"));
         writer.write(quote("Privilege"));

         // TreeMap iteration follows key order, i.e. description then id. The row loop below walks
         // the same map, so each cell falls under its role's header.
         for (IRole role : rolesMap.values())
         {
            writer.write(quote(role.getDescription()));
         }

         // end of header row
         writer.write(EOL);

         for (IKeyedListElement elem : packageList)
         {
            IPackage pack = (IPackage) packServer.load((IPackageKey) elem.getKey(), LockType.READ_LOCK);

            // Only the first field is written without a leading comma; every later quote call
            // prepends one.
            String packageValues = quote(pack.getPackageId(), false) + quote(pack.getName());

            // loop through all processes within any package
            for (IPackageProcess process : pack.getProcesses())
            {
               String processValues = quote(process.getProcessId()) + quote(process.getName());

               // load all privileges for the given process - privileges are associated with Ui definitions
               List<IPrivilege> privileges = loadPrivileges(process, process.getVersion());

               for (IPrivilege privilege : privileges)
               {
                  String privilegeValues = quote(privilege.getPrivilegeId());

                  // loop through all roles
                  for (IRole role : rolesMap.values())
                  {
                     // does the given role contain this privilege ?
                     privilegeValues += quote(role.getPrivileges().contains(privilege) ? "Y" : "");
                  }

                  writer.write(packageValues + processValues + privilegeValues + EOL);
               }
            }
         }

         // Closing inside the try lets a flush error propagate. The second close in the finally
         // block then has no further effect.
         writer.close();
      }
      finally
      {
         if (writer != null)
         {
            try
            {
               writer.close();
            }
            catch (Exception e)
            {
            }
         }

         if (session != null)
         {
            session.close();
         }
      }
   }

   private Map<String, IRole> loadRoles()
      throws Exception
   {
      // role description/id mapped to role data
      Map<String, IRole> rolesMap = new TreeMap<String, IRole>();

      IDataAccessSession session = null;

      try
      {
         session = DataAccessContext.openSession();

         IRoleServer roleServer = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);

         List<IKeyedListElement> rolesList = roleServer.listAll(new ListCriteria());

         for (IKeyedListElement elem : rolesList)
         {
            IRole role = (IRole) roleServer.load((IRoleKey) elem.getKey(), LockType.READ_LOCK);

            // use description concatenated with id to uniquely identify role entity
            rolesMap.put(role.getDescription() + "|" + role.getRoleId(), role);
         }
      }
      finally
      {
         if (session != null)
         {
            session.close();
         }
      }

      return rolesMap;
   }

   /**
    * Loads the privileges associated with a given process (application process)
    */
   private List<IPrivilege> loadPrivileges(IPackageProcess process, IVersion version)
      throws Exception
   {
      List<IPrivilege> privileges = new ArrayList<IPrivilege>();

      try
      {
         if (!StringUtils.isEmpty(process.getProcessId()))
         {
            IUIProcessDefinitionServer processDefServer = new UIProcessDefinitionServer();
            IUIProcessDef processDef = (IUIProcessDef) processDefServer.load(new UIProcessDefKey(process.getProcessId(), version),
               LockType.READ_LOCK);

            // add logical privileges
            for (String privilege : processDef.getPrivileges())
            {
               IPrivilege obj = new Privilege(privilege);

               if (!privileges.contains(obj))
               {
                  privileges.add(obj);
               }
            }

            // add physical privileges
            IEntityMap<IUIActionDefKey, IUIActionDef> actionMap = processDef.getActionDefinitionMap();

            for (IUIActionDef actionDef : actionMap.values())
            {
               for (String privilege : actionDef.getPrivileges())
               {
                  IPrivilege obj = new Privilege(privilege);

                  if (!privileges.contains(obj))
                  {
                     privileges.add(obj);
                  }
               }
            }
         }
      }
      catch (NoSuchRecordException ignore)
      {
      }

      if (privileges.size() > 0)
      {
         Collections.sort(privileges);
      }

      return privileges;
   }

   /**
    * Convenience method to quote a field
    */
   private String quote(String s)
   {
      // default to prepend a comma
      return quote(s, true);
   }

   private String quote(String s, boolean prependComma)
   {
      // Embedded quotes are doubled and a null value becomes the text "null". Example: He said
      // "hi" with a comma prepended becomes ,"He said ""hi""".
      return (prependComma ? ",\"" : "\"") + String.valueOf(s).replace("\"", "\"\"") + "\"";
   }
}
