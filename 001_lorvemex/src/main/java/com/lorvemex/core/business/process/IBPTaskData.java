package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * The users of the task that carries a business process instance.
 */
public interface IBPTaskData extends IXMLSerializable
{
    /**
     * @return The id of the user who started the task, or null.
     */
    public String getInitiator();

    /**
     * @return The id of the user who last worked on the task, or null.
     */
    public String getLastUser();
}
