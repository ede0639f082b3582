package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * An activity of a business process.
 */
public interface IActivity extends IXMLSerializable
{
    /**
     * @return The id of the activity within its process.
     */
    public String getActivityId();

    /**
     * @return The name of the activity.
     */
    public String getName();

    /**
     * @return The type of the activity, naming at least its activity type id.
     */
    public IActivityType<?> getActivityType();
}
