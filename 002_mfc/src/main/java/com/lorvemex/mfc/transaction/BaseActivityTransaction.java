/*
 * Abstract base for activity transactions; it holds the initiating application's identifier and
 * the transaction identifier shared by its subclasses. The setters store values as given and the
 * getters return them unchanged, so both values can be null until set. Subclasses add their own
 * payload and override getEntityQName to report their own qualified name instead of this class's.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.transaction.ITransaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType( XmlAccessType.FIELD )
@XmlType(name="BaseActivityTransaction", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="baseActivityTransaction", namespace="http://www.lorvemex.com/retail")

public abstract class BaseActivityTransaction implements ITransaction
{
    /**
     * Subclasses declare fields with the same names, which hide these rather than replace them, so
     * ENTITY_QNAME read through this class stays the base name.
     */
    public static final String ENTITY_NAME = "baseActivityTransaction";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /**
     * For Java Serialization
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Identity of the application that initiated this transaction.
     */
    private String applicationId;
    
    /**
     * Transaction identifier.
     */
    private String transactionId;
    
    /**
     * Constructor
     */
    public BaseActivityTransaction ()
    {
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.transaction.ITransaction.getApplicationId
     */
    public String getApplicationId ()
    {
        return this.applicationId;
    }

    /**
     * (non-Javadoc)
     * 
     * @see com.lorvemex.core.transaction.ITransaction.getTransactionId
     */
    public String getTransactionId ()
    {
        return this.transactionId;
    }

    public void setApplicationId(String applicationId) throws PropertyValidationException
    {
        this.applicationId = applicationId;
    }
    
    public void setTransactionId(String transactionId) throws PropertyValidationException
    {
        this.transactionId = transactionId;
    }
    
    /**
     * Returns the base name only when a subclass does not override it.
     */
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
