/*
 * Holds the bean name and expression for a trigger that reads values from a JMX bean, marshalled
 * by JAXB field access in the order beanName then elExpression. Both getters turn an unset (null)
 * field into an empty string, so callers never receive null from them. Both setters store whatever
 * they are given without checks, although they declare PropertyValidationException. The static
 * QName and data type constants are what getEntityQName and getEntityDataType return, and they
 * identify this entity by name and interface.
 */
package com.lorvemex.mfc.alertType;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of the JMX bean alert trigger.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JMXBeanAlertTrigger",
propOrder =
{
    "beanName", "elExpression"
},
        namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = JMXBeanAlertTrigger.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class JMXBeanAlertTrigger extends AlertTrigger implements IJMXBeanAlertTrigger
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "jmxBeanAlertTrigger";

    // Pairs the namespace with ENTITY_NAME under the prefix "retail", the same prefix that
    // package-info maps for this package.
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME,
            "retail");

    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.alertType.JMXBeanAlertTrigger";

    // Binds ENTITY_DATA_TYPE_NAME to the interface name, not this class name, so lookups by data
    // type resolve to IJMXBeanAlertTrigger.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
            ENTITY_DATA_TYPE_NAME, IJMXBeanAlertTrigger.class.getName());

    /**
     * The name of the bean whose JMX attributes will be read.
     */
    private String beanName = null;

    /**
     * The expression evaluated against the specified bean.
     */
    private String elExpression = null;

    /**
     * Instantiates a new JMX bean alert trigger.
     */
    public JMXBeanAlertTrigger()
    {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.lorvemex.mfc.alertType.IJMXBeanAlertTrigger#setBeanName(java.lang.String
     * )
     */
    @Override
    public void setBeanName(String beanName) throws PropertyValidationException
    {
        // Null is accepted here and is later read back as "" by getBeanName.
        this.beanName = beanName;
    }

    /*
     * (non-Javadoc)
     * @see com.lorvemex.mfc.alertType.IJMXBeanAlertTrigger#getBeanName()
     */
    @Override
    public String getBeanName()
    {
        // Null becomes "", so a trigger that was never given a bean name cannot be told apart from
        // one that was given an empty name.
        return beanName == null ? "" : beanName;
    }

    /*
     * (non-Javadoc)
     * @see com.lorvemex.mfc.alertType.IJMXBeanAlertTrigger#setElExpression(java.lang.String)
     */
    @Override
    public void setElExpression(String elExpression) throws PropertyValidationException
    {
        this.elExpression = elExpression;
    }

    /*
     * (non-Javadoc)
     * @see com.lorvemex.mfc.alertType.IJMXBeanAlertTrigger#getElExpression()
     */
    @Override
    public String getElExpression()
    {
        // Null becomes "", so callers evaluating the expression get an empty string rather than
        // null when none was set.
        return elExpression == null ? "" : elExpression;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    @Override
    public IApplicationProcessDataType getEntityDataType()
    {
        return ENTITY_DATA_TYPE;
    }

}
