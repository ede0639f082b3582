package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.entities.BaseEntityKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a field validator definition. The validator id is written to XML by the base class as the "id"
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldValidatorDefinitionKey", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = FieldValidatorDefinitionKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class FieldValidatorDefinitionKey extends BaseEntityKey implements IFieldValidatorDefinitionKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the key.
     */
    public static final String ENTITY_NAME = "fieldValidatorDefinitionKey";

    /**
     * The qualified name of the key. The entity that it keys is FieldValidatorDefinition.ENTITY_QNAME.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlTransient
    private String fieldValidatorId = "";

    /**
     * An empty key.
     */
    public FieldValidatorDefinitionKey()
    {
    }

    /**
     * @param fieldValidatorId
     *            The id of the field validator.
     */
    public FieldValidatorDefinitionKey(String fieldValidatorId)
    {
        this.fieldValidatorId = fieldValidatorId;
    }

    @Override
    public String getFieldValidatorId()
    {
        return fieldValidatorId;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return FieldValidatorDefinition.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "fieldValidatorId", fieldValidatorId } };
    }

    @Override
    protected String getPrimaryId()
    {
        return fieldValidatorId;
    }

    @Override
    protected void setPrimaryId(String primaryId)
    {
        this.fieldValidatorId = primaryId;
        markDirty();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
