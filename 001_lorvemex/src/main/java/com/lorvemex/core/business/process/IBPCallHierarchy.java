package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

/**
 * A stored call of one business process instance by another.
 */
public interface IBPCallHierarchy extends IBPCallHierarchyData, IKeyedEntity<BPCallHierarchyKey>
{
    /**
     * @param calleeBPInstance
     *            The key of the called process instance.
     */
    public void setCalleeBPInstance(IBPInstanceKey calleeBPInstance);

    /**
     * @param callerBPInstance
     *            The key of the calling process instance.
     */
    public void setCallerBPInstance(IBPInstanceKey callerBPInstance);

    /**
     * @param callerActivityInstance
     *            The key of the calling activity instance.
     */
    public void setCallerActivityInstance(IBPActivityInstanceKey callerActivityInstance);

    /**
     * @param callType
     *            The kind of call.
     */
    public void setCallType(String callType);
}
