package com.lorvemex.commonUI.entities.working.workingColumnSet;

import com.lorvemex.commonUI.entities.working.workingColumn.IWorkingColumn;
import com.lorvemex.commonUI.entities.working.workingColumn.WorkingColumn;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The columns that a user works with in a list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingColumnSet", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = WorkingColumnSet.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class WorkingColumnSet implements IWorkingColumnSet
{
    private static final long serialVersionUID = 1L;

    /** The entity name of a working column set. */
    public static final String ENTITY_NAME = "workingColumnSet";

    /** The qualified name of a working column set, the name of its XML root element. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /** The process data type that carries a working column set. */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
        new ApplicationProcessDataType("lorvemex.commonUI.WorkingColumnSet", IWorkingColumnSet.class);

    @XmlElement(name = "workingColumn", namespace = "http://www.lorvemex.com/core", type = WorkingColumn.class)
    private List<IWorkingColumn> workingColumns = new ArrayList<IWorkingColumn>();

    @Override
    public List<IWorkingColumn> getWorkingColumns()
    {
        return workingColumns;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
