package com.lorvemex.mfc.user;

import com.lorvemex.commonUI.entities.processes.LoadEntityAction;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.persistentLock.IPersistentLock;
import com.lorvemex.core.database.persistentLock.IPersistentLockKey;
import com.lorvemex.core.database.persistentLock.IPersistentLockServer;
import com.lorvemex.core.database.persistentLock.PersistentLock;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.signOn.ISignedOnUser;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;

/**
 * Sets a new password for the signed on user, or for the user with the given user key.
 * <p>
 * Extends <code>SetPasswordAction</code>, saves the modified user and outputs it as the ModifiedUser data.
 * </p>
 */
@Inputs({ @Input(name = "lorvemex.coreUI.User", type = ISignedOnUser.class),
  @Input(name = "lorvemex.mfc.UserKey", type = IUserKey.class),
  @Input(name = "lorvemex.signOn.ForceDifferentPassword", type = Boolean.class),
  @Input(name = "lorvemex.signOn.IgnoreOldPassword", type = Boolean.class),
  @Input(name = "lorvemex.signOn.Password", type = String.class, required = false),
  @Input(name = "lorvemex.signOn.NewPassword", type = String.class, required = false),
  @Input(name = "lorvemex.signOn.NewPassword2", type = String.class, required = false),
  @Input(name = "lorvemex.signOn.PreValidated", type = Boolean.class),
  @Input(name = "lorvemex.signOn.DontResetForceChangePassword", type = Boolean.class) })
@Outputs({ @Output(name = ChangePasswordAction.MODIFIED_USER_DATA_NAME, type = IUser.class),
  @Output(name = "lorvemex.signOn.NewPassword", type = String.class)})
@Outcomes({ "Success",
  "lorvemex.signOn.NewPasswordInvalid",
  "lorvemex.signOn.NewPasswordReuse",
  "lorvemex.signOn.MustBeMixedCase",
  "lorvemex.signOn.MustBeAlphaNumeric",
  "lorvemex.signOn.MustBeMinimumLength",
  "lorvemex.signOn.NewPasswordSame",
  "lorvemex.signOn.InvalidPassword",
  "lorvemex.signOn.NewPasswordMismatch" })

public class ChangePasswordAction extends SetPasswordAction implements IUIAction {
  /**
   * serialVersion UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * logger
   */
  private static Logger logger = Logger.getLogger(ChangePasswordAction.class.getName());

  /**
   * The name of the ModifiedUser output data
   */
  public static final String MODIFIED_USER_DATA_NAME = "lorvemex.signOn.ModifiedUser";

  /**
   * The ModifiedUser data type
   */
  public static final IApplicationProcessDataType MODIFIED_USER_DATA = new ApplicationProcessDataType(MODIFIED_USER_DATA_NAME,
      IUser.class.getName());

  /**
   * {@inheritDoc}
   */
  @Override
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws ApplicationProcessException {
    IUserKey userKey = null;
    // Check the SignedInUser object
    if (inputData.containsNotNullData(SignedOnUser.ENTITY_DATA_TYPE)) {
      ISignedOnUser signedOnUser = (ISignedOnUser)inputData.getData(SignedOnUser.ENTITY_DATA_TYPE);
      if (signedOnUser instanceof IUser) {
        IUser user = (IUser)signedOnUser;
        userKey = (IUserKey)user.getKey();
      }
    } else if (inputData.containsNotNullData(UserKey.ENTITY_DATA_TYPE)) {
      userKey = (IUserKey)inputData.getData(UserKey.ENTITY_DATA_TYPE);
    }
    if (userKey != null) {
      IApplicationProcessOutcome outcome;
      // 1. Load the User
      try {
        // The finally block unlocks this record with the user as both the entity and the lock
        // holder, whether loading, setting or saving succeeds or fails.
        IUser user = (IUser)LoadEntityAction.load(userKey, null, true, false);
        // 2. Call core setPassword()
        outcome = super.setPassword(inputData, outputData, user);
        if (outcome == CoreUIOutcomes.SUCCESS_OUTCOME) {
          // 3. Save the User
          this.saveEntity((IKeyedEntity)user);
          outputData.setData(MODIFIED_USER_DATA, user);
        }
      } catch (Exception e) {
        // Every exception from loading, setting the password or saving is reported under
        // FAILED_TO_LOAD_DATA with the entity name and key.
        throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD_DATA", new String[] { userKey
            .getKeyedEntityQName().getLocalPart(), userKey.toString() }, e);
      } finally {
        // 4. Unlock Entity
        this.unlockEntity(userKey, userKey);
      }
      // outcome is always assigned here, because the catch block always throws.
      return outcome;
    }
    // Reached when neither input yields a user key.
    throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "MISSING_DATA", new String[] { SignedOnUser.ENTITY_DATA_TYPE.getName() + "/"
        + "lorvemex.mfc.UserKey" });
  }

  /**
   * Acquire a lock for a user on the given Entity
   * 
   * @param key the entity to lock
   * @param userKey the user lock
   * @return true if successfully locked entity
   * 
   * @throws UIProcessException if an error occurs
   */
  protected boolean lockEntity(IEntityKey key, IUserKey userKey) throws UIProcessException {
    IDataAccessSession session = null;
    IDataAccessTransaction transaction = null;
    IPersistentLock lock = null;

    // The lock is identified by entity QName, key string and user id. unlockEntity must build the
    // same three values to release it.
    lock = new PersistentLock(key.getKeyedEntityQName(), key.toString(), userKey.getUserId());

    try {
      session = DataAccessContext.getCurrentSession();
      // The lock is taken inside its own transaction, which is committed even when locking fails.
      transaction = session.beginTransaction();
      // Get hold of the PersistentLockServer
      IPersistentLockServer lockServer = (IPersistentLockServer)EntityServerProxy.getServer(PersistentLock.ENTITY_QNAME);
      boolean locked = lockServer.lock(lock);
      IDataAccessTransaction toCommit = transaction;
      transaction = null;
      toCommit.commit();
      return locked;
    } catch (UnknownServerException e) {
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "UNKNOWN_SERVER", new String[] { lock.getEntityQName().getLocalPart() });
    } catch (Exception e) {
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD_DATA", new String[] { key.getKeyedEntityQName().getLocalPart(),
          key.toString() });
    } finally {
      try {
        // Commit the transaction
        if (transaction != null) {
          // A commit failure here is only logged, so it never replaces the exception already
          // thrown.
          transaction.commit();
        }
      } catch (Exception e) {
        logger.log(1000, "Failed to commit transaction.", e);
      }
    }
  }

  /**
   * Release a persistent lock for a user on the given Entity
   * 
   * @param key the entity to unlock
   * @param userKey the user who should hold the lock
   * 
   * @throws UIProcessException if an error occurs
   */
  protected void unlockEntity(IEntityKey key, IUserKey userKey) throws UIProcessException {
    IDataAccessSession session = null;
    IDataAccessTransaction transaction = null;
    IPersistentLock lock = null;

    lock = new PersistentLock(key.getKeyedEntityQName(), key.toString(), userKey.getUserId());

    try {
      session = DataAccessContext.getCurrentSession();
      transaction = session.beginTransaction();
      // Get hold of the PersistentLockServer
      IPersistentLockServer lockServer = (IPersistentLockServer)EntityServerProxy.getServer(PersistentLock.ENTITY_QNAME);
      // The unlock uses the key of a lock built exactly as in lockEntity, so only the lock held by
      // this user on this entity is released.
      lockServer.unlock((IPersistentLockKey)lock.getKey());
    } catch (UnknownServerException e) {
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "UNKNOWN_SERVER", new String[] { lock.getEntityQName().getLocalPart() });
    } catch (Exception e) {
      throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_LOAD_DATA", new String[] { key.getKeyedEntityQName().getLocalPart(),
          key.toString() });
    } finally {
      try {
        // Commit the transaction
        if (transaction != null) {
          transaction.commit();
        }
      } catch (Exception e) {
        logger.log(1000, "Failed to commit transaction.", e);
      }
    }
  }

  /**
   * Save changes to an entity.
   * 
   * @param entity the entity to save changes to.
   * 
   * @throws UIProcessException if an error occurs while attempting to save the entity.
   */
  protected void saveEntity(IKeyedEntity entity) throws UIProcessException {

    IDataAccessSession session = null;
    IDataAccessTransaction transaction = null;
    // Computed before the try so every error message below can name the entity type.
    String entityName = entity.getKey().getKeyedEntityQName().getLocalPart();
    // Decides in the finally block whether the transaction is committed or rolled back.
    boolean success = false;
    LocalizedUIProcessException lupe = null;
    try {
      session = DataAccessContext.getCurrentSession();
      transaction = session.beginTransaction();

      // Save the entity.
      IServer<IEntityKey, IKeyedEntity<IEntityKey>> server = EntityServerProxy.getServer(entity.getEntityQName());
      server.save(entity);
      success = true;
    } catch (UnknownServerException use) {
      lupe = new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "UNKNOWN_SERVER", new String[] { entityName }, use);

      // The finally block still runs and throws lupe, so the caller gets the exception, not a
      // normal return.
      return;
    } catch (Exception e) {
      lupe = new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_SAVE_DATA", new String[] { entityName, entity.getKey().toString() }, e);

      return;
    } finally {
      try {
        // Commit the transaction
        if (transaction != null) {
          // If for some reason we need to roll back the transaction (unsuccessful save), do this.
          if (success) {
            transaction.commit();
          } else {
            transaction.rollback();
          }
        }
      } catch (Throwable t) {
        // Commit or rollback failure
        if (lupe == null) {
          lupe = new LocalizedUIProcessException(ErrorMessages.BASE_NAME, "FAILED_TO_SAVE_DATA", new String[] { entityName, entity.getKey().toString() }, t);
        }
      }

      // Throwing from finally replaces the return in the catch blocks, so a failed save always
      // reaches the caller as an exception.
      if (lupe != null) {
        throw lupe;
      }
    }
  }
}
