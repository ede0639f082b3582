package com.lorvemex.mfc.pageDefinitionDetail;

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

/**
 * Class to hold key details for page definition details.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageDefinitionDetailKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "pageDefinitionDetailKey", namespace = "http://www.lorvemex.com/retail")
public class PageDefinitionDetailKey extends BaseEntityKey implements IPageDefinitionDetailKey
{
    private static final long serialVersionUID = 1L;
    
	/**
	 * The name of this entity as it is defined in the MFC Data Model
	 */
    public static final String PAGE_DEF_DETAIL_ENTITY_NAME = "pageDefinitionDetail";

	/**
	 * The QName of this entity
	 */
	public static final QName PAGE_DEF_DETAIL_ENTITY_QNAME =
	    new QName("http://www.lorvemex.com/retail", PAGE_DEF_DETAIL_ENTITY_NAME, "retail");

	/**
	 * Names the key type itself. PAGE_DEF_DETAIL_ENTITY_QNAME names the entity the key identifies.
	 * getEntityQName and getKeyedEntityQName return these two respectively.
	 */
	public static final String ENTITY_NAME = "pageDefinitionDetailKey";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	/**
	 * Max listed size of the definitionId field.
	 */
    public static final int MAX_DEFINITION_ID_LENGTH = 20;	

    /**
     * Kept out of this class's XML mapping. Defaults to "", so a key made with the no-argument
     * constructor reads "" rather than null.
     */
    @XmlTransient
    private String definitionId = "";

    /**
     * Constructor.
     */
    public PageDefinitionDetailKey()
    {
        // no op
    }

    /**
     * Constructor with mandatory details.
     * @param definitionId
     */
    public PageDefinitionDetailKey(String definitionId)
    {
        // Stored without validation. Passing null makes getDefinitionId and getComponents carry
        // null.
        this.definitionId = definitionId;        
    }

    /**
     * @return entity QName
     */
    public QName getKeyedEntityQName()
    {
        return PAGE_DEF_DETAIL_ENTITY_QNAME;
    }

    /**
     * Set the definitionId
     * @param definitionId The definitionId to set
     * @throws PropertyValidationException 
     */
    @Key
    @ValidateString(maxLength = PageDefinitionDetail.MAX_DEFINITION_ID_LENGTH, minLength = 1)
    public void setDefinitionId(String definitionId)
        throws PropertyValidationException
    {
        this.definitionId = definitionId;
    }

    /**
     * @return Returns the definitionId.
     */
    @Override
    public String getDefinitionId()
    {
        return definitionId;
    }

    /**
     * @return all components
     */
    public String[][] getComponents()
    {
        // Holds a single name and value pair, since definitionId is the only key component.
        String[][] components = new String[][] 
		{
		    { "definitionId", definitionId }
		};
        return components;
    }

    /**
     * @return Returns the Primary Identifier.
     */
    protected String getPrimaryId()
    {
        return getDefinitionId();
    }

    /**
     * @param definitionId for setting Primary Identifier.
     * @throws PropertyValidationException
     */
    protected void setPrimaryId(String definitionId)
            throws PropertyValidationException
    {
        // Goes through setDefinitionId, so the 1 to 20 character rule applies to the primary id as
        // well.
        setDefinitionId(definitionId);
    }

	/**
     * Create a QName for this Key.
     * @return QName of the object. 
     */
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
}
