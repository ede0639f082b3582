package com.lorvemex.core.business.process;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The users of the task that carries a business process instance, as held in the process data.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BPTaskData", propOrder = { "initiator", "lastUser" })
public class BPTaskData implements IBPTaskData
{
    private static final long serialVersionUID = 1L;

    private String initiator = null;

    private String lastUser = null;

    @Override
    public String getInitiator()
    {
        return initiator;
    }

    @Override
    public String getLastUser()
    {
        return lastUser;
    }
}
