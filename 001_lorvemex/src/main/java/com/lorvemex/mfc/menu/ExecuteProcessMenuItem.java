/*
 * A menu item that names a process to run and the package that holds it. With field access and no
 * attribute annotations, JAXB binds both fields as child elements of executeProcessMenuItem. The
 * setters only assign, and their constraints are declared as validator annotations.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ExecuteProcessItem", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="executeProcessMenuItem", namespace="http://www.lorvemex.com/retail")
public class ExecuteProcessMenuItem extends MenuItem implements IExecuteProcessMenuItem
{
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "executeProcessMenuItem";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    public static final int MAX_PROCESS_ID_LENGTH = 200;
    public static final int MAX_PACKAGE_ID_LENGTH = 40;

    /**
     * Both fields default to empty. An unset processId therefore falls below the minLength of 1
     * declared on its setter until a value is given.
     */
    private String processId = "";
    private String packageId = "";

    public ExecuteProcessMenuItem()
    {
        super();
    }


    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    /**
     * @return The process to be executed
     */
    @Override
    public String  getProcessId()
    {
        return this.processId;
    }

    /**
     * @param processId The process to be executed
     *
     * @throws PropertyValidationException
     */
    @Required
    @ValidateString(maxLength = MAX_PROCESS_ID_LENGTH, minLength = 1)
    @Override
    public void setProcessId(String processId) throws PropertyValidationException
    {
        // No length or presence check runs here; only the annotations carry those rules.
        this.processId = processId;
    }


    /**
     * @return The package of the process to be executed
     */
    public String getPackageId()
    {
        return packageId;
    }


    /* (non-Javadoc)
     * @see com.lorvemex.mfc.menu.IExecuteProcessMenuItem#setPackageId(java.lang.String)
     */
    @ValidateString(maxLength = MAX_PACKAGE_ID_LENGTH)
    @Override
    public void setPackageId(String packageId) throws PropertyValidationException
    {
        // Stores the value without checks; the 40-character limit lives only in the annotation.
        this.packageId = packageId;
    }
}
