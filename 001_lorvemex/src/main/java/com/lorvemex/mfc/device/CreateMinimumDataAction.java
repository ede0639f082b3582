/*
 * Seeds a minimal data set from process inputs: a role named after the user, a device, and a user
 * bound to that role whose password is a digest of the PIN. Inputs are checked first. The role,
 * device and user are then built through EntityFactory and saved through their entity servers in
 * that order, and the user's role set is built from the saved role's key. The saved user, device
 * and user id are written to outputData, Success is the only outcome, and any failure during
 * creation is rethrown as a UIProcessException.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.DataSessionManagementType;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.annotations.SessionManagement;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.IUserServer;
import com.lorvemex.mfc.user.User;

import java.util.Collections;
import java.util.HashSet;

@Inputs({
   @Input(name = "lorvemex.mfc.DeviceId", type = String.class, required = true),
   @Input(name = "lorvemex.signOn.PIN", type = String.class, required = true),
   @Input(name = "lorvemex.signOn.UserId", type = String.class, required = true),
   @Input(name = "lorvemex.coreUI.Privileges", type = String.class, required = false) })
@Outputs({
   @Output(name = "lorvemex.coreUI.User", type = ISignedOnUser.class),
   @Output(name = "lorvemex.coreUI.UserLocale", type = ILocale.class),
   @Output(name = "lorvemex.mfc.Device", type = IDevice.class),
   @Output(name = "lorvemex.signOn.UserId", type = String.class) })
@Outcomes({ "Success" })
@SessionManagement(DataSessionManagementType.MAKE_NEW_SESSION)
public class CreateMinimumDataAction implements IUIAction
{

   private static final long serialVersionUID = 1L;

   @SuppressWarnings("unused")
   private static Logger logger = Logger.getLogger(CreateMinimumDataAction.class.getName());

   @Override
   public IApplicationProcessOutcome execute(final IApplicationProcessData inputData, final IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
   {
      String deviceId = null;
      // Each required input must be present and non-null; otherwise execution stops with a
      // MissingData error before anything is saved.
      if (inputData.containsNotNullData("lorvemex.mfc.DeviceId"))
      {
         deviceId = (String)inputData.getData("lorvemex.mfc.DeviceId");
      }
      else
      {
         throw new UIProcessException("MissingData", "The variable 'lorvemex.mfc.DeviceId' is required as an input");
      }

      String pin = null;
      if (inputData.containsNotNullData("lorvemex.signOn.PIN"))
      {
         pin = (String)inputData.getData("lorvemex.signOn.PIN");
      }
      else
      {
         throw new UIProcessException("MissingData", "The variable 'lorvemex.signOn.PIN' is required as an input");
      }

      String userId = null;
      if (inputData.containsNotNullData("lorvemex.signOn.UserId"))
      {
         userId = (String)inputData.getData("lorvemex.signOn.UserId");
      }
      else
      {
         throw new UIProcessException("MissingData", "The variable 'lorvemex.signOn.UserId' is required as an input");
      }

      String privileges = null;
      // When no privileges are given, the role is saved with no added privileges instead of
      // failing.
      if (inputData.containsNotNullData("lorvemex.coreUI.Privileges"))
      {
         privileges = (String)inputData.getData("lorvemex.coreUI.Privileges");
      }

      try
      {
         // get the server for the entity
         IRoleServer roleServer = (IRoleServer)EntityServerProxy.getServer(Role.ENTITY_QNAME);

         // The role takes the user id as both its id and its description, so each user created
         // here gets a role of its own, and its authorisation level is fixed at 100.
         IRole tempRole = (IRole)EntityFactory.getInstance().getEntityByName(Role.ENTITY_QNAME);
         tempRole.setDescription(userId);
         tempRole.setRoleId(userId);
         tempRole.setAuthorisationLevel(100);

         if (privileges != null)
         {
            // String.split breaks on every comma without trimming. "VIEW,EDIT" yields two
            // privileges, "VIEW, EDIT" yields "VIEW" and " EDIT", "VIEW,,EDIT" adds an empty one,
            // and a trailing comma adds nothing.
            String[] pieces = privileges.split(",");
            for (String priv : pieces)
            {
               tempRole.getPrivileges().add(new Privilege(priv));
            }
         }

         roleServer.save((IKeyedEntity)tempRole);

         // get the server for the entity
         IDeviceServer deviceServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);

         // create the new device
         IDevice device = (IDevice)EntityFactory.getInstance().getEntityByName(Device.ENTITY_QNAME);
         // Only the device id is set; every other device field keeps what the factory gives it.
         device.setDeviceId(deviceId);
         deviceServer.save((IKeyedEntity)device);

         // get the server for the entity
         IUserServer userServer = (IUserServer)EntityServerProxy.getServer(User.ENTITY_QNAME);

         IUser user = (IUser)EntityFactory.getInstance().getEntityByName(User.ENTITY_QNAME);
         user.setUserId(userId);
         // The stored password is the digest produced from the PIN, not the PIN itself.
         user.setPassword(CryptographyUtils.createPasswordDigest(pin));
         // The user's role set holds exactly the one role created above, referenced by its key.
         user.setRoles(new HashSet<IRoleKey>(Collections.singleton((RoleKey)tempRole.getKey())));
         userServer.save((IKeyedEntity)user);

         // The new user has no locale yet, so no user locale is output.
         outputData.setData("lorvemex.coreUI.User", user);
         outputData.setData("lorvemex.mfc.Device", device);
         outputData.setData("lorvemex.signOn.UserId", userId);
      }
      catch (Exception ex)
      {
         throw new UIProcessException(ex, "ErrorRunningAction", "Failed to check database is empty.");
      }

      // Success is reached only when all three saves and the output writes finished without an
      // exception.
      return CoreUIOutcomes.SUCCESS_OUTCOME;
   }
}
