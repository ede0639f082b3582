/*
 * Identifies an Alert by its single alertId string and implements the BaseEntityKey hooks.
 * getComponents reports the one name and value pair, while getPrimaryId and setPrimaryId route
 * through the alertId accessors. getKeyedEntityQName names the Alert entity, whereas
 * getEntityQName names the key type itself.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(  name = "AlertKey", namespace ="http://www.lorvemex.com/retail" )
@XmlRootElement(name = "alertKey", namespace = "http://www.lorvemex.com/retail" )
public class AlertKey extends BaseEntityKey implements IAlertKey
{
    /**
     * Class version for serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Entity name for XML Serialisation
     */
    public static final String ENTITY_NAME = "alertKey";

    /**
     * Entity qualified name (QName) for XML Serialisation
     */
    public static final QName ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME,
                                                        "retail" );

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.AlertKey";

    /**
     * Defaults to the empty string for the no-argument constructor. The field itself is excluded
     * from field-based XML binding.
     */
    @XmlTransient
    private String      alertId           = "";

    public AlertKey()
    {
        super();
    }

    public AlertKey(java.lang.String newAlertId)
    {
        super();
        // Assigns directly, so unlike setAlertId it does not call markDirty, and a null argument
        // is stored as null.
        alertId = newAlertId;
    }

    public QName getKeyedEntityQName()
    {
        return Alert.ENTITY_QNAME;
    }

    /**
     * minLength 0 accepts the empty string, which is the value a new key starts with.
     */
    @Key
    @ValidateString(maxLength = Alert.MAX_ALERT_ID_LENGTH, minLength = 0)
    public void setAlertId( java.lang.String newAlertId ) throws PropertyValidationException
    {
        alertId = newAlertId;
        // Marking the key dirty after the assignment records that it changed. setPrimaryId goes
        // through this method, so it marks the key dirty too.
        markDirty();
    }

    public java.lang.String getAlertId()
    {
        return alertId;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#getComponents()
     */
    @Override
    public String[][] getComponents()
    {
        // For alertId "A1" this yields {{"alertId", "A1"}}: one row per key part, with the name
        // first.
        String[][] components = new String[][]
        {
            { "alertId", alertId }, };
        return components;
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#getPrimaryId()
     */
    @Override
    protected String getPrimaryId()
    {
        return getAlertId();
    }

    /* (non-Javadoc)
     * @see com.lorvemex.core.entities.BaseEntityKey#setPrimaryId(java.lang.String)
     */
    @Override
    protected void setPrimaryId( String id ) throws PropertyValidationException
    {
        setAlertId( id );
    }

    public javax.xml.namespace.QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

}
