/*
 * Holds one page definition detail record (id, type, subtype, name, url, source filename and
 * last-updated time), bound to XML by field with definitionId as the only required attribute. The
 * String setters declare length limits through ValidateString using the MAX_ constants. The String
 * getters return "" in place of null, while lastUpdated, pageDefinition and id come back as
 * stored. The key is built from and copied back into definitionId through PageDefinitionDetailKey.
 * Static data-type descriptors name the values an application process passes around: the entity, a
 * type string, a list of details and a key string.
 */
package com.lorvemex.mfc.pageDefinitionDetail;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.coreUI.pageDefinition.IPageDefinition;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Class to hold details describing page definitions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageDefinitionDetail", namespace = "http://www.lorvemex.com/retail", propOrder =
{"definitionId", "type", "subtype", "name", "url", "sourceFilename", "lastUpdated"})
@XmlRootElement(name = "pageDefinitionDetail", namespace = "http://www.lorvemex.com/retail")
public class PageDefinitionDetail implements IPageDefinitionDetail, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;
    /**
     * The name of this entity as it is defined in the MFC Data Model
     */
    public static final String ENTITY_NAME = "pageDefinitionDetail";

    /**
     * The QName of this entity
     */
    public static final QName ENTITY_QNAME = PageDefinitionDetailKey.PAGE_DEF_DETAIL_ENTITY_QNAME;

    /**
     * The name of this Entity Data Type, <code>lorvemex.mfc.PageDefinitionDetail</code>.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.PageDefinitionDetail";
    /**
     * The Entity Data Type, named
     * <code>lorvemex.mfc.PageDefinitionDetail</code>.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
        ENTITY_DATA_TYPE_NAME, IPageDefinitionDetail.class.getName());

    // STATIC DATA (For runtime context)
    /** Constant for max id length, .i.e. 20 */
    public static final int MAX_DEFINITION_ID_LENGTH = 20;
    // Limits for the other string fields, read by the ValidateString annotations on their setters.
    public static final int MAX_TYPE_LENGTH = 20;
    public static final int MAX_SUBTYPE_LENGTH = 20;
    public static final int MAX_NAME_LENGTH = 40;
    public static final int MAX_URL_LENGTH = 100;
    public static final int MAX_FILENAME_LENGTH = 100;

    // Descriptor for a page definition type value, carried as a String.
    public static final String PAGE_DEFINITION_TYPE_DATA_NAME =
        "lorvemex.mfc.pageDefinitionDetail.PageDefinitionType";
    public static final IApplicationProcessDataType PAGE_DEFINITION_TYPE_DATA =
        new ApplicationProcessDataType(PAGE_DEFINITION_TYPE_DATA_NAME, String.class.getName());

    // Descriptor for a list of details, carried as java.util.List.
    public static final String PAGE_DEFINITION_DETAIL_LIST_DATA_NAME =
        "lorvemex.mfc.pageDefinitionDetail.PageDefinitionDetailList";
    public static final IApplicationProcessDataType PAGE_DEFINITION_DETAIL_LIST_DATA =
        new ApplicationProcessDataType(PAGE_DEFINITION_DETAIL_LIST_DATA_NAME, List.class.getName());

    // The key descriptor is carried as a String, not as a PageDefinitionDetailKey.
    public static final String PAGE_DEFINITION_DETAIL_KEY_DATA_NAME =
        "lorvemex.mfc.pageDefinitionDetail.PageDefinitionDetailKey";
    public static final IApplicationProcessDataType PAGE_DEFINITION_DETAIL_KEY_DATA =
        new ApplicationProcessDataType(PAGE_DEFINITION_DETAIL_KEY_DATA_NAME,
            String.class.getName());

    // MEMBER VARS
    @XmlAttribute(required = true)
    private String definitionId = null;
    // Optional in XML, although setType declares a minimum length of 1.
    @XmlAttribute
    private String type = null;
    @XmlAttribute
    private String subtype = null;
    @XmlAttribute
    private String name = null;
    @XmlAttribute
    private String url = null;
    // Bound as a child element rather than an attribute.
    @XmlElement
    private String sourceFilename = null;

    // Excluded from XML, so a linked page definition is held only in memory.
    @XmlTransient
    private IPageDefinition pageDefinition = null;
    // Has no annotation, but field access still binds it, as the last element in propOrder.
    private Date lastUpdated = null;

    // Kept out of XML and separate from definitionId; it is not part of the key.
    @XmlTransient
    private String id = null;

    /**
     * Set the definitionId
     * @param definitionId The definitionId to set
     * @throws PropertyValidationException Thrown if String value is invalid
     */
    @Key
    @ValidateString(maxLength = PageDefinitionDetail.MAX_DEFINITION_ID_LENGTH, minLength = 1)
    public void setDefinitionId(String definitionId)
        throws PropertyValidationException
    {
        // The body stores the value as given; the 1 to 20 character rule is only declared by the
        // annotation.
        this.definitionId = definitionId;
    }

    /**
     * @return Returns the definitionId.
     */
    public String getDefinitionId()
    {
        // A record with no id yields "" here, while getKey reads the raw field and can carry null.
        return definitionId == null ? "" : definitionId;
    }

    // Type needs 1 to 20 characters; subtype below has no minimum, so it may be empty.
    @ValidateString(maxLength = PageDefinitionDetail.MAX_TYPE_LENGTH, minLength = 1)
    public void setType(String type) throws PropertyValidationException
    {
        this.type = type;
    }

    public String getType()
    {
        return type == null ? "" : type;
    }

    @ValidateString(maxLength = PageDefinitionDetail.MAX_SUBTYPE_LENGTH)
    public void setSubtype(String subtype) throws PropertyValidationException
    {
        this.subtype = subtype;
    }

    public String getSubtype()
    {
        return subtype == null ? "" : subtype;
    }

    // Name may be empty, up to 40 characters.
    @ValidateString(maxLength = PageDefinitionDetail.MAX_NAME_LENGTH, minLength = 0)
    public void setName(String name) throws PropertyValidationException
    {
        this.name = name;
    }

    public String getName()
    {
        return name == null ? "" : name;
    }


    // Url may be empty, up to 100 characters.
    @ValidateString(maxLength = PageDefinitionDetail.MAX_URL_LENGTH, minLength = 0)
    public void setUrl(String url) throws PropertyValidationException
    {
        this.url = url;
    }

    public String getUrl()
    {
       return url == null ? "" : url;
    }

    /**
     * Sets the source filename; an empty value is stored as null.
     */
    @ValidateString(maxLength = PageDefinitionDetail.MAX_FILENAME_LENGTH, minLength = 0)
    public void setSourceFilename(String filename) throws PropertyValidationException
    {
        // A value StringUtils.notEmpty rejects is stored as null, so setSourceFilename("") stores
        // null and getSourceFilename() then returns "".
        sourceFilename = StringUtils.notEmpty(filename) ? filename : null;
    }

    public String getSourceFilename()
    {
        return sourceFilename != null ? sourceFilename : "";
    }

    public void setLastUpdated(Date lastUpdated) throws PropertyValidationException
    {
        this.lastUpdated = lastUpdated;
    }

    public Date getLastUpdated()
    {
        // Unlike the String getters, this may return null.
        return lastUpdated;
    }

    /**
     * @param pageDefinition to set
     */
    public void setPageDefinition(IPageDefinition pageDefinition) throws PropertyValidationException
    {
        this.pageDefinition = pageDefinition;
    }

    /**
     * @return Returns the pageDefinition.
     */
    public IPageDefinition getPageDefinition()
    {
        return pageDefinition;
    }

    @Override
    public IPageDefinitionDetailKey getKey()
    {
        // A new key is built on each call from the raw field, so it is not the "" default that
        // getDefinitionId would give.
        return new PageDefinitionDetailKey(definitionId);
    }

    @Override
    public void setKeyProperties(IPageDefinitionDetailKey key)
    {
        // Only definitionId is copied, bypassing setDefinitionId and its declared limits; a null
        // key throws NullPointerException.
        definitionId = key.getDefinitionId();

    }

    public String getId()
    {
        return id;
    }

    public void setId(String id) 
    {
        this.id = id;        
    }

    public IApplicationProcessDataType getEntityDataType()
    {
        // The same shared descriptor is returned for every instance.
        return ENTITY_DATA_TYPE;
    }

    /**
     * Create a QName for this object
     * @return QName of the object
     */
    public QName getEntityQName()
    {
        // This is the key class's PAGE_DEF_DETAIL_ENTITY_QNAME, not the QName the key reports for
        // itself.
        return ENTITY_QNAME;
    }
}
