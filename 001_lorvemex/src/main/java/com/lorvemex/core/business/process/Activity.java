/*
 * Holds one activity of a business process as read from XML: its id, its name and its activity
 * type. The class has no setters, so JAXB writes these values straight into the fields.
 */
package com.lorvemex.core.business.process;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An activity of a business process, as held in the process's XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Activity", propOrder = { "activityId", "name", "activityType" })
@XmlRootElement(name = "activity")
public class Activity implements IActivity
{
    private static final long serialVersionUID = 1L;

    private String activityId = null;

    private String name = null;

    // JAXB cannot build an interface, so this element is bound to and read as ActivityType.
    @XmlElement(type = ActivityType.class)
    private IActivityType<?> activityType = null;

    @Override
    public String getActivityId()
    {
        return activityId;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public IActivityType<?> getActivityType()
    {
        return activityType;
    }
}
