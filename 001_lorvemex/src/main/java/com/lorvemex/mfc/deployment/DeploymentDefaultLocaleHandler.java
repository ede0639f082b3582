package com.lorvemex.mfc.deployment;

import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.deployment.DeploymentInstruction;
import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.deployment.IDeploymentInstruction;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.localisation.LocaleUtils;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.company.Company;
import com.lorvemex.mfc.company.CompanyKey;
import com.lorvemex.mfc.company.ICompany;
import com.lorvemex.mfc.company.ICompanyServer;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.DeviceKey;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.device.IDeviceServer;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationServer;
import com.lorvemex.mfc.location.Location;

import java.util.Locale;

/**
 * Deployment instruction that sets the default locale from the first source that yields one: the
 * service device's location, then the container device's location, then the company. It always
 * returns success, and lookup failures are only logged.
 */
@SuppressWarnings("serial")
public class DeploymentDefaultLocaleHandler extends DeploymentInstruction implements IDeploymentInstruction
{
   private static Logger logger = Logger.getLogger(DeploymentDefaultLocaleHandler.class.getName());

   @Override
   protected IExecutionResult execute(final IPackageDeploymentContext deploymentContext, final IDeploymentExecutionState executionContext) throws ExecutorRuntimeException
   {
      // If the database is not available then there is nothing to do.
      if (!DataAccessContext.getDatabaseAvailable())
      {
         return super.successResult();
      }
      
      // The session is held open for all the lookups below and closed by try-with-resources. It is
      // not referenced directly.
      try(IDataAccessSession session = DataAccessContext.getSession();)
      {
         Locale locale = null;

         // Load the default locale from the service device
         locale = this.getLocaleFromLocationFromServiceDevice();

         // Load the default locale from the container device
         if (locale == null)
         {
            // Only reached when the service device gives no locale, including when
            // Service.DeviceID is unset.
            locale = this.getLocaleFromLocationFromContainerDevice();
         }

         // Load the default locale from the company
         if (locale == null)
         {
            locale = this.getLocaleFromCompany();
         }

         // Set the default locale to use
         if (locale != null)
         {
            // The default is replaced only when a locale was found. Otherwise the current default
            // stays in place.
            LocaleUtils.setDefaultLocale(locale);
         }
         else
         {
            logger.log(800, "Could not find a suitable locale from device/location/company to use as a default Locale");
         }
      }
      catch (UnknownServerException ex)
      {
         // Server and database errors are logged rather than thrown, so the deployment still
         // succeeds. An error in an earlier source also skips the later fallbacks.
         logger.log(1000, "Failed to get server", ex);
      }
      catch (DatabaseException ex)
      {
         logger.log(1000, "Database error", ex);
      }

      return super.successResult();
   }

   /**
    * This method will attempt to load the locale from the location that the
    * service device id is in.
    *
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private Locale getLocaleFromLocationFromServiceDevice() throws UnknownServerException, DatabaseException
   {
      Locale locale = null;

      String serviceDeviceId = PropertyRegistry.getServiceDeviceId();
      // A null or empty id skips the device lookup and returns null, so the caller moves on to the
      // next source.
      if (StringUtils.isEmpty(serviceDeviceId))
      {
         logger.log(800, "Service.DeviceID is not defined in lorvemex.xml");
      }
      else
      {
         locale = this.loadLocaleFromLocationFromDevice(serviceDeviceId);
         if (locale == null)
         {
            logger.log(800, "Could not find the locale from the location of the service device with id: " + serviceDeviceId);
         }
      }

      return locale;
   }

   /**
    * This method will attempt to load the locale from the location that the
    * container device id is in.
    *
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private Locale getLocaleFromLocationFromContainerDevice() throws UnknownServerException, DatabaseException
   {
      Locale locale = null;

      String containerId = PropertyRegistry.getCoreConfigs().getContainerDeviceId();
      if (StringUtils.isEmpty(containerId))
      {
         logger.log(800, "Container.DeviceID is not defined in lorvemex.xml");
      }
      else
      {
         locale = this.loadLocaleFromLocationFromDevice(containerId);
         if (locale == null)
         {
            logger.log(800, "Could not find the locale from the location of the container device with id: " + containerId);
         }
      }

      return locale;
   }

   /**
    * This method will attempt to load the locale from the company
    *
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private Locale getLocaleFromCompany() throws UnknownServerException, DatabaseException
   {
      Locale locale = null;

      // The company is always looked up by the fixed id "1".
      String companyId = "1";
      ICompany company = this.getCompany(companyId);

      if (company != null)
      {
         // A null or empty locale key counts as no locale.
         if (company.getLocaleKey() != null && !company.getLocaleKey().isEmpty())
         {
            locale = company.getLocaleKey().getLocale();
         }
         else
         {
            logger.log(800, "Could not find the locale from the company: " + companyId);
         }
      }

      return locale;
   }

   /**
    * This method will attempt to load the locale from the location that the
    * device id is in.
    *
    * @param deviceId
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private Locale loadLocaleFromLocationFromDevice(final String deviceId) throws UnknownServerException, DatabaseException
   {
      Locale locale = null;

      IDevice device = this.getDevice(deviceId);
      // A missing device, or a device with a null or empty location key, gives null without any
      // location lookup.
      if (device != null && device.getLocationKey() != null && !device.getLocationKey().isEmpty())
      {
         ILocation location = this.getLocation(device.getLocationKey());
         // Only the location's defined locale key is used. A null key gives null.
         if (location != null && location.getDefinedLocaleKey() != null)
         {
            //return the Locale from the location Locale
            locale = location.getDefinedLocaleKey().getLocale();
         }
      }

      return locale;
   }

   /**
    * This method will load the device based on the device id.
    *
    * @param deviceId
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private IDevice getDevice(final String deviceId) throws UnknownServerException, DatabaseException
   {
      // A missing device record is logged and turned into null so the caller can fall back. Other
      // database errors propagate.
      try
      {
         //get the server for the entity
         IDeviceServer serviceServerServer = (IDeviceServer)EntityServerProxy.getServer(Device.ENTITY_QNAME);

         //load the entity
         return (IDevice)serviceServerServer.load(new DeviceKey(deviceId), LockType.READ_LOCK);
      }
      catch (NoSuchRecordException ex)
      {
         logger.log(1000, "Failed to load device: " + deviceId, ex);
         return null;
      }
   }

   /**
    * This method will load the location based on the location key.
    *
    * @param locationKey
    * @return
    * @throws UnknownServerException
    * @throws DatabaseException
    */
   private ILocation getLocation(final ILocationKey locationKey) throws UnknownServerException, DatabaseException
   {
      // A missing location record or unparseable location XML is logged and gives null. Other
      // errors propagate.
      try
      {
         //get the server for the entity
         ILocationServer serviceServerServer = (ILocationServer)EntityServerProxy.getServer(Location.ENTITY_QNAME);

         //load the entity
         return serviceServerServer.loadReadOnly(locationKey, Location.ENTITY_QNAME, LockType.READ_LOCK);
      }
      catch (NoSuchRecordException ex)
      {
         logger.log(1000, "Failed to load location: " + locationKey.getLocationId(), ex);
      }
      catch (XMLParseException ex)
      {
         logger.log(1000, "Failed to parse location xml: " + locationKey.getLocationId(), ex);
      }
      return null;
   }

   /**
    * Loads the company by id. A missing record is logged and gives null, and other errors
    * propagate.
    */
   private ICompany getCompany(final String companyId) throws UnknownServerException, DatabaseException
   {
      try
      {
         //get the server for the entity
         ICompanyServer companyServer = (ICompanyServer)EntityServerProxy.getServer(Company.ENTITY_QNAME);

         //load the entity
         return (ICompany)companyServer.load(new CompanyKey(companyId), LockType.READ_LOCK);
      }
      catch (NoSuchRecordException ex)
      {
         logger.log(1000, "Failed to load company: " + companyId, ex);
         return null;
      }

   }

}
