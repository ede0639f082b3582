/*
 * Holds the settings for delivering alerts to a user-interface application process as a JAXB-bound
 * entity carrying one process identifier. Unlike the e-mail and SMS options, it builds its own
 * data type from a fixed type name and the name of its interface. getEntityDataType and
 * getEntityQName return those constants.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType (XmlAccessType.FIELD)
@XmlType (
    name = "UIApplicationProcessAlertCommunicationOption",
    namespace = "http://www.lorvemex.com/retail",
    propOrder = "applicationProcessId")
@XmlRootElement (
    name = UIApplicationProcessAlertCommunicationOption.ENTITY_NAME,
    namespace = "http://www.lorvemex.com/retail")
public class UIApplicationProcessAlertCommunicationOption extends AlertCommunicationOption
        implements IUIApplicationProcessAlertCommunicationOption
{
    private static final long serialVersionUID = 1L;
    public static final String ENTITY_NAME = "uiApplicationProcessAlertCommunicationOption";
    public static final QName ENTITY_QNAME =
            new QName("http://www.lorvemex.com/retail", UIApplicationProcessAlertCommunicationOption.ENTITY_NAME,
                    "retail");
    // This constant is built from the type name and the fully qualified name of
    // IUIApplicationProcessAlertCommunicationOption. Declaring it here hides any same-named
    // inherited constant, so the qualified reference in getEntityDataType picks this one.
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UIApplicationProcessAlertCommunicationOption";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
            new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IUIApplicationProcessAlertCommunicationOption.class.getName());

    private String applicationProcessId = null;

    // No validation annotation applies and the body makes no check, so any string, null included,
    // is stored as given.
    @Override
    public void setApplicationProcessId(final String processId)
        throws PropertyValidationException
    {
        this.applicationProcessId = processId;
    }

    // Returns null when unset; it does not substitute an empty string as the e-mail and SMS
    // getters do.
    @Override
    public String getApplicationProcessId()
    {
        return this.applicationProcessId;
    }

    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        return UIApplicationProcessAlertCommunicationOption.ENTITY_DATA_TYPE;
    }

    @Override
    public QName getEntityQName()
    {
        return UIApplicationProcessAlertCommunicationOption.ENTITY_QNAME;
    }
}
