/*
 * Holds the settings for delivering alerts by SMS as a JAXB-bound entity carrying a single phone
 * number. It supplies its XML element name and namespace through getEntityQName and its data type
 * through getEntityDataType.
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
 * Only phoneNumber is listed in propOrder, so any new instance field must be added here for
 * field-access binding to succeed.
 */
@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (
    name = "SMSAlertCommunicationOption",
    namespace = "http://www.lorvemex.com/retail",
    propOrder = "phoneNumber")
@XmlRootElement (
    name = SMSAlertCommunicationOption.ENTITY_NAME,
    namespace = "http://www.lorvemex.com/retail")
public class SMSAlertCommunicationOption extends AlertCommunicationOption implements ISMSAlertCommunicationOption
{
    private static final Logger logger = Logger.getLogger(SMSAlertCommunicationOption.class);

    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "smsAlertCommunicationOption";
    public static final QName ENTITY_QNAME =
            new QName("http://www.lorvemex.com/retail", SMSAlertCommunicationOption.ENTITY_NAME,
                    "retail");

    private String phoneNumber = null;

    // The number is stored exactly as passed, null included, while the annotation tags the
    // property with the Phone format.
    @Override
    @ValidateString(format = "Phone")
    public void setPhoneNumber(final String phoneNumber)
            throws PropertyValidationException
    {
        this.phoneNumber = phoneNumber;
    }

    // Returns an empty string when no number has been set. The field itself stays null, so the XML
    // output omits the element.
    @Override
    public String getPhoneNumber()
    {
        return (this.phoneNumber == null) ? "" : this.phoneNumber;
    }

    // The class declares no ENTITY_DATA_TYPE of its own, so this qualified name resolves to an
    // inherited constant.
    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        return SMSAlertCommunicationOption.ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName()
    {
        return SMSAlertCommunicationOption.ENTITY_QNAME;
    }
}
