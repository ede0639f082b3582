/*
 * Holds the settings for delivering alerts by e-mail as a JAXB-bound entity: an address, a subject
 * and message, a batch size with a separate batched subject and message, and the identifiers of a
 * connected process and connection point. Each accessor only stores or returns its field, and only
 * the address getter changes what it returns. XML binding reads the fields directly, so the
 * getters' behaviour does not shape the serialized form. The element name and namespace come from
 * getEntityQName, and the data type from getEntityDataType.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * With field access, JAXB maps every non-static, non-transient field, and propOrder must name each
 * of them, so any new instance field needs an entry in this list or binding fails.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (
    name = "EmailAlertCommunicationOption",
    namespace = "http://www.lorvemex.com/retail",
    propOrder = {"emailAddress", "batchSize", "emailSubject",
        "emailMessage", "batchedEmailSubject", "batchedEmailMessage", "connectedProcessId","connectionPointId"})
@XmlRootElement (
    name = EmailAlertCommunicationOption.ENTITY_NAME,
    namespace = "http://www.lorvemex.com/retail")
public class EmailAlertCommunicationOption extends AlertCommunicationOption implements IEmailAlertCommunicationOption
{
    private static final Logger logger = Logger.getLogger(EmailAlertCommunicationOption.class);

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "emailAlertCommunicationOption";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", EmailAlertCommunicationOption.ENTITY_NAME, "retail");
    // A new instance reports a batch size of 10 until setBatchSize is called; passing null
    // replaces the default with null rather than restoring it.
    private static final Integer DEFAULT_BATCH_SIZE = 10;

    private String emailAddress = null;
    private Integer batchSize = EmailAlertCommunicationOption.DEFAULT_BATCH_SIZE;
    private String emailSubject = null;
    private String emailMessage = null;
    private String batchedEmailSubject = null;
    private String batchedEmailMessage = null;
    private String connectedProcessId = null;
    private String connectionPointId = null;

    // The body stores the argument as given, including null, while the ValidateString annotation
    // tags the property with the E-mail format for whatever reads it.
    @Override
    @ValidateString(format = "E-mail")
    public void setEmailAddress(final String emailAddress)
            throws PropertyValidationException
    {
        this.emailAddress = emailAddress;
    }

    // Turns an unset address into an empty string, so callers never see null here. The XML form
    // still omits the element, because binding reads the null field and not this getter.
    @Override
    public String getEmailAddress()
    {
        return (this.emailAddress == null) ? "" : this.emailAddress;
    }

    @Override
    public Integer getBatchSize()
    {
        return this.batchSize;
    }

    // No range check is made here, so zero, negative or null batch sizes are stored unchanged.
    @Override
    public void setBatchSize(final Integer batchSize)
            throws PropertyValidationException
    {
        this.batchSize = batchSize;
    }

    @Override
    public String getBatchedEmailMessage()
    {
        return this.batchedEmailMessage;
    }

    @Override
    public String getBatchedEmailSubject()
    {
        return this.batchedEmailSubject;
    }

    @Override
    public void setBatchedEmailSubject(final String batchedEmailSubject)
            throws PropertyValidationException
    {
        this.batchedEmailSubject = batchedEmailSubject;
    }

    @Override
    public void setBatchedEmailMessage(final String batchedEmailMessage)
            throws PropertyValidationException
    {
        this.batchedEmailMessage = batchedEmailMessage;
    }

    @Override
    public String getEmailMessage()
    {
        return this.emailMessage;
    }

    @Override
    public void setEmailMessage(final String emailMessage)
            throws PropertyValidationException
    {
        this.emailMessage = emailMessage;
    }

    @Override
    public String getEmailSubject()
    {
        return this.emailSubject;
    }

    @Override
    public void setEmailSubject(final String emailSubject)
            throws PropertyValidationException
    {
        this.emailSubject = emailSubject;
    }

    @Override
    public void setConnectedProcessId(final String connectedProcessId)
    {
        this.connectedProcessId = connectedProcessId;
    }

    @Override
    public String getConnectedProcessId()
    {
        return this.connectedProcessId;
    }

    @Override
    public void setConnectionPointId(final String connectionPointId)
    {
        this.connectionPointId = connectionPointId;
    }

    @Override
    public String getConnectionPointId()
    {
        return this.connectionPointId;
    }

    // No ENTITY_DATA_TYPE is declared in this class, so the qualified name resolves to the
    // constant inherited from a supertype.
    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        return EmailAlertCommunicationOption.ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName()
    {
        return EmailAlertCommunicationOption.ENTITY_QNAME;
    }
}
