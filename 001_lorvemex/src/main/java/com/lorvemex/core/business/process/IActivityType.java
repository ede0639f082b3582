package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IXMLSerializable;

/**
 * A type of business process activity and the implementation that runs the activities of the type.
 *
 * @param <T>
 *            The kind of activity that the type describes.
 */
public interface IActivityType<T extends IActivity> extends IXMLSerializable
{
    /**
     * @return The id of the activity type.
     */
    public String getActivityTypeId();

    /**
     * @return The implementation of the type's activities, for example the class name of the action that runs them.
     */
    public String getImplementationType();
}
