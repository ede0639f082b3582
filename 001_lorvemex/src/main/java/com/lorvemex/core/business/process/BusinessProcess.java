package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A business process, stored in table BusinessProcesses. Its start and administer privileges decide which users
 * may start it and administer its instances; an empty privilege leaves it open to every user.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcess", propOrder = { "processId", "processType", "startPrivilege", "administerPrivilege",
    "activities", "lastUpdated" })
@XmlRootElement(name = BusinessProcess.ENTITY_NAME)
public class BusinessProcess implements IBusinessProcess, ITimestampedEntity
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name.
     */
    public static final String ENTITY_NAME = "businessProcess";

    /**
     * The qualified name of the entity.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The name of the entity's process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.business.process.BusinessProcess";

    /**
     * The process data type of the entity.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IBusinessProcess.class);

    private String processId = null;

    @XmlElement(type = BusinessProcessTypeKey.class)
    private IBusinessProcessTypeKey processType = null;

    private String startPrivilege = null;

    private String administerPrivilege = null;

    @XmlElement(name = "activity", type = Activity.class)
    private List<IActivity> activities = new ArrayList<IActivity>();

    private Date lastUpdated = null;

    /**
     * @return The process id.
     */
    public String getProcessId()
    {
        return processId;
    }

    /**
     * @return The key of the process type.
     */
    public IBusinessProcessTypeKey getProcessType()
    {
        return processType;
    }

    /**
     * @return The privilege needed to start the process, or null.
     */
    public String getStartPrivilege()
    {
        return startPrivilege;
    }

    /**
     * @return The privilege needed to administer the process's instances, or null.
     */
    public String getAdministerPrivilege()
    {
        return administerPrivilege;
    }

    @Override
    public List<IActivity> getActivities()
    {
        return activities;
    }

    @Override
    public IBusinessProcessKey getKey()
    {
        BusinessProcessKey key = new BusinessProcessKey();
        key.setId(processId);
        return key;
    }

    @Override
    public void setKeyProperties(IBusinessProcessKey key)
    {
        processId = ((BusinessProcessKey) key).getId();
    }

    @Override
    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    @Override
    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
