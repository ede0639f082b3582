/*
 * Wraps a User marked as a template together with a description and a last-updated time, and is
 * serialized with JAXB from its fields. The template's identity lives on the wrapped user. The
 * template id accessors, getKey and setKeyProperties all cast that user to IKeyedTemplate and read
 * or write its template id. The separate id field is not written to XML and plays no part in the
 * key.
 */
package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.templates.IKeyedTemplate;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserTemplate", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "userTemplate", namespace = "http://www.lorvemex.com/retail")
public class UserTemplate implements IUserTemplate, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger( UserTemplate.class );

    /**
     * Entity name
     */
    public final static String ENTITY_NAME = "userTemplate";

    /**
     * The Entity QName
     */
    public final static QName ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail", ENTITY_NAME, "retail" );

    /**
     * ProcessDataType key
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.UserTemplate";
    /**
     * Each process data type pairs a name with a class name: the single template uses the
     * IUserTemplate interface and the template list uses java.util.List.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME,
                                                                                                       IUserTemplate.class
                                                                                                           .getName() );

    /**
     * ProcessDataType key
     */
    public static final String ENTITY_LIST_DATA_NAME = "lorvemex.mfc.UserTemplatesList";
    public static final IApplicationProcessDataType ENTITY_LIST_DATA = new ApplicationProcessDataType( ENTITY_LIST_DATA_NAME,
                                                                                                       List.class.getName() );

    /**
     * Upper bound on description length, applied through the ValidateString annotation on
     * setDescription.
     */
    public static final int MAX_DESCRIPTION_LENGTH = 40;

    /**
     * The wrapped user is written under the "user" element and unmarshalled as a User.
     */
    @XmlElement(name = "user",type = User.class)
    private IUser template = null;
    private String description = null;
    private Date lastUpdated = null;
    @XmlTransient
    private String id = null;

    public UserTemplate()
    {
        // create template
        template = new User();
        // The new User is expected to be an ITemplate and is marked as a template. Otherwise the
        // failure is only logged, and the object is still built around an unmarked user.
        try {
            if( template instanceof ITemplate )
                ((ITemplate)template).setIsTemplate(true);         
            else
                throw new TemplateException(1, "NOT_A_TEMPLATE"); 
            
        }
        catch (TemplateException ex) {
            logger.log(1000, "Unable to properly construct template", ex);
        }
        
    }


    /**
     * Set the entity's description
     *
     * @param description the new text for the description
     */
    @Override
    @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH)
    public void setDescription(String description) throws PropertyValidationException
    {
        // The 40-character limit comes from the annotation; the method body stores the value as
        // given, null included.
        this.description = description;
    }

    /**
     * Get the entity's description
     *
     * @return the description
     */
    @Override
    public String getDescription()
    {
        // A null description is reported as an empty string, so this getter never returns null.
        return ( description == null ? "" : description );
    }


    @Override
    public void setLastUpdated(Date set) {
        lastUpdated = set;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public IUser getTemplate()
    {
        return template;
    }

    public String getTemplateId()
    {
        // Casts the wrapped user, so a user that is not an IKeyedTemplate raises
        // ClassCastException.
        return ( (IKeyedTemplate)template).getTemplateId();
    }


    public void setTemplateId(String templateId) throws PropertyValidationException
    {
        ( (IKeyedTemplate)template).setTemplateId( templateId );
    }


    /**
     * Get the entity's key
     *
     * @return the IUserTemplateKey
     */
    @Override
    public IUserTemplateKey getKey()
    {
        // Each call builds a new key from the current template id, so a key returned earlier does
        // not follow later id changes.
        return new UserTemplateKey( ( (IKeyedTemplate)template).getTemplateId() );
    }


    /**
     * Copies only the key's template id onto the wrapped user.
     */
    @Override
    public void setKeyProperties(IUserTemplateKey key)
    {
        // set the key on the template
        try {
            ( (IKeyedTemplate)template).setTemplateId( key.getTemplateId() );
        }
        catch (PropertyValidationException ex) {
            // A validation failure is logged and rethrown unchecked, so the caller knows that
            // the key was not applied.
            logger.log(1000, "Update to set template id", ex);
            throw new IllegalArgumentException( "Invalid template id", ex );
        }
    }


    /**
     * Kept apart from the template id: it is not part of the key and is not written to XML.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Return the QName of the Entity
     *
     * @return the QName by which the entity is known within the system.
     */
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
