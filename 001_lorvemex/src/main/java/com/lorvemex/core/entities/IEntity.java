package com.lorvemex.core.entities;

import com.lorvemex.core.application.process.IApplicationProcessDataType;

import java.util.Date;

import javax.xml.namespace.QName;

/**
 * An entity: a piece of data that is serialized to XML under its qualified name.
 */
public interface IEntity extends IXMLSerializable
{
    /**
     * Get the qualified name of the entity, which is also the name of its XML root element.
     *
     * @return The qualified name.
     */
    public QName getEntityQName();

    /**
     * Get the process data type of the entity: the ENTITY_DATA_TYPE that its class declares.
     *
     * @return The data type, or null if the class declares none.
     */
    public default IApplicationProcessDataType getEntityDataType()
    {
        try
        {
            return (IApplicationProcessDataType) getClass().getField("ENTITY_DATA_TYPE").get(null);
        }
        catch (ReflectiveOperationException e)
        {
            return null;
        }
    }

    /**
     * Set the date and time of the entity's last update, as its server stores it. An entity that keeps no update
     * time ignores it.
     *
     * @param lastUpdated
     *            The last update.
     */
    public default void setLastUpdated(Date lastUpdated)
    {
    }
}
