/*
 * Records an activity log entry each time an import deletes an entity. deleteSucceeded serialises
 * the deleted entity's key to XML and wraps it in a removal-by-key transaction. It attaches that
 * transaction to a DELETE log entry tagged with a source device and location, then saves the entry
 * through the activity log server. The device and location keys are looked up lazily on the first
 * delete, using the service device id from the property registry. That lookup runs in a separate
 * cross-transaction session, not in the import's current session. Failures in either step are
 * logged and never passed back to the import.
 */
package com.lorvemex.mfc.data.importer.listeners;

import com.lorvemex.core.data.IEntityDeleteRequest;
import com.lorvemex.core.data.importer.listeners.NullImportProcessListener;
import com.lorvemex.core.database.CrossTxDataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.DatabaseUtils;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.EntityFactory;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.IXMLSerializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntryType;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntry;
import com.lorvemex.mfc.activityLogEntry.IActivityLogEntryServer;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceKey;
import com.lorvemex.mfc.device.IDeviceServer;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.transaction.EntityRemovalByKeyTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalByKeyTransaction;

public class ImportDeleteRequestListener extends NullImportProcessListener  
{
	private static final Logger logger = Logger.getLogger(ImportDeleteRequestListener.class.getName());
	/**
	 * Set after the first lookup attempt, whether or not it found a device, so the lookup runs at
	 * most once per listener instance.
	 */
	private boolean initialised;
	/**
	 * Stays null if no service device id is configured or the device lookup fails, and log entries
	 * are then saved with a null device key and a null location key.
	 */
	private IDeviceKey deviceKey;
	private ILocationKey locationKey;
	
	/**
	 * Perform activity logging on a successful delete.
	 * 
	 * @param deleteRequest The delete request that succeeded.
	 * @param entity The deleted entity.
	 */
	public void deleteSucceeded(IEntityDeleteRequest deleteRequest, IKeyedEntity<?> entity)  
	{
		if (initialised == false)
		{
			loadDeviceAndLoaction();
		}			
		IXMLSerializerUtil serializer = XMLSerializerUtil.getInstance();
		/*
want to log -
log entry
source device
source location
type
delete transaction containing delete request entity xml
		 */
		try
		{
			IEntityRemovalByKeyTransaction transaction = (IEntityRemovalByKeyTransaction)EntityFactory.getInstance().getEntityByName(EntityRemovalByKeyTransaction.ENTITY_QNAME);
			// Only the key of the deleted entity is serialised, not the entity passed in, so the
			// log holds what identifies the removed record.
			transaction.setEntityXML(serializer.getXML(deleteRequest.getEntityKey()));
			IActivityLogEntry logEntry = (IActivityLogEntry)EntityFactory.getInstance().getEntityByName(ActivityLogEntry.ENTITY_QNAME);
			logEntry.setTransaction(transaction);
			logEntry.setEntryEntityName(deleteRequest.getEntityKey().getKeyedEntityQName().getLocalPart());
			logEntry.setEntryType(ActivityLogEntryType.DELETE);
			logEntry.setDeviceKey(deviceKey);
			logEntry.setLocationKey(locationKey);
			IActivityLogEntryServer server = (IActivityLogEntryServer)EntityServerProxy.getServer(ActivityLogEntry.ENTITY_QNAME);
			// Any of the caught exceptions abandons this log entry and only its message is logged;
			// the delete itself has already succeeded.
			server.save(logEntry);
		}
		catch (UnknownEntityException e)
		{
			logger.log(1000, e.getMessage());
		}
		catch (XMLSerializationException e)
		{
			logger.log(1000, e.getMessage());
		}
		catch (PropertyValidationException e)
		{
			logger.log(1000, e.getMessage());				
		}
		catch (UnknownServerException e)
		{
			logger.log(1000, e.getMessage());				
		}
		catch (DatabaseException e)
		{
			logger.log(1000, e.getMessage());				
		}
	}

	/*
	 * Get the device and location that the delete is initiated by.
	 */
	private void loadDeviceAndLoaction()
	{
		String serviceDeviceId = PropertyRegistry.getServiceDeviceId();
		if (StringUtils.notEmpty(serviceDeviceId))
		{
			IDataAccessSession newSession = null;
			IDataAccessSession oldSession = null;
			IDataAccessTransaction transaction = null;
			try
			{
				newSession = CrossTxDataAccessContext.createDataAccessSession();
				// setCurrentSession returns the session it replaces, and the finally block puts it
				// back so callers keep their own session after the lookup.
				oldSession = CrossTxDataAccessContext.setCurrentSession(newSession);
				transaction = newSession.beginTransaction();
				IDeviceServer server = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);
				IDeviceKey key = (IDeviceKey)EntityFactory.getInstance().getEntityKeyByName(Device.ENTITY_QNAME);
				key.setDeviceId(serviceDeviceId);
				IDevice device = (IDevice)server.load(key, LockType.READ_LOCK);
				deviceKey = (IDeviceKey)device.getKey();
				locationKey = device.getLocationKey();
			}
			catch (UnknownServerException e)
			{
				logger.log(1000, e.getMessage());
			}
			catch (UnknownEntityException e)
			{
				logger.log(1000, e.getMessage());
			}
			catch (PropertyValidationException e)
			{
				logger.log(1000, e.getMessage());
			}
			catch (NoSuchRecordException e)
			{
				logger.log(1000, e.getMessage());
			}
			catch (DatabaseException e)
			{
				logger.log(1000, e.getMessage());
			}
			finally
			{
				// The transaction is committed and the new session closed whether the load
				// succeeded or not, and only then is the previous session restored.
				DatabaseUtils.safeCommit(transaction);
				DatabaseUtils.safeClose(newSession);
				if (oldSession != null)
				{
					try
					{
						CrossTxDataAccessContext.setCurrentSession(oldSession);
					}
					catch (DatabaseException e)
					{
						logger.log(1000, "Exception restoring old session: " + e.getMessage());
					}
				}
			}
		}
		// Also reached when the id is empty or the lookup threw, which is why a failed lookup is
		// not retried.
		initialised = true;
	}
}
