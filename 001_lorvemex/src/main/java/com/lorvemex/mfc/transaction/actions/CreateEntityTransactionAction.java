/*
 * Turns an input entity or entity key into one creation, amendment or removal transaction record
 * and writes it to the output data under the core transaction type. It reads the application id,
 * an optional transaction id, the entity, the key and a new-entity flag, then loads the stored
 * copy from the entity's server when that copy is needed. The stored copy and the new entity are
 * turned into XML by the shared serializer and placed on the transaction, which is then stamped
 * with both ids. Every checked failure is logged and thrown on as a UIProcessException, so the
 * output is only written when all steps succeed.
 */
package com.lorvemex.mfc.transaction.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.CoreDataTypes;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.transaction.ITransaction;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.xml.IXMLSerializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.transaction.EntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.EntityCreationTransaction;
import com.lorvemex.mfc.transaction.EntityRemovalTransaction;
import com.lorvemex.mfc.transaction.IEntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.IEntityCreationTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalTransaction;

/**
 * Creates an entity creation, amendment or removal transaction for the input entity or entity key.
 * <p>
 * This class outputs a single entity transaction.
 * </p>
 */
@Inputs({ @Input(name = "lorvemex.coreUI.ApplicationId", type = String.class, required = true),
  @Input(name = "lorvemex.coreUI.TransactionId", type = String.class, required = false),
  @Input(name = "lorvemex.coreUI.Entity", type = IEntity.class),
  @Input(name = "lorvemex.coreUI.Key", type = IEntityKey.class),
  @Input(name = CreateEntityTransactionAction.IS_NEW_ENTITY_DATA_NAME, type = Boolean.class) })
@Outputs({ @Output(name = "lorvemex.core.Transaction", type = ITransaction.class) })
@Outcomes({ "Success" })
public class CreateEntityTransactionAction implements IUIAction{

  /**
   * serialVersion UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * logger
   */
  private static Logger logger = Logger.getLogger(CreateEntityTransactionAction.class.getName());

  /**
   * Name of the IS_NEW_ENTITY input data
   * <p>
   * Is true if the Entity should be treated as new (indicates if a creation or an amendment transaction is required)
   * </p>
   */
  public static final String IS_NEW_ENTITY_DATA_NAME = "lorvemex.mfc.IsNewEntity";

  /**
   * IS_NEW_ENTITY Data Type
   */
  public static final IApplicationProcessDataType IS_NEW_ENTITY_DATA = new ApplicationProcessDataType(IS_NEW_ENTITY_DATA_NAME, Boolean.class.getName());

  /**
   * {@inheritDoc}
   */
  public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException {

    // Stays null when any exception below is caught, so no transaction is written to the output in
    // that case: the exception is logged and thrown on.
    ITransaction transaction = null;
    // Declared outside the try so the UnknownServerException handler can still name the entity
    // whose server lookup failed.
    IEntityKey oldEntityKey = null;
    try {
      String applicationId = (String)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.APPLICATION_ID_DATA);
      String transactionId = (String)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.TRANSACTION_ID_DATA, null);

      IKeyedEntity<?> oldEntity = null;
      IKeyedEntity<?> entity = (IKeyedEntity<?>)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.ENTITY_DATA, null);
      IEntityKey entityKey = (IEntityKey)UIActionFunctions.getOptionalDataItem(inputData, CoreUIDataTypes.ENTITY_KEY_DATA, null);

      // Defaults to false, so when the flag is absent an entity input produces an amendment rather
      // than a creation.
      boolean isNewEntity = (Boolean)UIActionFunctions.getOptionalDataItem(inputData, IS_NEW_ENTITY_DATA, Boolean.valueOf(false));

      // One of Entity (A new or amended entity)
      // or EntityKey is also required (a delete)
      if (entity != null){
        // A supplied entity takes precedence over a supplied key; its own key is used to find the
        // stored version it replaces.
        oldEntityKey = entity.getKey();
      }
      else if(entityKey != null){
        oldEntityKey = entityKey;
      }
      else{
        // Reached only when neither entity nor key was given; the entity is asked for as required
        // data so the helper handles the missing input, and oldEntityKey stays null so no stored
        // copy is looked up.
        entity = (IKeyedEntity<?>)UIActionFunctions.getRequiredDataItem(inputData, CoreUIDataTypes.ENTITY_DATA);
      }

      // The stored copy is only fetched when it will be used: for an amendment (not new) or for a
      // removal (no entity). For example, an entity with the flag true skips this block entirely.
      if (oldEntityKey != null && (!isNewEntity || entity == null)){
        IServer server = EntityServerProxy.getServer(oldEntityKey.getKeyedEntityQName());
        // Checking existence first means a key with no stored record leaves oldEntity null instead
        // of making load fail.
        if (server.checkExists(oldEntityKey) ){
          // Loaded with a read lock; only its XML is used afterwards.
          oldEntity = (IKeyedEntity<?>)server.load(oldEntityKey, LockType.READ_LOCK);
        }
      }

      IXMLSerializerUtil serializer = XMLSerializerUtil.getInstance();

      if (entity != null){
        if (isNewEntity){
          // New entity so create transaction
          IEntityCreationTransaction entityTransaction = (IEntityCreationTransaction)EntityFactory.getInstance().getEntityByName(EntityCreationTransaction.ENTITY_QNAME);

          entityTransaction.setEntityXML(serializer.getXML(entity));
          transaction = entityTransaction;
        }
        else{
          IEntityAmendmentTransaction entityTransaction = (IEntityAmendmentTransaction)EntityFactory.getInstance().getEntityByName(EntityAmendmentTransaction.ENTITY_QNAME);

          // The amendment always carries the new XML; the old XML is added only if a stored copy
          // was found, so amending a record that is not stored yields a transaction with no old
          // entity.
          entityTransaction.setNewEntityXML(serializer.getXML(entity));
          if (oldEntity != null){
            entityTransaction.setOldEntityXML(serializer.getXML(oldEntity));
          }
          transaction = entityTransaction;
        }
      }
      else{
        if (oldEntity == null){
          // No stored record to remove, so no transaction is output.
          return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        // Removal carries the XML of the stored entity, not of the key, which is why a stored copy
        // must exist.
        IEntityRemovalTransaction entityTransaction = (IEntityRemovalTransaction)EntityFactory.getInstance().getEntityByName(EntityRemovalTransaction.ENTITY_QNAME);

        entityTransaction.setEntityXML(serializer.getXML(oldEntity));
        transaction = entityTransaction;
      }

      // Every path that gets here has assigned a transaction; the transaction id may be null
      // because that input is optional.
      transaction.setApplicationId(applicationId);
      transaction.setTransactionId(transactionId);

      // Written last, so no partly built transaction reaches the output if an earlier step throws.
      outputData.setData(CoreDataTypes.TRANSACTION_DATA, transaction);

    } catch (UnknownServerException e) {
      if (oldEntityKey != null){
        logger.log(1000, "Error unknown server " + oldEntityKey.getKeyedEntityQName().toString(), e);
      }
      throw new UIProcessException(e);
    } catch (NoSuchRecordException e) {
      logger.log(1000, "Error record not found", e);
      throw new UIProcessException(e);
    } catch (DatabaseException e) {
      logger.log(1000, "Error database exception", e);
      throw new UIProcessException(e);
    } catch (UnknownEntityException e) {
      // The message always names the amendment transaction's qualified name, whichever of the
      // three transaction types was being created.
      logger.log(1000, "Error unknown entity " + EntityAmendmentTransaction.ENTITY_QNAME.toString(), e);
      throw new UIProcessException(e);
    } catch (ApplicationProcessException e) {
      logger.log(1000, "Error missing data", e);
      throw new UIProcessException(e);
    } catch (XMLSerializationException e) {
      logger.log(1000, "Error serialising entity for activity log", e);
      throw new UIProcessException(e);
    } catch (PropertyValidationException e) {
      logger.log(1000, "Error setting property", e);
      throw new UIProcessException(e);
    }
    // Reached after a transaction has been written to the output; the early removal return gives
    // the same outcome with no output.
    return CoreUIOutcomes.SUCCESS_OUTCOME;
  }

}
