/*
 * Wraps a location, by default a new Location, so that it can be stored and listed as a location
 * template. The constructor marks the wrapped object as a template; an object that is not an
 * ITemplate is still kept, with only a logged error. The template key and template id are read
 * from and written to the wrapped object as an IKeyedTemplate, while the local id and last-updated
 * date are kept on the wrapper itself.
 */
package com.lorvemex.mfc.location;

import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.templates.IKeyedTemplate;
import com.lorvemex.core.templates.ITemplate;
import com.lorvemex.core.templates.TemplateException;
import com.lorvemex.core.utilities.Logger;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Wraps location templates to extend them with extra functionality
 *
 * @param <T> type of ILocation
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationTemplate", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "locationTemplate", namespace = "http://www.lorvemex.com/retail")
public class LocationTemplate<T extends ILocation>
        implements ILocationTemplate<T>, ITimestampedEntity
{
    private static final Logger logger = Logger.getLogger(LocationTemplate.class);

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    public static final String ENTITY_NAME = "locationTemplate";

    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

    private Date lastUpdated = null;

    /**
     * Not written to XML, so the id is lost when the wrapper is marshalled and read back.
     */
    @XmlTransient
    private String id = null;

    /**
     * The wrapped location is written as whatever element its own type maps to; lax lets a known
     * element be read back as its typed object.
     */
    @XmlAnyElement ( lax = true )
    private T template = null;

    public LocationTemplate()
    {
        // The cast to T is unchecked, so a subclass bound to a narrower location type should call
        // the protected constructor with its own instance.
        this((T) new Location());
    }

    protected LocationTemplate(T template)
    {
        this.template = template;
        // The TemplateException is thrown and caught within the same block, so construction never
        // fails here; the error is only logged.
        try
        {
            if (template instanceof ITemplate)
            {
                ((ITemplate)template).setIsTemplate(true);
            }
            else
            {
                throw new TemplateException(1, "NOT_A_TEMPLATE");
            }
        }
        catch (TemplateException ex)
        {
            logger.log(1000, "Unable to properly construct template", ex);
        }
    }

    public void setLastUpdated(Date set)
    {
        lastUpdated = set;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    @Override
    public ILocationTemplateKey getKey()
    {
        // The key is built fresh on each call from the wrapped template's current id, so it
        // follows later setTemplateId calls.
        return new LocationTemplateKey(((IKeyedTemplate) template).getTemplateId());
    }

    @Override
    public void setKeyProperties(ILocationTemplateKey key)
    {
        // A validation failure on the id is logged and reported to the caller as an IllegalArgumentException.
        try
        {
            ((IKeyedTemplate)template).setTemplateId(key.getTemplateId());
        }
        catch (PropertyValidationException ex)
        {
            logger.log(1000, "Update to set template id", ex);
            throw new IllegalArgumentException(ex);
        }
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }

    @Override
    public T getTemplate()
    {
        return template;
    }

    /**
     * Delegates to the wrapped template.
     */
    public String getTemplateId()
    {
        // Like getKey and setTemplateId, this casts the wrapped object to IKeyedTemplate, so it
        // needs a wrapped type that implements that interface.
        return ((IKeyedTemplate)template).getTemplateId();
    }

    /**
     * Delegates to the wrapped template.
     */
    public void setTemplateId(String templateId)
            throws PropertyValidationException
    {
        ((IKeyedTemplate)template).setTemplateId(templateId);
    }
}
