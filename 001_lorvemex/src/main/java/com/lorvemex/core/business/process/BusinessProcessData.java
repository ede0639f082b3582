/*
 * Carries a running business process instance's identity, its last activity and outcome, the task
 * users, a stack of process calls and the nested process data, laid out for JAXB in the propOrder
 * sequence. With field access JAXB can set every field, while the shown code offers getters and
 * only one setter, for the last activity outcome. The call hierarchy is a LinkedList handed out as
 * a Deque, so callers work on the same object that is marshalled.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.XMLApplicationProcessData;

import java.util.Deque;
import java.util.LinkedList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The data that a business process instance carries, as XML; the call stack is written latest call first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessData", propOrder = { "processId", "processInstanceId", "lastActivityId",
    "lastActivityReference", "lastActivityOutcome", "taskData", "bpCallHierarchy", "processData" })
@XmlRootElement(name = "businessProcessData")
public class BusinessProcessData implements IBusinessProcessData
{
    private static final long serialVersionUID = 1L;

    /**
     * The name of the process data item that holds the business process data.
     */
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.business.process.BusinessProcessData";

    /**
     * The process data type of the business process data.
     */
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
                    ENTITY_DATA_TYPE_NAME, IBusinessProcessData.class);

    private String processId = null;

    private String processInstanceId = null;

    private String lastActivityId = null;

    private String lastActivityReference = null;

    private String lastActivityOutcome = null;

    // Starts as an empty BPTaskData, so getTaskData is non-null on a new object; the XmlElement
    // type tells JAXB which concrete class to create for the interface.
    @XmlElement(type = BPTaskData.class)
    private IBPTaskData taskData = new BPTaskData();

    // The List type lets JAXB write each entry as a repeated call element built as
    // BPCallHierarchy.
    @XmlElement(name = "call", type = BPCallHierarchy.class)
    private LinkedList<IBPCallHierarchyData> bpCallHierarchy = new LinkedList<IBPCallHierarchyData>();

    // Null on a new object; JAXB reads and writes it as XMLApplicationProcessData.
    @XmlElement(type = XMLApplicationProcessData.class)
    private IApplicationProcessData processData = null;

    @Override
    public String getProcessId()
    {
        return processId;
    }

    @Override
    public String getProcessInstanceId()
    {
        return processInstanceId;
    }

    @Override
    public String getLastActivityId()
    {
        return lastActivityId;
    }

    @Override
    public String getLastActivityReference()
    {
        return lastActivityReference;
    }

    @Override
    public String getLastActivityOutcome()
    {
        return lastActivityOutcome;
    }

    @Override
    public void setLastActivityOutcome(String lastActivityOutcome)
    {
        // The only setter here; the outcome is stored as given, null included.
        this.lastActivityOutcome = lastActivityOutcome;
    }

    @Override
    public IBPTaskData getTaskData()
    {
        return taskData;
    }

    @Override
    public Deque<IBPCallHierarchyData> getBpCallHierarchy()
    {
        // Returns the live list, not a copy, so pushes and pops through the Deque change what is
        // later marshalled.
        return bpCallHierarchy;
    }

    @Override
    public IApplicationProcessData getProcessData()
    {
        return processData;
    }
}
