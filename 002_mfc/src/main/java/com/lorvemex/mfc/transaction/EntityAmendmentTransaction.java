/*
 * Records an amendment to an entity as the entity's XML before and after the change, added to the
 * application and transaction identifiers from BaseActivityTransaction. Both strings are stored
 * and returned as given and are null until set. getTransactionKind and getEntityQName both derive
 * from ENTITY_NAME, and ENTITY_DATA_TYPE pairs the data type name with the
 * IEntityAmendmentTransaction class name.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="EntityAmendmentTransaction", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="entityAmendmentTransaction", namespace="http://www.lorvemex.com/retail")

public class EntityAmendmentTransaction extends BaseActivityTransaction implements IEntityAmendmentTransaction
{
    /**
     * These hide the base class constants of the same name; code reading
     * BaseActivityTransaction.ENTITY_NAME still sees the base value.
     */
    public static final String ENTITY_NAME = "entityAmendmentTransaction";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.EntityAmendmentTransaction";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
           new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IEntityAmendmentTransaction.class.getName());
    
    /**
     * For Java Serialization
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * With field access, JAXB binds both XML strings as text elements named after the fields, and
     * any markup inside them is escaped as character data.
     */
    private String newEntityXML;
    
    private String oldEntityXML;

    /**
     * Constructor
     */
    public EntityAmendmentTransaction ()
    {
        super();
    }
    
    /**
     * @see com.lorvemex.mfc.transaction.IEntityAmendmentTransaction.getNewEntityXML
     */
    public String getNewEntityXML ()
    {
        return this.newEntityXML;
    }
    
    /**
     * @see com.lorvemex.mfc.transaction.IEntityAmendmentTransaction.getOldEntityXML
     */
    public String getOldEntityXML ()
    {
        return this.oldEntityXML;
    }

    public void setNewEntityXML (String xml)
    {
        this.newEntityXML = xml;
    }
    
    public void setOldEntityXML (String xml)
    {
        this.oldEntityXML = xml;
    }
    
    public String getTransactionKind ()
    {
        return ENTITY_NAME;
    }
    
    @Override
    public QName getEntityQName()
    {
        // Overrides the base method so that an amendment reports its own qualified name.
        return ENTITY_QNAME;
    }
}
