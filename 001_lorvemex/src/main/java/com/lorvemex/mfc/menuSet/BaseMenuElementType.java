/*
 * Abstract XML-bound base for menu elements, holding an element ID, a message base and ID, a
 * visibility expression and an image URL. It also holds two lazily created lists: process data
 * expressions and menu data types. Field access lets JAXB read and write the fields directly in
 * the listed propOrder, with both lists passed through WrappedArrayListAdapter under data and
 * processDataType elements. The list accessors share one pattern: a null list reads as empty, the
 * first add creates the list, and an array setter clears the list and re-adds through the add
 * method. Subclasses override getEntityQName to report their own qualified name.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.jaxb.WrappedArrayListAdapter;
import com.lorvemex.core.validators.Required;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * A base menu element type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseMenuElementType", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "elementId", "messageBase", "messageId", "visibilityExpression", "imageUrl", "processData", "processDataTypes"
})
@XmlRootElement(name = BaseMenuElementType.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public abstract class BaseMenuElementType implements IBaseMenuElementType
{
    private static final long serialVersionUID = 1L;

    /** The entity type name. */
    public static final String ENTITY_NAME = "baseMenuElementType";

    /** The qualified name of the entity. */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    /** The element ID. */
    private String elementId = null;

    /** The message identifier base. */
    private String messageBase = null;

    /** The message identifier. */
    private String messageId = null;

    // Holds expression text exactly as given; nothing in this class evaluates it.
    private String visibilityExpression = null;
    /** The image url. */
    private String imageUrl = null;

    /** The data expression. */
    @XmlElement(name="data")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    private List<IApplicationProcessDataExpression> processData = null;

    /** The data types related to the process. */
    @XmlElement(name="processDataType")
    @XmlJavaTypeAdapter(WrappedArrayListAdapter.class)
    private List<IMenuDataType> processDataTypes = null;

    /**
     * {@inheritDoc}
     */
    @Required()
    public void setElementId(String elementId) throws PropertyValidationException
    {
        // The body makes no check. @Required only marks the property for validation done
        // elsewhere.
        this.elementId = elementId;
    }

    /**
     * {@inheritDoc}
     */
    public String getElementId()
    {
        return elementId;
    }

    /**
     * {@inheritDoc}
     */
    public void setMessageBase(String messageBase) throws PropertyValidationException
    {
        this.messageBase = messageBase;
    }

    /**
     * {@inheritDoc}
     */
    public String getMessageBase()
    {
        return messageBase;
    }

    /**
     * {@inheritDoc}
     */
    public void setMessageId(String messageId) throws PropertyValidationException
    {
        this.messageId = messageId;
    }

    /**
     * {@inheritDoc}
     */
    public String getMessageId()
    {
        return messageId;
    }

    @Override
    public String getVisibilityExpression()
    {
        return visibilityExpression;
    }

    @Override
    public void setVisibilityExpression(String visibilityExpression) throws PropertyValidationException
    {
        this.visibilityExpression = visibilityExpression;
    }

    /**
     * {@inheritDoc}
     */
    public String getImageUrl()
    {
        return imageUrl;
    }

    /**
     * {@inheritDoc}
     */
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public IApplicationProcessDataExpression getDataExpression()
    {
        // A null list and an empty list both give null, so a non-null result means at least one
        // expression was added.
        if(processData == null || processData.size() == 0)
        {
            return null;
        }
        else
        {
            return processData.get(0);
        }
    }

    public IApplicationProcessDataExpression[] getDataExpressions()
    {
        if(processData == null)
        {
            // Returns an empty array rather than null, so callers can loop without a null check.
            return new IApplicationProcessDataExpression[ 0 ];
        }
        else
        {
            // Returns a new array, so writing into it does not change processData.
            return processData.toArray( new IApplicationProcessDataExpression[ 0 ] );
        }
    }

    public void addDataExpression(IApplicationProcessDataExpression expression) throws PropertyValidationException
    {
        if(processData == null)
        {
            // The list stays null until the first add.
            processData = new ArrayList< IApplicationProcessDataExpression >();
        }
        processData.add( expression );
    }

    public void removeDataExpression(int index)
    {
        if(processData != null)
        {
            // A null list makes this a no-op. An index outside the list makes List.remove throw
            // IndexOutOfBoundsException.
            processData.remove( index );
        }
    }

    public void setDataExpressions(IApplicationProcessDataExpression[] expressions) throws PropertyValidationException
    {
        if(processData != null)
        {
            // The existing list is cleared rather than replaced. Passing null therefore just
            // empties it; for example, [a, b] followed by setDataExpressions([c]) gives [c].
            processData.clear();
        }
        if(expressions != null)
        {
            for(IApplicationProcessDataExpression expr : expressions)
            {
                addDataExpression( expr );
            }
        }
    }

    /**
     * 
     * @return all the process data types
     */
    public IMenuDataType[] getProcessDataTypes()
    {
        if (processDataTypes == null)
        {
            return new IMenuDataType[0];
        }
        // Copies into a new array, matching getDataExpressions.
        return processDataTypes.toArray(new IMenuDataType[0]);
    }

    /**
     * Add a process data type to the list.
     * @param processDataType The process data type.
     */
    public void addProcessDataTypes(IMenuDataType processDataType)
    {
        if (processDataTypes == null)
        {
            processDataTypes = new ArrayList<IMenuDataType>();
        }
       // No duplicate check, so the same name can be added twice.
       processDataTypes.add(processDataType);
    }
    
    /**
     * Replace the list with the values from the array.
     * @param processDataType array of values
     */
    public void setProcessDataTypes(IMenuDataType[] processDataType)
    {
        if (processDataTypes != null)
        {
            // Same clear-then-add rule as setDataExpressions. A null array leaves the list empty,
            // or still null if it was never created.
            processDataTypes.clear();
        }
        if (processDataType != null)
        {
            for(IMenuDataType dataType : processDataType)
            {
                addProcessDataTypes(dataType);
            }
        }
    }
    
    /**
     * Remove the first process data type with the given name
     * @param name
     */
    public void removeProcessDataTypes(String name)
    {
        if (processDataTypes == null)
        {
            return;
        }
        Iterator<IMenuDataType> iter = processDataTypes.iterator();
        while (iter.hasNext())
        {
            IMenuDataType entry = iter.next();
            // Only the first match is removed. For example, [qty, price, qty] with name qty
            // becomes [price, qty].
            if (entry.getName().equals(name))
            {
                iter.remove();
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public QName getEntityQName()
    {
        // Subclasses return their own constant here, so each concrete type reports its own
        // qualified name.
        return ENTITY_QNAME;
    }
}
