/*
 * Carries a device's id, type and state as three independent nullable strings, each with a plain
 * setter and getter. JAXB binds the fields directly, in the order id, type, state. Every instance
 * reports the same fixed QName in the retail namespace.
 */
package com.lorvemex.mfc.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The details of a device that took part in a device transaction: its id, its type and its state.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="DeviceInformation", namespace="http://www.lorvemex.com/retail",
         propOrder={"deviceId", "type", "state"})
@XmlRootElement(name="deviceInformation", namespace="http://www.lorvemex.com/retail")

public class DeviceInformation implements IDeviceInformation
{
    public static final String ENTITY_NAME = "deviceInformation";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * For Java Serialization
     */
    private static final long serialVersionUID = 1L;

    // All three start as null, and no setter checks its argument, so null or empty strings are
    // stored as given.
    private String deviceId = null;
    private String type = null;
    private String state = null;

    /**
     * Constructor
     */
    public DeviceInformation ()
    {
    }

    @Override
    public void setDeviceId(String sibDeviceId)
    {
        this.deviceId = sibDeviceId;
    }

    @Override
    public String getDeviceId()
    {
        return this.deviceId;
    }

    @Override
    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String getType()
    {
        return this.type;
    }

    @Override
    public void setState(String state)
    {
        this.state = state;
    }

    @Override
    public String getState()
    {
        return this.state;
    }

    // Returns the static QName, so the result never depends on the field values.
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
