package com.lorvemex.mfc.user;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A key made of the single component templateId.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "userTemplateKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "userTemplateKey", namespace = "http://www.lorvemex.com/retail")
public class UserTemplateKey extends BaseEntityKey implements IUserTemplateKey
{
    
    private static final long serialVersionUID = 1L;

    /**
     * Entity name
     */
    public static final String ENTITY_NAME = "userTemplateKey";

    /**
     * The Entity QName
     */
    public static final QName ENTITY_QNAME = new QName( "http://www.lorvemex.com/retail",
                                                        ENTITY_NAME, "retail" );

    /**
     * The identifier for the User Template to which this key refers.
     */
    @XmlTransient
    private String templateId = "";

    /**
     * Basic constructor
     */
    public UserTemplateKey()
    {
        // templateId stays as the empty string, never null, until it is set.
        super();
    }

    /**
     * Construct a key for the user template with the identifier supplied
     *
     * @param templateId the identifier for the user template
     */
    public UserTemplateKey(String templateId)
    {
        super();
        // This constructor assigns the id directly and does not call markDirty, unlike
        // setTemplateId.
        this.templateId = templateId;
    }

    /**
     * Set the Unique identifier for the user template.
     *
     * @param templateId a String representing the template id
     */
    @Key
    public void setTemplateId(String templateId) throws PropertyValidationException
    {
        this.templateId = templateId;
        // Every change through the setter marks the key dirty.
        markDirty();
    }

    /**
     * Returns the unique identifier for the template.
     *
     * @return the unique identifier for the template
     */
    @Override
    public String getTemplateId()
    {
        return templateId;
    }

    /**
     * Returns the QName of the UserTemplate entity this key refers to
     *
     * @return the QName of the keyed entity
     */
    @Override
    public QName getKeyedEntityQName()
    {
        return UserTemplate.ENTITY_QNAME;
    }

    /**
     * Returns the component properties of the key
     *
     * @return key components
     */
    public String[][] getComponents()
    {
        // One name/value pair; for example, id "T1" gives {{"templateId","T1"}}.
        String[][] components = new String[][] {{"templateId",templateId}};
        return components;
    }
    
   
    @Override
    protected String getPrimaryId()
    {
        // The primary id is the template id.
        return getTemplateId();
    }
    
    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        // Goes through the setter, so setting the primary id also marks the key dirty.
        setTemplateId( primaryId );        
    }

    /**
     * @see com.lorvemex.core.entities.IEntityKey#getEntityQName()
     */
    @Override 
    public QName getEntityQName()
    {
        // This is the key's own QName; getKeyedEntityQName returns the UserTemplate QName.
        return ENTITY_QNAME;
    }
    
  
}
