package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.localisation.ILocaleStrings;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Required;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A MenuDataType for a process of a menuElementType which uses data supplied by the previous menu action.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuDataType", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "name", "description", "type", "isRequired", "isEditable"
})
@XmlRootElement(name = MenuDataType.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class MenuDataType implements IMenuDataType
{
    /** The name of the entity */
    public static final String ENTITY_NAME = "menuDataType";

    /** The qualified name of the entity */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** The data type name */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.menuSet.MenuDataType";

    /** The data type for the entity */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, IMenuDataType.class.getName());

    /** For logging */
    private static final Logger logger = Logger.getLogger(MenuDataType.class);

    // Both flags default to true. A type built with the short constructor or read from XML without
    // them stays required and editable.
    private static final long serialVersionUID = 1L;

    /** The name of this data type */
    @XmlAttribute
    private String name = null;

    /** A message that describes this data type */
    @XmlElement(type=LocaleStrings.class)
    private ILocaleStrings description = new LocaleStrings();

    /** The data type */
    @XmlAttribute
    private MenuDataBaseType type = null;

    /** States if this can be empty */
    @XmlAttribute
    private Boolean isRequired = true;

    /** States if this can be adjusted by an operator */
    @XmlAttribute
    private Boolean isEditable = true;

    /** The value set (at run time), Not Part of the XML */
    @XmlTransient
    private String value = null;

    /**
     * Default Constructor
     */
    public MenuDataType()
    {
    }

    /**
     * Constructor to create a data type
     */
    public MenuDataType(String name, MenuDataBaseType type, ILocaleStrings description)
    {
        // Keeps the defaults of true for both flags and null for the value. The description
        // replaces the default LocaleStrings and may be null.
        this.name = name;
        this.type = type;
        this.description = description;
    }
    
    /**
     * Constructor to create a data type
     */
    public MenuDataType(String name, MenuDataBaseType type, ILocaleStrings description, Boolean isRequired, Boolean isEditable, String value)
    {
        this.name = name;
        this.type = type;
        this.description = description;
        // Both flags must be non-null here, because getIsRequired and getIsEditable unbox them.
        this.isRequired = isRequired;
        this.isEditable = isEditable;
        this.value = value;
    }
    
    /**
     * Set the name of this process data type
     * 
     * @param name the name of the process
     */
    @Required
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getName()
    {
        // Never returns null. An unset name reads as an empty string, which the name match in
        // removeProcessDataTypes relies on.
        return name == null ? "" : name;
    }

    /**
     * Set the description of this process data type
     * 
     * @param description the description of the process
     */
    public void setDescription(ILocaleStrings description)
    {
        this.description = description;
    }

    /**
     * Get the description of this process data type
     * 
     * @return the description of this process
     */
    public ILocaleStrings getDescription()
    {
        return description;
    }

    /**
     * Set the type of data for this process data type
     * 
     * @param type the type of the data
     */
    @Required
    public void setType(MenuDataBaseType type)
    {
        this.type = type;
    }

    /**
     * Get the type of the data for this data type
     * 
     * @return the type of the data
     */
    public MenuDataBaseType getType()
    {
        return type;
    }

    /**
     * Set whether this data type can be empty
     * 
     * @param isRequired if the data can be empty
     */
    public void setIsRequired(boolean isRequired)
    {
        this.isRequired = isRequired;
    }

    /**
     * @inheritdoc
     */
    public boolean getIsRequired()
    {
        // Auto-unboxes the Boolean field.
        return isRequired;
    }

    /**
     * Set whether this data type can edited by an operator
     * 
     * @param isEditable - if the data can be edited
     */
    @Required
    public void setIsEditable(boolean isEditable)
    {
        this.isEditable = isEditable;
    }

    /**
     * @inheritdoc
     */
    public boolean getIsEditable()
    {
        return isEditable;
    }

    /**
     * This returns the value for a run time MenuDataType
     */
    public String getValue()
    {
        // The value is XmlTransient, so it is not written to XML. After deserialisation it is null
        // until set at run time.
        return this.value;
    }
    
    /**
     * This sets the value for a run time MenuDataType
     */
    public void setValue(String value)
    {
        this.value = value;
    }
    
    /**
     * @inheritdoc
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
