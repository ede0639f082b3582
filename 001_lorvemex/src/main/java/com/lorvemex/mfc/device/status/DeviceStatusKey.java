package com.lorvemex.mfc.device.status;

import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.LocalDateStringAdapter;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

	/**
	 * Key entity for DeviceStatus.
	 * 
	 * The term 'key' is used here loosely to describe an entity
	 * for use as a lookup value into another types entity. This
	 * entity is used as qualifiers in applications.  
	 *
	 * @see com.lorvemex.core.entities.BaseEntityKey
	 * @see IDeviceStatusKey
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name="DeviceStatusKey",
	         namespace="http://www.lorvemex.com/retail")
	@XmlRootElement(name=DeviceStatusKey.ENTITY_NAME,
			        namespace="http://www.lorvemex.com/retail")
	public class DeviceStatusKey
		extends BaseEntityKey
		implements IDeviceStatusKey {

		private static final long serialVersionUID = 1L;

		/** Entity name. */
		public static final String ENTITY_NAME = "deviceStatusKey";

		/** Entity qualified name. */
		public static final QName ENTITY_QNAME =  new QName("http://www.lorvemex.com/retail",
			                                                 ENTITY_NAME,
			                                                 "retail");

		/** Entity data type name. */
		public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.device.DeviceStatusKey";

		
		/** The device ID we are identifying */
		@XmlTransient
		private String deviceId = ""; 
		
		/** The calendar date we are identifying */
		@XmlAttribute(name = "date")
		@XmlJavaTypeAdapter(LocalDateStringAdapter.class)
		private LocalDate calendarDate = null;

	


		/**
		 * Default constructor.
		 */
		public DeviceStatusKey()
			{
			}

		/**
		 * Parameterised constructor
		 * 
		 * @param deviceId
		 * @param calendarDate
		 */
		public DeviceStatusKey( String deviceId, LocalDate calendarDate )
			{
			// Values given here are assigned directly. They do not pass through the setters, so
			// the key is not marked dirty.
			this.deviceId = deviceId;
			this.calendarDate = calendarDate;
			}
			
			
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.core.entities.IEntityKey#getKeyedEntityQName()
		 */
		@Override
		public QName getKeyedEntityQName()
			{
			return  DeviceStatus.ENTITY_QNAME;
			}

		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.mfc.device.status.IDeviceStatusKey#setDeviceId(java.lang.String)
		 */
		@Override
		@Required
		@Key
		@ValidateString(minLength = 1, maxLength = DeviceStatus.MAX_DEVICE_ID_LENGTH)
		public void setDeviceId( String deviceId )
			throws PropertyValidationException
			{
			this.deviceId = deviceId;
			// The key is marked dirty after every change to one of its two parts.
			this.markDirty();
			}

		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.mfc.device.status.IDeviceStatusKey#getDeviceId()
		 */
		@Override
		public String getDeviceId()
			{
			return (deviceId);
			}

		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.mfc.device.status.IDeviceStatusKey#setCalendarDate(com.lorvemex.core.dates.LocalDate)
		 */
		@Key
		@Override
		public void setCalendarDate( LocalDate calendarDate )
			{
			this.calendarDate = calendarDate;
			this.markDirty();
			}

		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.mfc.device.status.IDeviceStatusKey#getCalendarDate()
		 */
		@Override
		public LocalDate getCalendarDate()
			{
			return (calendarDate);
			}

		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
		 */
		public String[][] getComponents()
			{
			// The device ID comes first and the date second. A null date becomes an empty string,
			// but a null device ID is passed through as null.
			String props[][] = 
				{
					{ DeviceStatus.PROPERTY_DEVICE_ID, this.deviceId },
					{ DeviceStatus.PROPERTY_CALENDAR_DATE, (this.calendarDate != null ? this.calendarDate.toString() : "")}
				};
			return (props);
			}
		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
		 */
		protected String getPrimaryId()
			{
			// The device ID serves as the primary ID. It is not written to XML; only the date is,
			// as the "date" attribute.
			return (this.getDeviceId());
			}
		
		/**
		 * (non-Javadoc)
		 * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
		 */
		protected void setPrimaryId( String primaryId )
			throws PropertyValidationException
			{
			// This goes through setDeviceId, so the key is also marked dirty and the validation
			// annotations of setDeviceId apply.
			this.setDeviceId(primaryId);
			}

		
		/* (non-Javadoc)
		 * @see com.lorvemex.core.entities.BaseEntityKey#getEntityQName()
		 */
		public QName getEntityQName()
			{
			return (ENTITY_QNAME);
			}
		
	}
