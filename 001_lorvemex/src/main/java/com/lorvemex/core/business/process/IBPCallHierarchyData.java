package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * A call of one business process instance (the callee) by an activity of another (the caller).
 */
public interface IBPCallHierarchyData extends IXMLSerializable
{
    /**
     * @return The key of the called process instance.
     */
    public IBPInstanceKey getCalleeBPInstance();

    /**
     * @return The key of the calling process instance.
     */
    public IBPInstanceKey getCallerBPInstance();

    /**
     * @return The key of the calling activity instance.
     */
    public IBPActivityInstanceKey getCallerActivityInstance();

    /**
     * @return The kind of call.
     */
    public String getCallType();
}
