package com.lorvemex.core.data;

import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.jaxb.WrappedObjectAdapter;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A request to delete the entity of a key, written as XML (core:entityDeleteRequest) among the entities of an
 * export file. The key is written as its own root element inside core:entityKey.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntityDeleteRequest", namespace = "http://www.lorvemex.com/core", propOrder = { "entityKey",
                "timeOfDelete" })
@XmlRootElement(name = "entityDeleteRequest", namespace = "http://www.lorvemex.com/core")
public class EntityDeleteRequest implements IEntityDeleteRequest
{
    @XmlJavaTypeAdapter(WrappedObjectAdapter.class)
    private IEntityKey entityKey = null;

    private Date timeOfDelete = null;

    /**
     * For JAXB.
     */
    protected EntityDeleteRequest()
    {
    }

    /**
     * Create a request to delete the entity of a key.
     *
     * @param entityKey
     *            The key.
     */
    public EntityDeleteRequest(IEntityKey entityKey)
    {
        this.entityKey = entityKey;
    }

    @Override
    public IEntityKey getEntityKey()
    {
        return entityKey;
    }

    @Override
    public Date getTimeOfDelete()
    {
        return timeOfDelete;
    }

    @Override
    public void setTimeOfDelete(Date timeOfDelete)
    {
        this.timeOfDelete = timeOfDelete;
    }
}
