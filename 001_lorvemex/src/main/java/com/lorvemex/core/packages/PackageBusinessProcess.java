/*
 * Describes one business process entry of a package as read from XML. The process identifier and
 * the business process type come from attributes, and the data expressions come from repeated
 * "data" elements through WrappedArrayListAdapter. The getters only read these fields, and
 * getDataExpressions hands out a fresh array on every call.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A business process of a package. Its business process type's definition is a resource of the package (see the
 * business process privilege deployment handler).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageBusinessProcess", namespace = "http://www.lorvemex.com/core")
public class PackageBusinessProcess extends BasePackageEntry implements IPackageBusinessProcess
{
    /**
     * Stays null when the attribute is absent from the XML.
     */
    @XmlAttribute
    private String processId = null;

    @XmlAttribute
    private String businessProcessType = null;

    /**
     * Starts as an empty list. The getter still checks for null, so callers get an array either
     * way.
     */
    @XmlElement(name = "data", namespace = "http://www.lorvemex.com/core")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    private List<IApplicationProcessDataExpression> dataExpressions = new ArrayList<IApplicationProcessDataExpression>();

    @Override
    public String getProcessId()
    {
        return processId;
    }

    @Override
    public String getBusinessProcessType()
    {
        return businessProcessType;
    }

    @Override
    public IApplicationProcessDataExpression[] getDataExpressions()
    {
        // Copies into a new array on each call, so changing the returned array never changes the
        // list. A null list gives a zero-length array rather than null.
        return dataExpressions == null ? new IApplicationProcessDataExpression[0]
                        : dataExpressions.toArray(new IApplicationProcessDataExpression[0]);
    }
}
