/*
 * Seeds two menu sets from the command line: WebMaintenance, whose five options are filled from
 * the processes of every listed package, and POS, with five fixed options. main runs
 * createMenuSets, prints any failure to standard output and exits. Both createMenuSets and
 * updateMenuSet register packages and initialise in-memory JNDI before opening a data access
 * session and looking up servers by entity QName. Each then closes the session in a finally block.
 * updateMenuSet loads POS with an update lock and appends one option; main does not call it.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityList;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jndi.InMemoryJNDIInitialiser;
import com.lorvemex.core.localisation.MessageResources;
import com.lorvemex.core.packages.IPackage;
import com.lorvemex.core.packages.IPackageKey;
import com.lorvemex.core.packages.IPackageProcess;
import com.lorvemex.core.packages.IPackageServer;
import com.lorvemex.core.resources.ValidationErrorMessages;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * This is a main class which used to populate menu set.
 */
public class PopulateMenuSet {

  public static void main(String[] args) {

    try {
      PopulateMenuSet t = new PopulateMenuSet();
      t.createMenuSets();
    } catch (PropertyValidationException pve) {
      // The message bundle comes from the exception when it names one, else from the validation
      // default, and the message is resolved for the default locale.
      String msg = MessageResources.getLocalizedMessage(
          pve.getBundleBaseName() != null ? pve.getBundleBaseName() : ValidationErrorMessages.BASE_NAME,
          Locale.getDefault(),
          pve.getMessageKey(),
          pve.getMessageData());
      System.out.println("Property: " + pve.getPropertyName() +
          ", Value: " + pve.getNewValue() + ", Error: " + msg);

    } catch (Exception e) {
      // Prints the message, then the cause's message when there is a cause, then the exception and
      // its stack trace.
      System.out.println(e.getMessage());
      if (e.getCause() != null) {
        System.out.println(e.getCause().getMessage());
      }
      System.out.println(e);           
      e.printStackTrace();
    }

    // Ends the JVM with status 0 whether or not an exception was caught.
    System.exit(0);
  }
  
  /**
   * This method is used to create menu set.
   */
  public void createMenuSets() throws Exception {
    
    // Package registration and JNDI setup come before the session and the server lookups that
    // follow.
    PackageDeployerUtil.registerPackages(); 

    InMemoryJNDIInitialiser.init();

    // Opened before the try block, so if opening fails there is no session to close.
    IDataAccessSession session =
      DataAccessContext.openSession();

    try {
    // Each server is found from its entity's QName through the proxy.
    IMenuSetServer menuSetServer =
      (IMenuSetServer)EntityServerProxy.getServer(
        MenuSet.ENTITY_QNAME);
    IPackageServer packageServer =
      (IPackageServer)EntityServerProxy.getServer(
          com.lorvemex.core.packages.Package.ENTITY_QNAME);     
    
    IMenuSet webMaintenanceMenuSet = new MenuSet();
    webMaintenanceMenuSet.setKeyProperties(new MenuSetKey("WebMaintenance"));
    webMaintenanceMenuSet.setDescription("Web Maintenance");
    // This is the set's live list, so options added to it below become part of the menu set.
    List<IMenuOptions> webMaintenceOptionsList =
    	webMaintenanceMenuSet.getMenuOptionsList();
    
    
    IMenuSet posMenuSet = new MenuSet();
    posMenuSet.setKeyProperties(new MenuSetKey("POS"));
    posMenuSet.setDescription("POS");
    List<IMenuOptions> posOptionsList =
    	posMenuSet.getMenuOptionsList();
    
    // POS options keep this insertion order: SALE, RETURN, TENDER, CREDIT_TENDER,
    // SELECT_TRANSACTION.
    IMenuOptions saleOptions = new MenuOptions();
    saleOptions.setMenuId("SALE");
    saleOptions.setDescription("Sale");
    posOptionsList.add(saleOptions);
    
    IMenuOptions returnOptions = new MenuOptions();
    returnOptions.setMenuId("RETURN");
    returnOptions.setDescription("Return");
    posOptionsList.add(returnOptions);
    
    IMenuOptions tenderOptions = new MenuOptions();
    tenderOptions.setMenuId("TENDER");
    tenderOptions.setDescription("Tender");
    posOptionsList.add(tenderOptions);
    
    IMenuOptions creditTenderOptions = new MenuOptions();
    creditTenderOptions.setMenuId("CREDIT_TENDER");
    creditTenderOptions.setDescription("Credit Tender");
    posOptionsList.add(creditTenderOptions);
    
    IMenuOptions transactionOptions = new MenuOptions();
    transactionOptions.setMenuId("SELECT_TRANSACTION");
    transactionOptions.setDescription("Select Transaction");
    posOptionsList.add(transactionOptions);
    
    IMenuOptions backOfficeOptions = new MenuOptions();
    backOfficeOptions.setMenuId("BackOffice");
    backOfficeOptions.setDescription("Back Office");
    webMaintenceOptionsList.add(backOfficeOptions);
    
    IMenuOptions maintenanceOptions = new MenuOptions();
    maintenanceOptions.setMenuId("Maintenance");
    maintenanceOptions.setDescription("Maintenance");
    webMaintenceOptionsList.add(maintenanceOptions);
    
    IMenuOptions reportsOptions = new MenuOptions();
    reportsOptions.setMenuId("Reports");
    reportsOptions.setDescription("Reports");
    webMaintenceOptionsList.add(reportsOptions);
    
    IMenuOptions administrationOptions = new MenuOptions();
    administrationOptions.setMenuId("Administration");
    administrationOptions.setDescription("Administration");
    webMaintenceOptionsList.add(administrationOptions);
    
    IMenuOptions cashManagementOptions = new MenuOptions();
    cashManagementOptions.setMenuId("CashManagement");
    cashManagementOptions.setDescription("Cash Management");
    webMaintenceOptionsList.add(cashManagementOptions);

    // The loop below adds to these lists, which were obtained from the options; the set is saved
    // only after the loop.
    IEntityList<IBaseMenuElementType> backOfficeElementTypes =
      backOfficeOptions.getMenuElementTypesList();
    
    IEntityList<IBaseMenuElementType> maintenanceElementTypes =
      maintenanceOptions.getMenuElementTypesList();
    
    IEntityList<IBaseMenuElementType> administrationElementTypes =
      administrationOptions.getMenuElementTypesList();
    
    IEntityList<IBaseMenuElementType> reportsElementTypes =
      reportsOptions.getMenuElementTypesList();
    
    IEntityList<IBaseMenuElementType> cashManagementElementTypes =
      cashManagementOptions.getMenuElementTypesList();
    
    // Every package is listed with default criteria, and each is loaded with a read lock to reach
    // its processes.
    List<IKeyedListElement> packageList =
      packageServer.listAll(new ListCriteria());
    
    for (IKeyedListElement elem : packageList) {
      
      IPackage pack =
        (IPackage)
          packageServer.load(
            (IPackageKey)elem.getKey(),LockType.READ_LOCK);
      
      for (IPackageProcess process : pack.getProcesses()) {
        
        // Processes without a default menu URL get no element type.
        if (StringUtils.notEmpty(process.getDefaultMenuUrl())) {
          
          IProcessMenuElementType processElementType=
            new ProcessMenuElementType();
          
          processElementType.setProcessId(process.getProcessId());
          // The element id is taken from the first menu entry's item when the process has any
          // entries; otherwise it stays unset.
          if (process.getMenuEntries()!=null &&
              process.getMenuEntries().length>0) {
            processElementType.setElementId(
                process.getMenuEntries()[0].getMenuItem().getMenuElementId());
          }
          // Every qualifying process goes into BackOffice, and the same object is shared with any
          // other list it joins. For example, "Maintenance/Items" is added to BackOffice,
          // Maintenance and Administration, and "Report/Sales" to BackOffice and Reports.
          backOfficeElementTypes.add(processElementType);
          
          // Both the Administration/ and Maintenance/ prefixes go into both the Maintenance and
          // the Administration options.
          if (process.getProcessId().startsWith("Administration/") ||
              process.getProcessId().startsWith("Maintenance/")) {
            
            maintenanceElementTypes.add(processElementType);
            administrationElementTypes.add(processElementType);
          }
          
          if (process.getProcessId().startsWith("CashManagement/")) {
            
            cashManagementElementTypes.add(processElementType);
          }
          
          if (process.getProcessId().startsWith("Report/")) {
            
            reportsElementTypes.add(processElementType);
          }
        }
      }
    }
    
    // Saving happens only after the loop, so each set is written with all its element types;
    // WebMaintenance is saved before POS.
    menuSetServer.save(webMaintenanceMenuSet);
    System.out.println(
      "Menu set " + webMaintenanceMenuSet.getMenuSetId() + " created");
    
    menuSetServer.save(posMenuSet);
    System.out.println(
      "Menu set " + posMenuSet.getMenuSetId() + " created");
    
    } finally {
      // Runs even when building or saving fails.
      session.close();
    }
  }
  
  /**
   * Adds a new menu option to the POS menu set.
   */
  public void updateMenuSet() throws Exception {
    
    PackageDeployerUtil.registerPackages(); 

    InMemoryJNDIInitialiser.init();

    IDataAccessSession session =
      DataAccessContext.openSession();

    IMenuSetServer menuSetServer =
      (IMenuSetServer)EntityServerProxy.getServer(
        MenuSet.ENTITY_QNAME);
    
    try {
    IMenuSetKey key = new MenuSetKey("POS");
    
    // The update lock is taken for this load, ahead of the save below; the result is cast to the
    // MenuSet class, not just the interface.
    IMenuSet menuSet =
      (MenuSet)menuSetServer.load(key, LockType.UPDATE_LOCK);
    
    List<IMenuOptions> menuOptionsList =
      menuSet.getMenuOptionsList();
    
    IMenuOptions menuOptions = new MenuOptions();
    menuOptions.setMenuId("NEW_MENU");
    menuOptions.setDescription("New Menu");
    // The new option is appended after the existing ones.
    menuOptionsList.add(menuOptions);
    
    menuSetServer.save(menuSet);
    System.out.println(
      "Menu set " + key.getMenuSetId() + " updated");
    
    } finally {
      session.close();
    }
  }

}
