/*
 * Turns the keyed list produced by the parent LoadListForRegionAction into a list of fully loaded
 * entities. execute first runs the parent's execute, which fills the list data item in outputData,
 * and returns the parent's outcome unchanged if it is not success. It then reads that list back
 * and loads each keyed element's entity with a read lock from the server for the QName built from
 * the namespace and name inputs. Finally it overwrites the list data item with the entities. It
 * reuses an already open data access session and only closes a session it opened itself.
 */
package com.lorvemex.mfc.group.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.application.process.NoApplicationDataElementException;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.processConnections.IEndpointReference;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Loads a list using the region filter and then remaps from IListData to List<IKeyedEntity>
 */
@Inputs(
{
  @Input(
      name = "lorvemex.coreUI.EntityName", 
      type = String.class, 
      required = true
  ),
  @Input(
      name = "lorvemex.coreUI.EntityNamespace", 
      type = String.class, 
      required = true
  ),
  @Input(
    name = "lorvemex.coreUI.EndpointReference", 
    type = IEndpointReference.class), 
  @Input(
    name = "lorvemex.coreUI.ListCriteria", 
    type = IListCriteria.class), 
  @Input(
    name = "lorvemex.coreUI.MaxItems", 
    type = Integer.class), 
  @Input(
    name = "lorvemex.coreUI.ListName", 
    type = String.class), 
  @Input(
    name = "lorvemex.mfc.RegionKey", 
    type = IGroupKey.class,
    required=true), 
  @Input(
    name = "lorvemex.mfc.IncludeDuplicateIds", 
    type = Boolean.class)
})
@Outputs(
{
  @Output(
    name = "lorvemex.coreUI.List", 
    type = List.class), 
  @Output(
    name = "lorvemex.coreUI.ListCriteria", 
    type = IListCriteria.class)
})
@Outcomes(
{ 
  "Success" 
})
public class LoadEntityListForRegionAction extends LoadListForRegionAction implements IUIAction
{
  private static final Logger logger = Logger.getLogger(LoadEntityListForRegionAction.class.getName());

  private static final long serialVersionUID = 1L;

  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
      throws ApplicationProcessException
  {
    String entityName = (String) UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.ENTITY_NAME_DATA);
    String entityNamespace = (String) UIActionFunctions.getRequiredDataItem(inputData,
        CoreUIDataTypes.ENTITY_NAMESPACE_DATA);
    /*
     * First use the LoadListForRegionAction to populate the 'CoreUIDataTypes.LIST_DATA' data
     * item. We will over-write this afterwards.
     */
    IApplicationProcessOutcome loadListForRegionActionOutcome = super.execute(inputData, outputData);
    
    // Any outcome other than success, such as a fail outcome from the parent, is passed straight
    // back, and outputData stays as the parent left it.
    if (!CoreUIOutcomes.SUCCESS_OUTCOME.equals(loadListForRegionActionOutcome))
    {
      return loadListForRegionActionOutcome;
    }
    
    // Retrieve the list populated by parent action to this action and convert it to a List<IKeyedEntity>.  
    List<IKeyedEntity> entityList = new ArrayList<IKeyedEntity>();
    List<?> list = null;
    IDataAccessSession session = null;
    boolean newSession = false;
    IServer server;
    try
    {
      // If the parent did not set the list item, the action logs the problem and returns the fail
      // outcome instead of throwing.
      list = (List<?>) outputData.getData(CoreUIDataTypes.LIST_DATA);
    }
    catch (NoApplicationDataElementException ex)
    {
      logger.log(300, "Failed to load list for region.", ex);
        return CoreUIOutcomes.FAIL_OUTCOME;
    }
    try
    {
      // newSession records whether this method owns the session. The finally block closes only an
      // owned session, so a session the caller opened stays usable for the caller's later work.
      if (DataAccessContext.isSessionOpen())
      {
        session = DataAccessContext.getCurrentSession();
      }
      else
      {
        session = DataAccessContext.openSession();
        newSession = true;
      }
      server = EntityServerProxy.getServer(new QName(entityNamespace, entityName));
      // Elements that are not IKeyedListElement are skipped without notice, so the entity list can
      // be shorter than the source list. Entities keep the source order, and each kept element
      // costs one server load call.
      for (Object element : list)
      {
        if (element instanceof IKeyedListElement)
        {
          IKeyedListElement listElement = (IKeyedListElement) element;
          IEntityKey key = (IEntityKey) listElement.getKey();
          IKeyedEntity entity = server.load(key, LockType.READ_LOCK);
          entityList.add(entity);
        }
      }
    }
    catch (UnknownServerException | DatabaseException ex)
    {
      // Server lookup and database errors are wrapped for the process framework, and the finally
      // block still closes a session this method opened.
      throw new ApplicationProcessException(ex);
    }
    finally
    {
      if (newSession)
      {
        DatabaseUtils.safeClose(session);
      }
    }

    // The same key the parent wrote is overwritten, so later steps see loaded entities rather than
    // list elements.
    outputData.setData(CoreUIDataTypes.LIST_DATA, entityList);
    
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }
}
