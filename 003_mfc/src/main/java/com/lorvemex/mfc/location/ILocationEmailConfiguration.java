package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Date;

/**
 * Email configuration settings for a location.
 */
public interface ILocationEmailConfiguration
        extends IKeyedEntity<ILocationEmailConfigurationKey>
{
    /**
     * name for the location id
     */
    String PROPERTY_LOCATION_ID = "locationId";

    /**
     * set the location id
     * 
     * @param locationId
     *        The id of the location.
     * @throws PropertyValidationException
     *         If there is a problem setting the location id.
     */
    void setLocationId(String locationId)
            throws PropertyValidationException;

    /**
     * Retrieves the location id
     * 
     * @return the locationId
     */
    String getLocationId();

    /**
     * Set the SMTP host
     * 
     * @param smptHost
     *        The SMTP host
     * @throws PropertyValidationException
     *         If the host is not valid
     */
    void setSmtpHost(String smptHost)
            throws PropertyValidationException;

    /**
     * Get the SMTP host
     * 
     * @return The SMTP host
     */
    String getSmtpHost();

    /**
     * Set the SMTP port
     * 
     * @param smptPort
     *        the port number
     * @throws PropertyValidationException
     *         If the port is not valid
     */
    void setSmtpPort(Integer smptPort)
            throws PropertyValidationException;

    /**
     * Retrieve the SMTP port
     * 
     * @return the SMTP port
     */
    Integer getSmtpPort();

    /**
     * Set the type of encryption to use for SMTP communication
     * 
     * @param smptEncryptionType
     *        The encryption type
     * @throws PropertyValidationException
     *         If the encryption type is not valid
     */
    void setSmtpEncryptionType(String smptEncryptionType)
            throws PropertyValidationException;

    /**
     * Get the encryption type
     * 
     * @return The encryption type
     */
    String getSmtpEncryptionType();

    /**
     * Set the POP3 host
     * 
     * @param pop3Host
     *        The POP3 host
     * @throws PropertyValidationException
     *         If the host is not valid
     */
    void setPop3Host(String pop3Host)
            throws PropertyValidationException;

    /**
     * Get the POP3 host
     * 
     * @return The POP3 host
     */
    String getPop3Host();

    /**
     * Set the POP3 port
     * 
     * @param pop3Port
     *        the port number
     * @throws PropertyValidationException
     *         If the port is not valid
     */
    void setPop3Port(Integer pop3Port)
            throws PropertyValidationException;

    /**
     * Retrieve the POP3 port
     * 
     * @return the POP3 port
     */
    Integer getPop3Port();

    /**
     * Set the type of encryption to use for POP3 communication
     * 
     * @param pop3EncryptionType
     *        The encryption type
     * @throws PropertyValidationException
     *         If the encryption type is not valid
     */
    void setPop3EncryptionType(String pop3EncryptionType)
            throws PropertyValidationException;

    /**
     * Get the encryption type
     * 
     * @return The encryption type
     */
    String getPop3EncryptionType();

    /**
     * 
     * @return the imap4 Host
     */
    String getImap4Host();

    /**
     * 
     * @param imap4Host
     *        The IMAP4 host
     * @throws PropertyValidationException
     *         If the IMAP4 host is not valid
     */
    void setImap4Host(String imap4Host)
            throws PropertyValidationException;

    /**
     * 
     * @return The IMAP4 port number
     */
    Integer getImap4Port();

    /**
     * 
     * @param imap4Port
     *        The IMAP4 port number
     * @throws PropertyValidationException
     *         If the IMAP4 port number is not valid
     */
    void setImap4Port(Integer imap4Port)
            throws PropertyValidationException;

    /**
     * 
     * @param imap4EncryptionType
     *        IMAP4 Encryption type
     * @throws PropertyValidationException
     *         If the imap4 encryption type is not valid
     */
    void setImap4EncryptionType(String imap4EncryptionType)
            throws PropertyValidationException;

    /**
     * 
     * @return IMAP4 encryption type
     */
    String getImap4EncryptionType();

    /**
     * 
     * @return The max attachment size
     */
    Integer getMaxAttachmentSize();

    /**
     * 
     * @param maxAttachmentSize
     *        The max attachment size
     * @throws PropertyValidationException
     *         If the max attachment size is not valid
     */
    void setMaxAttachmentSize(Integer maxAttachmentSize)
            throws PropertyValidationException;

    /**
     * 
     * @param useFullAddress
     *        Indicates whether the full address should be used for emails.
     * @throws PropertyValidationException
     *         If the useFullAddress flag cannot be set
     */
    void setUseFullAddress(boolean useFullAddress)
            throws PropertyValidationException;

    /**
     * 
     * @return Indicates whether the full address should be used for emails.
     */
    boolean getUseFullAddress();

    /**
     * @param authenticateOutgoingMail
     *        indicates whether outbound SMTP mail should follow SMTP AUTH protocols
     * @throws PropertyValidationException
     *         if the authenticateOutgoingMail value cannot be set.
     */
    void setAuthenticateOutgoingMail(boolean authenticateOutgoingMail)
            throws PropertyValidationException;

    /**
     * Get whether email should be authenticated for email transmission.
     * 
     * @return true if email is to be authenticated
     */
    boolean getAuthenticateOutgoingMail();

    /**
     * 
     * @param lastUpdated
     *        a date time stamp indicating the date and time that these details were last updated
     * @throws PropertyValidationException
     *         If there is a problem setting the lastUpdated value
     */
    void setLastUpdated(Date lastUpdated)
            throws PropertyValidationException;

    /**
     * @return A date time stamp indicating the date and time that these details were last updated
     */
    Date getLastUpdated();

    /**
     * @param allowFallback
     *        indicates whether fallback to email at higher levels is allowed or not
     * @throws PropertyValidationException
     *         If there is a problem setting allow fallback
     */
    void setAllowFallback(boolean allowFallback)
            throws PropertyValidationException;

    /**
     * @return allowFallback
     */
    boolean getAllowFallback();

}
