/*
 * Describes a transaction reported by a device: its source, topic and sequence number, its
 * application and transaction identifiers, its recovery details and an optional list of device
 * information. Setters store their arguments, while annotations declare the required, key, length
 * and range rules. The copy constructor and copy move the eight scalar values from another
 * IDeviceTransaction but not the device information list. ENTITY_DATA_TYPE pairs the data type
 * name with the IDeviceTransaction interface's class name.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateLong;
import com.lorvemex.core.validators.ValidateString;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * propOrder fixes the XML element order, which differs from the field declaration order;
 * applicationId and transactionId come first.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="DeviceTransaction", namespace="http://www.lorvemex.com/retail",
         propOrder={"applicationId", "transactionId", "source", "sourceApplication", "topic", "sequenceNumber",
                    "isRecoveryTransaction", "transactionRecoveryId", "deviceInformation"}
)
@XmlRootElement(name="deviceTransaction", namespace="http://www.lorvemex.com/retail")

public class DeviceTransaction implements IDeviceTransaction
{
    public static final String ENTITY_NAME = "deviceTransaction";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.DeviceTransaction";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
           new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IDeviceTransaction.class.getName());
    
    public static final int MAX_APPLICATION_ID_LENGTH = 50;
    public static final int MAX_TOPIC_LENGTH = 50;
    public static final int MAX_DEVICE_ID_LENGTH = 40;
    public static final int MAX_LOCATION_ID_LENGTH = 20;
    public static final int MAX_TRANSACTION_RECOVERY_ID_LENGTH = 100;
    
    /**
     * For Java Serialization
     */
    private static final long serialVersionUID = 1L;

    // String fields start as "" and the sequence number as 0, so a fresh instance holds non-null
    // values for them; each is marked required for JAXB.
    @XmlElement(required = true)
    private String source = "";
    @XmlElement(required = true)
    private String sourceApplication = "";
    @XmlElement(required = true)
    private String topic = "";
    @XmlElement(required = true)
    private long sequenceNumber = 0;
    @XmlElement(required = true)
    private String transactionId = "";
    @XmlElement(required = true)
    private String applicationId = "";
    // Boxed so that null can mean unset; getIsRecoveryTransaction reports null as false.
    @XmlElement(required = true)
    private Boolean isRecoveryTransaction = null;
    @XmlElement(required = true)
    private String transactionRecoveryId = "";
    // Wrapped in a deviceInformationList element, with each entry bound as the concrete
    // DeviceInformation class because JAXB cannot create the interface type. The field stays null
    // until setDeviceInformation is called.
    @XmlElementWrapper (name="deviceInformationList")
    @XmlElement(type=DeviceInformation.class, required = false)
    private List<IDeviceInformation> deviceInformation;
    /**
     * Constructor
     */
    public DeviceTransaction ()
    {
    }
    
    // A null argument throws NullPointerException. The recovery flag is read through the boolean
    // getter, so a source whose flag is unset arrives here as false, and after copying the element
    // is written as false instead of being empty. The device information list is not copied and
    // stays null.
    public DeviceTransaction(IDeviceTransaction other)
    {
        this.source = other.getSource();
        this.sourceApplication = other.getSourceApplication();
        this.topic = other.getTopic();
        this.sequenceNumber = other.getSequenceNumber();
        this.transactionId = other.getTransactionId();
        this.applicationId = other.getApplicationId();
        this.isRecoveryTransaction = other.getIsRecoveryTransaction();
        this.transactionRecoveryId = other.getTransactionRecoveryId();
    }
    
    // Overwrites the same eight values as the copy constructor, in a different order that has no
    // effect on the result; this object's device information list is kept as it was.
    public void copy(IDeviceTransaction other)
    {
        this.applicationId = other.getApplicationId();
        this.source = other.getSource();
        this.topic = other.getTopic();
        this.transactionId = other.getTransactionId();
        this.sequenceNumber = other.getSequenceNumber();
        this.sourceApplication = other.getSourceApplication();
        this.isRecoveryTransaction = other.getIsRecoveryTransaction();
        this.transactionRecoveryId = other.getTransactionRecoveryId();
    }
    
    /**
     * 
     * @see com.lorvemex.mfc.transaction.IDeviceTransaction#getSource
     */
    @Required
    @ValidateString(minLength=1, maxLength=MAX_DEVICE_ID_LENGTH)
    public void setSource(String source) throws PropertyValidationException
    {
        // The annotation limits the source to MAX_DEVICE_ID_LENGTH, which is 40 characters.
        this.source = source;
    }

    @Override
    public String getSource()
    {
        return this.source;
    }

    /**
     * 
     * @see com.lorvemex.mfc.transaction.IDeviceTransaction#getTopic
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=MAX_TOPIC_LENGTH)
    public void setTopic(String topic) throws PropertyValidationException
    {
        this.topic = topic;
    }

    @Override
    public String getTopic()
    {
        // Topic is the only string getter here that maps a null stored by its setter to "".
        return (this.topic == null) ? "" : this.topic;
    }

    /**
     * 
     * @see com.lorvemex.mfc.transaction.IDeviceTransaction#getSourceApplication
     */
    @Required
    @ValidateString(minLength=1, maxLength=MAX_TOPIC_LENGTH)
    public void setSourceApplication(String sourceApplication) throws PropertyValidationException
    {
        // The annotation bounds this value by MAX_TOPIC_LENGTH, which is 50 characters.
        this.sourceApplication = sourceApplication;
    }
    
    @Override
    public String getSourceApplication()
    {
        return this.sourceApplication;
    }
    
    /**
     * 
     * @see com.lorvemex.mfc.transaction.IDeviceTransaction#getSequenceNumber
     */
    @Required
    @ValidateLong(minValue=0)
    public void setSequenceNumber(long sequenceNumber) throws PropertyValidationException
    {
        // The annotation sets a floor of 0; the upper bound is the range of long.
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public long getSequenceNumber()
    {
        return this.sequenceNumber;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.transaction.ITransaction.getApplicationId
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=MAX_APPLICATION_ID_LENGTH)
    public void setApplicationId(String applicationId) throws PropertyValidationException
    {
        this.applicationId = applicationId;
    }
    
    @Override
    public String getApplicationId ()
    {
        return this.applicationId;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.transaction.ITransaction.getTransactionId
     */
    @Required
    @Key
    @ValidateString(minLength=1, maxLength=MAX_TRANSACTION_RECOVERY_ID_LENGTH)
    public void setTransactionId (String transactionId) throws PropertyValidationException
    {
        // The annotation applies MAX_TRANSACTION_RECOVERY_ID_LENGTH, so the identifier may run to
        // 100 characters, twice the 50 allowed for applicationId.
        this.transactionId = transactionId;
    }
    
    @Override
    public String getTransactionId ()
    {
        return this.transactionId;
    }
    
    public String getTransactionKind ()
    {
        return ENTITY_NAME;
    }
    
    public void setIsRecoveryTransaction(boolean isRecoveryTransaction)
    {
        // The primitive parameter is autoboxed, so once the flag is set it can no longer return to
        // null.
        this.isRecoveryTransaction = isRecoveryTransaction;
    }
    
    @Override
    public boolean getIsRecoveryTransaction ()
    {
        return (this.isRecoveryTransaction == null) ? false : this.isRecoveryTransaction;
    }
    
    @ValidateString(minLength=1, maxLength=MAX_TRANSACTION_RECOVERY_ID_LENGTH)
    public void setTransactionRecoveryId (String transactionRecoveryId)
    {
        this.transactionRecoveryId = transactionRecoveryId;
    }
    
    @Override
    public String getTransactionRecoveryId()
    {
        return this.transactionRecoveryId;
    }

    public List<IDeviceInformation> getDeviceInformation()
    {
        // Returns the stored list itself, so changes the caller makes are seen by this object; the
        // result may be null.
        return this.deviceInformation;
    }
    
    public void setDeviceInformation(List<IDeviceInformation> deviceInformation)
    {
        this.deviceInformation = deviceInformation;
    }
    
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
