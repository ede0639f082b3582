/*
 * Carries, as one JAXB-bound XML string, the entities that a removal-by-key transaction acts on.
 * It is field-mapped into the retail namespace. Its constants pair the root element's QName with
 * an application-process data type registered under the IEntityRemovalByKeyTransaction interface
 * name, and getTransactionKind and getEntityQName return those constants.
 */
package com.lorvemex.mfc.transaction;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Used to delete a list of entities
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityRemovalByKeyTransaction", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "entityRemovalByKeyTransaction", namespace = "http://www.lorvemex.com/retail")
public class EntityRemovalByKeyTransaction extends BaseActivityTransaction implements IEntityRemovalByKeyTransaction {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "entityRemovalByKeyTransaction";
    public static final QName ENTITY_QNAME =
        new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.EntityRemovalByKeyTransaction";
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IEntityRemovalByKeyTransaction.class.getName());

    /**
     * With field access this string is written as an element of the transaction; the setter stores
     * it as given, null included, without checking its content.
     */
    private String entityXML;

    public EntityRemovalByKeyTransaction() {
        super();
    }

    @Override
    public String getEntityXML() {
        return entityXML;
    }

    @Override
    public void setEntityXML(final String entityXML) {
        this.entityXML = entityXML;
    }

    /**
     * Returns the root element's local name, so the transaction kind always equals the name used
     * in ENTITY_QNAME.
     */
    public String getTransactionKind() {
        return ENTITY_NAME;
    }

    @Override
    public QName getEntityQName() {
        return ENTITY_QNAME;
    }
}
