package com.lorvemex.core.image;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of an image: its image id, written to XML as the "id" element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImageKey", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "imageKey", namespace = "http://www.lorvemex.com/core")
public class ImageKey extends BaseEntityKey implements IImageKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of the key.
     */
    public static final String ENTITY_NAME = "imageKey";

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    /**
     * The qualified name of the image entity that the key is for.
     */
    public static final QName IMAGE_ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "image", "core");

    // Written to XML by the base class as "id".
    @XmlTransient
    private String imageId = null;

    @Override
    protected String getPrimaryId()
    {
        return imageId;
    }

    @Override
    protected void setPrimaryId(String primaryId) throws PropertyValidationException
    {
        this.imageId = primaryId;
        markDirty();
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "imageId", imageId } };
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return IMAGE_ENTITY_QNAME;
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
