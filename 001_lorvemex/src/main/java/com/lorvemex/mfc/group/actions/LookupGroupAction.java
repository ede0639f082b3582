/*
 * Retrieves one group record by its key. execute reads the required group key, resolves the server
 * registered for the group entity, looks the record up and writes it to the output under the group
 * data type. A missing record gives the NoSuchRecord outcome with no output set. Unknown-server
 * and other database failures are logged and rethrown as UIProcessException.
 */
package com.lorvemex.mfc.group.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.group.Group;
import com.lorvemex.mfc.group.IGroup;
import com.lorvemex.mfc.group.IGroupServer;

/*********************************************************************
 *
 * This action looks up a group server instance to retrieve a group
 * record from the current database.
 *
 ***********************************************************************/
@Inputs({@Input(name="lorvemex.mfc.GroupKey", type=IGroupKey.class, required=true)})
@Outputs({@Output(name="lorvemex.mfc.Group", type=IGroup.class)})
@Outcomes({"NoSuchRecord", "Success"})
@SessionManagement(DataSessionManagementType.MAKE_SESSION_IF_NO_CURRENT)
public class LookupGroupAction implements IUIAction
{
  /** Serialization version UID */
  private static final long  serialVersionUID = 1L;
  
  // One static logger is shared by every instance of the action.
  private static Logger logger = Logger.getLogger(LookupGroupAction.class.getName());

  /**********************************************
   * Get the input data, use a server to retrieve 
   * the group record and set this in the output.
   *
   **********************************************/
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputParameters, IApplicationProcessData returnParameters)
    throws UIProcessException, ApplicationProcessException
  {
    IGroupKey groupKey = (IGroupKey)UIActionFunctions.getRequiredDataItem(inputParameters, GroupKey.ENTITY_DATA_TYPE);
    
    IApplicationProcessOutcome outcome;
    try
    {
      // The cast assumes the server registered for Group.ENTITY_QNAME implements IGroupServer;
      // otherwise ClassCastException is thrown, and none of the catches below handle it.
      IGroupServer server = (IGroupServer)EntityServerProxy.getServer(Group.ENTITY_QNAME);
      IGroup group = server.lookup(groupKey);
      returnParameters.setData(Group.ENTITY_DATA_TYPE, group);
      outcome = CoreUIOutcomes.SUCCESS_OUTCOME;
    }
    catch (UnknownServerException exc)
    {
      // The message is logged first, then the exception is wrapped, so callers only have to handle
      // UIProcessException.
      logger.log(1000, exc.getMessage());
      throw new UIProcessException(exc);
    }
    catch (NoSuchRecordException exc)
    {
      // A missing record is a normal outcome rather than an error, and the group data item is left
      // unset, so the process can branch on NoSuchRecord.
      outcome = CoreUIOutcomes.NO_SUCH_RECORD_OUTCOME;
    }
    catch (DatabaseException exc)
    {
      logger.log(1000, exc.getMessage());
      // Other database failures get the same log-and-wrap treatment as an unknown server.
      throw new UIProcessException(exc);
    }

    return outcome;
  }
}
