/*
 * Turns the required location id from the process input into a location key and stores it in the
 * output data for later steps. The key comes from the entity factory, looked up by the location
 * entity's qualified name, and is then given the id. Any failure from the factory or from setting
 * the id is wrapped in a UIProcessException tagged "InvalidData" that carries the id in its
 * message.
 */
package com.lorvemex.mfc.location.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationDataTypes;

/**
 * Declares one required String input and one ILocationKey output. The only outcome this action
 * returns is Success; every error leaves as an exception instead.
 */
@Inputs({
    @Input(name = "lorvemex.mfc.LocationId", type = String.class, required = true) })
@Outputs({
    @Output(name = "lorvemex.mfc.LocationKey", type = ILocationKey.class) })
@Outcomes({"Success"})
public class CreateLocationKeyAction implements IUIAction
{
  private static final long serialVersionUID = 1L;

  /* (non-Javadoc)
   * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
   */
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData,
      IApplicationProcessData outputData) throws ApplicationProcessException, UIProcessException
  {
    // The cast assumes the item stored under the location id data type is a String.
    String locationId = (String)UIActionFunctions.getRequiredDataItem(inputData, LocationDataTypes.LOCATION_ID_DATA);

    try
    {
      // The factory hands back a generic entity key, so the cast relies on the location entity
      // name resolving to an ILocationKey implementation. A ClassCastException here is unchecked
      // and not caught below.
      ILocationKey key = (ILocationKey)EntityFactory.getInstance().getEntityKeyByName(Location.ENTITY_QNAME);
      key.setLocationId(locationId);
      outputData.setData(LocationDataTypes.LOCATION_KEY_DATA, key);

      return CoreUIOutcomes.SUCCESS_OUTCOME;
    }
    catch (PropertyValidationException pve)
    {
      // Both handlers use the "InvalidData" code and differ only in wording: "populate" for a
      // validation failure and "create" when the factory does not know the entity name.
      throw new UIProcessException(pve, "InvalidData", "Failed to populate location key with id '" + locationId + "'");
    }
    catch (UnknownEntityException uee)
    {
      throw new UIProcessException(uee, "InvalidData", "Failed to create location key with id '" + locationId + "'");
    }
  }
}
