/*
 * Reports the True outcome only when both the device list and the user list come back empty, and
 * False otherwise. Devices are listed first through the device entity server, and users are listed
 * only when no device exists, so a populated device table skips the second query. Any failure,
 * including a failed server lookup, is rethrown as a UIProcessException.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;

import java.util.List;

@Inputs({})
@Outputs({})
@Outcomes({ "True", "False" })
public class CheckEmptyDatabaseAction implements IUIAction
{

   private static final long serialVersionUID = 1L;

   @SuppressWarnings({"unused"})
   private static Logger logger = Logger.getLogger(CheckEmptyDatabaseAction.class.getName());

   @Override
   public IApplicationProcessOutcome execute(final IApplicationProcessData inputData, final IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
   {
      try
      {
         // get the server for the entity
         IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);

         // list all the entities
         List<?> deviceList = deviceServer.listAll(new ListCriteria());

         // Each ListCriteria is created with no filters set here. A single stored device, for
         // example, makes the result False without the user server being consulted.
         if (deviceList.size() == 0)
         {
            IUserServer userServer = (IUserServer)EntityServerProxy.getServer(User.ENTITY_QNAME);

            List<?> userList = userServer.listAll(new ListCriteria());

            if (userList.size() == 0)
               return CoreUIOutcomes.TRUE_OUTCOME;
         }

         // Reached when devices exist, or when there are no devices but at least one user exists.
         return CoreUIOutcomes.FALSE_OUTCOME;
      }
      catch (Exception ex)
      {
         // Wrapping limits what escapes to the two declared exception types and keeps the original
         // exception as the cause.
         throw new UIProcessException(ex, "ErrorRunningAction", "Failed to check database is empty.");
      }
   }
}
