package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import java.util.List;

/**
 * A business process: its type, the privileges that let a user start and administer its instances, and its
 * activities.
 */
public interface IBusinessProcess extends IKeyedEntity<IBusinessProcessKey>
{
    /**
     * @return The activities of the process, in their order.
     */
    public List<IActivity> getActivities();
}
