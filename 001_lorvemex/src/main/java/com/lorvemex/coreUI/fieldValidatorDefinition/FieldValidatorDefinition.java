package com.lorvemex.coreUI.fieldValidatorDefinition;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.validators.IFieldValidationData;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A field validator definition. The validation data is written as its own root element, so any kind of validation
 * data known to the XML context can stand in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldValidatorDefinition", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = FieldValidatorDefinition.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class FieldValidatorDefinition implements IFieldValidatorDefinition
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of a field validator definition.
     */
    public static final String ENTITY_NAME = "fieldValidatorDefinition";

    /**
     * The qualified name of a field validator definition, the name of its XML root element.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The name of the process data type that carries a field validator definition.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.coreUI.FieldValidatorDefinition";

    /**
     * The process data type that carries a field validator definition.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IFieldValidatorDefinition.class.getName());

    @XmlAttribute(required = true)
    private String fieldValidatorId = null;

    // The set that the definition belongs to; definitions are listed by set.
    @XmlAttribute
    private String fieldValidatorSetId = null;

    // The order in which the definitions of a set are tried, lowest first.
    @XmlAttribute
    private int priority = 0;

    @XmlAnyElement(lax = true)
    private IFieldValidationData fieldValidationData = null;

    @Override
    public IFieldValidationData getFieldValidationData()
    {
        return fieldValidationData;
    }

    @Override
    public IFieldValidatorDefinitionKey getKey()
    {
        return new FieldValidatorDefinitionKey(fieldValidatorId);
    }

    @Override
    public void setKeyProperties(IFieldValidatorDefinitionKey key)
    {
        this.fieldValidatorId = key.getFieldValidatorId();
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
