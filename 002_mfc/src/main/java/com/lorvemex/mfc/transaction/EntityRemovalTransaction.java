/*
 * Records the removal of an entity by keeping the removed entity's XML next to the inherited
 * application and transaction identifiers. It has the same shape as the creation transaction and
 * differs only in its names. The two are therefore told apart by getTransactionKind,
 * getEntityQName and ENTITY_DATA_TYPE rather than by their fields.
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
@XmlType(name="EntityRemovalTransaction", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="entityRemovalTransaction", namespace="http://www.lorvemex.com/retail")

public class EntityRemovalTransaction extends BaseActivityTransaction implements IEntityRemovalTransaction
{
    public static final String ENTITY_NAME = "entityRemovalTransaction";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.EntityRemovalTransaction";
    /**
     * Pairs the data type name with the IEntityRemovalTransaction interface's class name.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = 
           new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IEntityRemovalTransaction.class.getName());

    /**
     * For Java Serialization
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * XML of the removed entity
     */
    private String entityXML;

    /**
     * Constructor
     */
    public EntityRemovalTransaction ()
    {
        super();
    }
    
    /**
     * @see com.lorvemex.mfc.transaction.IEntityRemovalTransaction.getEntityXML
     */
    public String getEntityXML ()
    {
        return this.entityXML;
    }

    /**
     * Stored without checks, so null or empty XML is accepted.
     */
    public void setEntityXML (String xml)
    {
        this.entityXML = xml;
    }
    
    public String getTransactionKind ()
    {
        // Returns "entityRemovalTransaction", the same text used for the qualified name.
        return ENTITY_NAME;
    }
    
    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
