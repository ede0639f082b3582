package com.lorvemex.commonUI.entities.working.workingColumn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The mapping of the property that a working column shows: the kind of value it holds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingColumnPropertyMapping", namespace = "http://www.lorvemex.com/core")
public class WorkingColumnPropertyMapping
{
    @XmlAttribute(required = true)
    private WorkingColumnDataType dataType = WorkingColumnDataType.STRING;

    /**
     * @return The kind of value the property holds.
     */
    public WorkingColumnDataType getDataType()
    {
        return dataType;
    }
}
