package com.lorvemex.mfc.alertType;

/**
 * Alert trigger that is fired when the specified expression resolves to true for the bean.
 */
public interface IJMXBeanAlertTrigger extends IAlertTrigger
{
    /**
     * @param beanName Name of the JMX bean to read values from.
     */
    void setBeanName(String beanName);

    /**
     * 
     * @return Name of the JMX bean to read values from.
     */
    String getBeanName();

    /**
     * @param elExpression Expression used to select items for which alerts must be generated. Values read from the
     * JMX bean can be used.
     */
    void setElExpression(String elExpression);

    /**
     * 
     * @return Expression used to select items for which alerts must be generated. Values read from the
     * JMX bean can be used.
     */
    String getElExpression();
     
}
