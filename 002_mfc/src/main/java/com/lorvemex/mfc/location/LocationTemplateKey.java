/*
 * Key that identifies a location template by a single template id, bound to XML under the retail
 * namespace. The id is read and written as templateId, as the base class's primary id, and as the
 * one name/value pair in getComponents. getKeyedEntityQName names the locationTemplate entity,
 * while getEntityQName names the key type. Only setTemplateId, and setPrimaryId through it, calls
 * markDirty.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationTemplateKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationTemplateKey", namespace = "http://www.lorvemex.com/retail")
public class LocationTemplateKey extends BaseEntityKey implements ILocationTemplateKey
{
    private static final long serialVersionUID = 1L;
    // Entity Constants
    public static final String LOCATION_TEMPLATE_ENTITY_NAME = "locationTemplate";
    /**
     * QName of the location template entity this key refers to, returned by getKeyedEntityQName.
     */
    public static final QName LOCATION_TEMPLATE_ENTITY_QNAME = new QName("http://www.lorvemex.com/retail",
        LOCATION_TEMPLATE_ENTITY_NAME, "retail");

    public static final String ENTITY_NAME = "locationTemplateKey";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
        "retail");

    // Type properties
    @XmlTransient
    private String templateId = "";


    /**
     * Leaves templateId at its initial empty string.
     */
    public LocationTemplateKey()
    {
        super();
    }

    /**
     * Stores the id straight into the field, bypassing setTemplateId, so markDirty is not called
     * here.
     */
    public LocationTemplateKey(String templateId)
    {
        this.templateId = templateId;
    }

    /**
     * @param templateId The templateId to set.
     * @throws PropertyValidationException If the templateId cannot be set.
     */
    @Required
    @Key
    @ValidateString(maxLength = 40)
    public void setTemplateId(String templateId) throws PropertyValidationException
    {
        this.templateId = templateId;
        markDirty();
    }

    public String getTemplateId()
    {
        return this.templateId;
    }

    public QName getKeyedEntityQName()
    {
        return LOCATION_TEMPLATE_ENTITY_QNAME;
    }

    public String[][] getComponents()
    {
        // A new one-row array is built on each call, pairing the name templateId with the current
        // value.
        String[][] components =
        {
        //@formatter:off
            { "templateId", this.templateId }
        //@formatter:on
        };
        return components;
    }

    protected String getPrimaryId()
    {
        return getTemplateId();
    }

    /**
     * Routes through setTemplateId, so setting the primary id also calls markDirty.
     */
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        setTemplateId(primaryId);
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

}
