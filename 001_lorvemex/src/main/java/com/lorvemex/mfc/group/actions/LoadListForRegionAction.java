/*
 * Fetches a list of keyed elements for an entity, limited to a region, and writes both the list
 * and the list criteria used into the process output. execute reads the entity name and namespace,
 * optional criteria, row cap, endpoint and list name, and the required region key. It clears
 * paging on the criteria and sets the row cap, then hands everything to createList. createList
 * uses the open data access session or opens one it must close, and resolves the entity's server.
 * It then either calls a named list method by reflection or calls listAllForRegion or listAll on
 * the server.
 */
package com.lorvemex.mfc.group.actions;

import com.lorvemex.commonUI.resources.ErrorMessages;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.processConnections.IEndpointReference;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IRegionKeyedServer;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.ReflectionFunctions;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.webService.epr.IServiceEndpointReference;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.processes.UIProcessException;

import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;

/*********************************************************************
 * This action, when executed, will invoke the list method specified, with the specified list criteria
 * and region key, returning the list of elements and the amended list criteria for future use.
 ***********************************************************************/
@Inputs({@Input(name="lorvemex.coreUI.EntityName", type=String.class, required=true), @Input(name="lorvemex.coreUI.EntityNamespace", type=String.class, required=true),
         @Input(name="lorvemex.coreUI.EndpointReference", type=IEndpointReference.class),
         @Input(name="lorvemex.coreUI.ListCriteria", type=IListCriteria.class), @Input(name="lorvemex.coreUI.MaxItems", type=Integer.class),
         @Input(name="lorvemex.coreUI.ListName", type=String.class),
         @Input(name=LoadListForRegionAction.REGION_KEY_DATA_NAME, type=IGroupKey.class, required=true),
         @Input(name=LoadListForRegionAction.INCLUDE_DUPLICATE_IDS_DATA_NAME, type=Boolean.class)})
@Outputs({@Output(name="lorvemex.coreUI.List", type=List.class), 
          @Output(name="lorvemex.coreUI.ListCriteria", type=IListCriteria.class)})
@Outcomes("Success")
public class LoadListForRegionAction implements IUIAction
{

  /** Serialization version UID */
  private static final long serialVersionUID = 1L;
  
  /** The data name for the region key parameter */
  public static final String REGION_KEY_DATA_NAME = "lorvemex.mfc.RegionKey";
  
  /** The data name for the include duplicate ids parameter */
  public static final String INCLUDE_DUPLICATE_IDS_DATA_NAME = "lorvemex.mfc.IncludeDuplicateIds";
  
  /** The process data type for the region key parameter */
  public static final IApplicationProcessDataType REGION_KEY_DATA = new ApplicationProcessDataType(REGION_KEY_DATA_NAME, IGroupKey.class.getName()); 
 
  /** The process data type for the include duplicate ids parameter */
  public static final IApplicationProcessDataType INCLUDE_DUPLICATE_IDS_DATA = new ApplicationProcessDataType(INCLUDE_DUPLICATE_IDS_DATA_NAME, Boolean.class.getName()); 
  
  /**
   * This method is responsible for actually performing the logic of the action.
   * @param inputData input data
   * @param outputData place holder for output data
   * @return the outcome for the execution of the action
   * @throws UIProcessException if the action could not be executed successfully
   * @throws ApplicationProcessException if the action could not be executed successfully
   */
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
  {
    String entityName = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.ENTITY_NAME_DATA);
    String entityNamespace = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.ENTITY_NAMESPACE_DATA);
    // The default is built by createDefaultCriteria on every call, even when criteria are
    // supplied, because Java evaluates the argument before the call; subclasses can override that
    // method to change the default.
    IListCriteria listCriteria = (IListCriteria) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.LIST_CRITERIA_DATA, createDefaultCriteria());
    // A missing MaxItems value becomes 0, and that value is passed unchanged to setMaxRows below.
    int oneMaxItems = ((Integer) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.MAX_ITEMS, Integer.valueOf(0))).intValue();
    // The input is declared as IEndpointReference, but a supplied value must also be an
    // IServiceEndpointReference or this cast throws ClassCastException.
    IServiceEndpointReference endpointRef = (IServiceEndpointReference) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.ENDPOINT_REFERENCE_DATA);
    // The key is required here, yet createList still treats a null or empty key as no region and
    // falls back to the non-region calls.
    IGroupKey regionKey = (IGroupKey) UIActionFunctions.getRequiredDataItem(inputData, REGION_KEY_DATA);
    boolean includeDuplicateIds = ((Boolean) UIActionFunctions.getOptionalDataItem(inputData, INCLUDE_DUPLICATE_IDS_DATA, Boolean.FALSE)).booleanValue();
    // A null or empty list name makes createList skip reflection and use the server's own listAll
    // or listAllForRegion methods.
    String listName = (String) UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.LIST_NAME_DATA, null);
    
    // The criteria object is changed in place, and this same object is written to the output, so
    // the page info cleared here stays cleared for later use.
    listCriteria.setPageInfo(null);
    listCriteria.setMaxRows(oneMaxItems);
    
    // The entity is identified by a QName made from the namespace URI and the local entity name.
    List<?> list = createList(listName, new QName(entityNamespace, entityName), listCriteria, regionKey, includeDuplicateIds, endpointRef);
    outputData.setData(CoreUIDataTypes.LIST_DATA, list);
    // This is the object passed to the server call, so any changes the server made to it during
    // listing come back to the caller.
    outputData.setData(CoreUIDataTypes.LIST_CRITERIA_DATA, listCriteria);
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
  
  /**
   * Create a ListCriteria instance that will be used if one is not provided.
   */
  protected IListCriteria createDefaultCriteria()
  {
    return new ListCriteria();
  }

  // Passing a null list method name sends the call down the listAllForRegion or listAll branch.
  protected List<?> createList(QName oneEntityQName, IListCriteria listCriteria, IGroupKey regionKey, boolean includeDuplicates, IServiceEndpointReference endpointRef) throws UIProcessException
  {
    return createList(null, oneEntityQName, listCriteria, regionKey, includeDuplicates, endpointRef);
  }

  protected List<?> createList(String listMethodName, QName entityQName, IListCriteria listCriteria, IGroupKey regionKey, boolean includeDuplicates, IServiceEndpointReference endpointRef) throws UIProcessException
  {
    List<IKeyedListElement> list = null;
    IDataAccessSession session = null;
    // The flag records who owns the session: only a session opened here is closed in finally, and
    // a session that was already open is left to its owner.
    boolean newSession = false;
    try
    {
      if (DataAccessContext.isSessionOpen())
      {
        session = DataAccessContext.getCurrentSession();
      }
      else
      {
        session = DataAccessContext.openSession();
        newSession = true;
      }
      
      @SuppressWarnings("rawtypes")
      IServer server = EntityServerProxy.getServer(entityQName, endpointRef);
      if (StringUtils.notEmpty(listMethodName))
      {
        // First try the 3 parameter list method with regions and duplicates.
        if (regionKey != null && !regionKey.isEmpty())
        {
          // This lookup passes the actual argument values, while the fallback at the one-argument
          // lookup passes parameter classes. If no three-argument method is found, control falls
          // through to the one-argument form.
          Method method = ReflectionFunctions.findMethod(server, listMethodName, new Object[] {listCriteria, regionKey, Boolean.valueOf(includeDuplicates)});
          if (method != null)
          {
            try
            {
              @SuppressWarnings("unchecked")
              List<IKeyedListElement> tempList = (List<IKeyedListElement>) method.invoke(server, listCriteria, regionKey, Boolean.valueOf(includeDuplicates));
              list = tempList;
            }
            catch (Exception ee)
            {
              // Method.invoke wraps anything the list method throws in InvocationTargetException.
              // That includes a DatabaseException, which therefore becomes a DatabaseError
              // UIProcessException here rather than reaching the DatabaseException catch below.
              throw new UIProcessException(ee, "DatabaseError", "Exception invoking list method: " + listMethodName);
            }
          }
        }
        
        // This is reached when the region key is null or empty, when no three-argument method
        // exists, or when that method returned null. In the last case the one-argument method is
        // also called.
        if (list == null)
        {
          // If no list was found, try to use standard 1 criteria parameter list method 
          Method method = ReflectionFunctions.findMethod(server, listMethodName, new Class<?>[] {IListCriteria.class});
          if (method != null)
          {
            try
            { 
              @SuppressWarnings("unchecked")
              List<IKeyedListElement> tempList = (List<IKeyedListElement>) method.invoke(server, listCriteria);
              list = tempList;
            }
            catch (Exception ee)
            {
              throw new UIProcessException(ee, "DatabaseError", "Exception invoking list method: " + listMethodName);
            }
          }
          else
          {
            // A missing one-argument method is an error even when a three-argument method was
            // found, if that method returned null.
            throw new UIProcessException("DatabaseError", "Could not load list method: " + listMethodName);
          }
        }
      }
      else
      {
        if (regionKey != null && !regionKey.isEmpty())
        {
          // Region-filtered listing without a named method needs the server to implement
          // IRegionKeyedServer; any other server type fails rather than silently listing
          // everything.
          if (server instanceof IRegionKeyedServer)
          {
            @SuppressWarnings("rawtypes")
            IRegionKeyedServer regionKeyedServer = (IRegionKeyedServer) server;
            list = regionKeyedServer.listAllForRegion(listCriteria, regionKey, includeDuplicates);
          }
          else
          {
            // This failure and the database and unknown-server failures below all use the
            // FAILED_TO_LIST key from the ErrorMessages bundle, each wrapping a UIProcessException
            // with its own detail.
            throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LIST", new UIProcessException("DatabaseError", "Failed to list by region for entity ' " + entityQName +"', server '" + server.getServerQName() + "' is not an IRegionKeyedServer"));
          }
        }
        else
        {
          // Without a region key the includeDuplicates flag is not used, because listAll takes
          // only the criteria.
          list = server.listAll(listCriteria);
        }
      }
    }
    catch (DatabaseException de)
    {
      // The DatabaseException's own error code is carried into the wrapped UIProcessException.
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LIST", new UIProcessException(de, de.getErrorCode(), "Failed to list by region for entity ' " + entityQName +"'"));
    }
    catch (UnknownServerException use)
    {
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LIST", new UIProcessException(use, "UnknownServer", "Failed to list by region for entity ' " + entityQName +"'"));
    }
    finally
    {
      // This runs after success and after any exception, so a session opened here is always
      // released.
      if (newSession)
      {
        try
        {
          // A failure while closing is swallowed so it cannot replace the list being returned or
          // an exception already being thrown.
          session.close();
        }
        catch (DatabaseException e)
        {
          // ignore
        }
      }
    }
    return list;
  }

}
