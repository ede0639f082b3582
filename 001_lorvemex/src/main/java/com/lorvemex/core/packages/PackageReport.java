/*
 * Describes a report entry of a package. Beyond what BasePackageEntry provides, it holds only the
 * data expressions read from repeated "data" elements through WrappedArrayListAdapter, which
 * getDataExpressions returns as a fresh array.
 */
package com.lorvemex.core.packages;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A report of a package.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PackageReport", namespace = "http://www.lorvemex.com/core")
public class PackageReport extends BasePackageEntry implements IPackageReport
{
    /**
     * Starts as an empty list; the getter still guards against null.
     */
    @XmlElement(name = "data", namespace = "http://www.lorvemex.com/core")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    private List<IApplicationProcessDataExpression> dataExpressions = new ArrayList<IApplicationProcessDataExpression>();

    @Override
    public IApplicationProcessDataExpression[] getDataExpressions()
    {
        // Returns a new array on each call, or a zero-length array for a null list.
        return dataExpressions == null ? new IApplicationProcessDataExpression[0]
                        : dataExpressions.toArray(new IApplicationProcessDataExpression[0]);
    }
}
