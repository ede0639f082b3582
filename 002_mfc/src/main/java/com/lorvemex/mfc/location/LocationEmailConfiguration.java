package com.lorvemex.mfc.location;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.template.TemplateableEntityFunctions;
import com.lorvemex.core.templates.FieldOptionsMap;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.ITemplateable;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.templates.TemplateFieldType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An implementation of ILocationEmailConfiguration and ITemplateable<ILocationEmailConfiguration>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationEmailConfiguration", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationEmailConfiguration", namespace = "http://www.lorvemex.com/retail")
public class LocationEmailConfiguration implements ILocationEmailConfiguration,
        ITimestampedEntity, ITemplateable<ILocationEmailConfiguration>, ITemplate
{
    /**
     * Shared by all instances of this class.
     */
    private static final Logger logger = Logger.getLogger(LocationEmailConfiguration.class);
    private static final long serialVersionUID = 1L;

    // Entity Constants
    public static final String ENTITY_NAME = "locationEmailConfiguration";
    /**
     * Uses the "retail" prefix, the same one the package-level schema binds to this namespace URI.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.location.LocationEmailConfiguration";
    /**
     * Links the data type name to the interface name rather than to this class.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, ILocationEmailConfiguration.class.getName());

    //Property Validation Constants
    public static final int MAX_LOCATION_ID_LENGTH = 20;
    public static final int MAX_SMTP_HOST_LENGTH = 100;
    public static final int MAX_POP3_HOST_LENGTH = 100;
    public static final int MAX_IMAP4_HOST_LENGTH = 100;

    // Type properties
    private String locationId = null;
    private String smtpHost = null;
    private Integer smtpPort = null;
    private String smtpEncryptionType = null;
    private String pop3Host = null;
    private Integer pop3Port = null;
    private String pop3EncryptionType = null;
    private String imap4Host = null;
    private Integer imap4Port = null;
    private String imap4EncryptionType = null;
    private Integer maxAttachmentSize = null;
    private Boolean useFullAddress = null;
    private Boolean authenticateOutgoingMail = null;
    private Date lastUpdated = null;
    private Boolean allowFallback = null;

    //Framework properties
    @XmlTransient
    private String id = null;
    /**
     * Marked transient, so the template is left out of Java serialization and, under FIELD access,
     * out of XML binding too.
     */
    private transient ILocationEmailConfiguration template = null;
    private Map<String, TemplateFieldType> fieldOptions = null;
    public String referenceName = null;
    private boolean isTemplate = false;

    /**
     * Default constructor.
     */
    public LocationEmailConfiguration()
    {
        super();
    }

    /**
     * Convenience constructor to create an object with a given primary id.
     * @param locationId the identifier of the location to which this email configuration relates.
     */
    public LocationEmailConfiguration(String locationId)
    {
        // Assigns the field directly, so the setter's @Required and length checks do not run here.
        this.locationId = locationId;
    }

    /**
     * Set the id of the location to which this email configuration applies.
     *
     * @param locationId the location id to use.
     * @throws PropertyValidationException if locationId is invalid.
     */
    @Override
    @Required
    @Key
    @ValidateString(maxLength = MAX_LOCATION_ID_LENGTH)
    public void setLocationId(String locationId) throws PropertyValidationException
    {
        // Templated setters pass the property by name. The string must match the field name and
        // the name the getter uses.
        TemplateableEntityFunctions.setPropertyValue(this, "locationId", locationId);
    }

    /** {@inheritDoc} */
    public String getLocationId()
    {
        // The last argument is the fallback value handed to TemplateableEntityFunctions alongside
        // the local field value.
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "locationId", this.locationId, "");
    }

    /**
     * Set the POP3 host for the given location.
     *
     * @param pop3Host String that holds the POP3 Host for email
     * @throws PropertyValidationException if pop3Host is invalid
     */
    @ValidateString(maxLength = MAX_POP3_HOST_LENGTH, minLength = 0)
    public void setPop3Host(String pop3Host) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "pop3Host", pop3Host);
    }

    /** {@inheritDoc} */
    public String getPop3Host()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "pop3Host", this.pop3Host, "");
    }

    /** {@inheritDoc} */
    public Integer getPop3Port()
    {
        // 110 is the standard POP3 port.
        return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "pop3Port", this.pop3Port, Integer.valueOf(110));
    }

    /** {@inheritDoc} */
    public void setPop3Port(Integer pop3Port) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "pop3Port", pop3Port);
    }

    /** {@inheritDoc} */
    public String getPop3EncryptionType()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "pop3EncryptionType", this.pop3EncryptionType, "");
    }

    /** {@inheritDoc} */
    public void setPop3EncryptionType(String encryptionType) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "pop3EncryptionType", encryptionType);
    }

    /** {@inheritDoc} */
    public String getImap4Host()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "imap4Host", this.imap4Host, "");
    }

    /** {@inheritDoc} */
    public void setImap4Host(String imap4Host) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "imap4Host", imap4Host);
    }

    /** {@inheritDoc} */
    public Integer getImap4Port()
    {
        // 143 is the standard IMAP port.
        return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "imap4Port", this.imap4Port, Integer.valueOf(143));
    }

    /** {@inheritDoc} */
    public void setImap4Port(Integer imap4Port) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "imap4Port", imap4Port);
    }

    /** {@inheritDoc} */
    public String getImap4EncryptionType()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "imap4EncryptionType", this.imap4EncryptionType, "");
    }

    /** {@inheritDoc} */
    public void setImap4EncryptionType(String encryptionType) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "imap4EncryptionType", encryptionType);
    }

    /**
     * Set the SMTP host for the given location.
     *
     * @param smtpHost String that holds the SMTP Host for email
     * @throws PropertyValidationException if smtpHost is invalid
     */
    @ValidateString(maxLength = MAX_SMTP_HOST_LENGTH, minLength = 0)
    public void setSmtpHost(String smtpHost) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "smtpHost", smtpHost);
    }

    /** {@inheritDoc} */
    public String getSmtpHost()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "smtpHost", this.smtpHost, "");
    }

    /** {@inheritDoc} */
    public Integer getSmtpPort()
    {
        // 25 is the standard SMTP port.
        return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "smtpPort", this.smtpPort, Integer.valueOf(25));
    }

    /** {@inheritDoc} */
    public void setSmtpPort(Integer smtpPort) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "smtpPort", smtpPort);
    }

    /** {@inheritDoc} */
    public String getSmtpEncryptionType()
    {
        return (String) TemplateableEntityFunctions.getPropertyValue(this, "smtpEncryptionType", this.smtpEncryptionType, "");
    }

    /** {@inheritDoc} */
    public void setSmtpEncryptionType(String encryptionType) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "smtpEncryptionType", encryptionType);
    }

    /**
     * Get maximum size for attachments. Default is -1 for unlimited.
     *
     * @return Integer: maximum attachment size. -1 is unlimited.
     */
    public Integer getMaxAttachmentSize()
    {
        // A fallback of -1 means there is no attachment size limit.
        return (Integer) TemplateableEntityFunctions.getPropertyValue(this, "maxAttachmentSize", this.maxAttachmentSize, Integer.valueOf(-1));
    }

    /**
     * Set maximum size for attachments. If -1, no limit is set.
     *
     * @param maxAttachmentSize Integer: the maximum attachment size.
     * @throws PropertyValidationException if the property cannot be set.
     */
    public void setMaxAttachmentSize(Integer maxAttachmentSize) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "maxAttachmentSize", maxAttachmentSize);
    }

    /**
     * If true, use the full email address for authentication, i.e. often it needs to be @company, not just user's name.
     *
     * @param useFullAddress boolean whether to use full email address for authentication.
     * @throws PropertyValidationException if property cannot be set
     */
    public void setUseFullAddress(boolean useFullAddress) throws PropertyValidationException
    {
        TemplateableEntityFunctions.setPropertyValue(this, "useFullAddress", useFullAddress);
    }

    /**
     * Should we use the full email address, including @company, for authentication.
     *
     * @return boolean
     */
    public boolean getUseFullAddress()
    {
        // The fallback is Boolean.FALSE, so the cast result can be unboxed to a primitive.
        return (Boolean) TemplateableEntityFunctions.getPropertyValue(this, "useFullAddress", this.useFullAddress, Boolean.FALSE);
    }

    /** {@inheritDoc} */
    public void setAuthenticateOutgoingMail(boolean authenticateOutgoingMail) throws PropertyValidationException
    {
        // This setter does not go through TemplateableEntityFunctions. The value is stored only
        // locally and is never read from a template.
        this.authenticateOutgoingMail = authenticateOutgoingMail;
    }

    /** {@inheritDoc} */
    public boolean getAuthenticateOutgoingMail()
    {
        // An unset value reads as false.
        return this.authenticateOutgoingMail == null ? false : this.authenticateOutgoingMail.booleanValue();
    }

    /**
     * Set the last updated date.
     *
     * @param lastUpdated Date object for last updated date.
     * @throws PropertyValidationException If the last updated date cannot be set.
     */
    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Get last updated date.
     *
     * @return Date.
     */
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    /** {@inheritDoc} */
    public void setAllowFallback(boolean allowFallback) throws PropertyValidationException
    {
        // Like authenticateOutgoingMail, this is stored directly and is not templated.
        this.allowFallback = allowFallback;
    }

    /** {@inheritDoc} */
    public boolean getAllowFallback()
    {
        // An unset value reads as false.
        return this.allowFallback == null ? false : this.allowFallback.booleanValue();
    }

    /** {@inheritDoc} */
    @Override
    public ILocationEmailConfigurationKey getKey()
    {
        // Built from the raw field, not getLocationId(), so no template value is applied and the
        // id may be null.
        return new LocationEmailConfigurationKey(this.locationId);
    }
    
    /** {@inheritDoc} */
    @Override
    public void setKeyProperties(ILocationEmailConfigurationKey key)
    {
        // Copies the id straight into the field, bypassing the setter's validation.
        this.locationId = key.getLocationId();
    }

    /** {@inheritDoc} */
    public String getId()
    {
        return this.id;
    }

    /** {@inheritDoc} */
    public void setId(String id)
    {
        this.id = id;
    }

    /** {@inheritDoc} */
    @Override
    public void setTemplate(ILocationEmailConfiguration template) throws TemplateException
    {
        // A template cannot itself have a template (error code 2).
        if (this.isTemplate)
        {
            throw new TemplateException(2, "CANT_TEMPLATE_A_TEMPLATE");
        }

        // Null is accepted to detach the template. A non-null template must implement ITemplate
        // and be flagged as a template, otherwise error code 1 is thrown.
        if (template != null && (!(template instanceof ITemplate) || !((ITemplate)template).getIsTemplate()))
        {
            throw new TemplateException(1, "NOT_A_TEMPLATE");
        }

        // The template is stored before massageTemplateFields runs. The cast passes null through
        // unchanged.
        this.template = template;
        TemplateableEntityFunctions.massageTemplateFields(this, (ITemplate)template);
    }

    /** {@inheritDoc} */
    @Override
    public ILocationEmailConfiguration getTemplate()
    {
        return this.template;
    }

    /** {@inheritDoc} */
    public Map<String, TemplateFieldType> getFieldOptions()
    {
        // Field options exist only on templates, so non-templates always get null.
        if (!this.isTemplate)
        {
            return null;
        }

        if (this.fieldOptions == null)
        {
            // Created lazily on first access by a template.
            this.fieldOptions = new FieldOptionsMap();
        }
        return this.fieldOptions;
    }

    /** {@inheritDoc} */
    public List<ITemplate> getTemplateChildren()
    {
        return Collections.emptyList();
    }

    /** {@inheritDoc} */
    public void setFieldOptions(Map<String, TemplateFieldType> fieldOptions)
    {
        // Silently ignored on a non-template.
        if (!this.isTemplate)
        {
            return;
        }

        // getFieldOptions() guarantees the map exists before the clear, which lets the next lines
        // use the field directly. The caller's entries are copied in rather than the map being
        // kept, and a null argument leaves the map empty.
        getFieldOptions().clear();
        if (fieldOptions != null)
        {
            this.fieldOptions.putAll(fieldOptions);
        }
    }

    /** {@inheritDoc} */
    public String getTemplateReferenceName()
    {
        // Without a reference name, this falls back to "locationEmailConfiguration".
        return this.referenceName != null ? this.referenceName : getTemplatedEntityName();
    }

    /**
     * Sets a name for the template (doesn't need to be set, but useful when used inside other
     * templates.
     *
     * @param name the name for the template.
     */
    @Override
    public void setTemplateReferenceName(String name)
    {
        this.referenceName = name;
    }

    /** {@inheritDoc} */
    public String getTemplatedEntityName()
    {
        return ENTITY_NAME;
    }

    /** {@inheritDoc} */
    public QName getTemplatedEntityQName()
    {
        return ENTITY_QNAME;
    }

    /** {@inheritDoc} */
    @Override
    public boolean getIsTemplate()
    {
        return this.isTemplate;
    }

    /** {@inheritDoc} */
    @Override
    public void setIsTemplate(boolean isTemplate) throws TemplateException
    {
        // An entity that already has a template cannot become a template (error code 3).
        if (this.template != null && isTemplate)
        {
            throw new TemplateException(3, "CANT_USE_TEMPLATED_AS_TEMPLATE");
        }

        this.isTemplate = isTemplate;
        if (!isTemplate)
        {
            // Turning the template flag off discards the field options. If the flag is turned back
            // on, a fresh empty map is created on next access.
            this.fieldOptions = null;
        }
    }

    /** {@inheritDoc} */
    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }

    /** {@inheritDoc} */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

}
