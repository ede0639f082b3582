package com.lorvemex.core.sequenceNumber;

import com.lorvemex.core.entities.BaseEntityComplexKey;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of a sequence number. Its components are, in this order, the source, the source application and the
 * topic.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SequenceNumberKey", namespace = "http://www.lorvemex.com/core", propOrder = { "source",
    "sourceApplication", "topic" })
@XmlRootElement(name = "sequenceNumberKey", namespace = "http://www.lorvemex.com/core")
public class SequenceNumberKey extends BaseEntityComplexKey implements ISequenceNumberKey
{
    private static final long serialVersionUID = 1L;

    /**
     * The qualified name of the key.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", "sequenceNumberKey", "core");

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String source = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String sourceApplication = null;

    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String topic = null;

    /**
     * Create an empty key, for XML deserialisation and the entity factory.
     */
    public SequenceNumberKey()
    {
    }

    /**
     * @param source
     *            The source.
     * @param sourceApplication
     *            The source application.
     * @param topic
     *            The topic.
     */
    public SequenceNumberKey(String source, String sourceApplication, String topic)
    {
        this.source = source;
        this.sourceApplication = sourceApplication;
        this.topic = topic;
    }

    @Override
    public String getSource()
    {
        return source;
    }

    @Override
    public String getSourceApplication()
    {
        return sourceApplication;
    }

    @Override
    public String getTopic()
    {
        return topic;
    }

    @Override
    public QName getKeyedEntityQName()
    {
        return SequenceNumber.ENTITY_QNAME;
    }

    @Override
    public String[][] getComponents()
    {
        return new String[][] { { "source", source }, { "sourceApplication", sourceApplication }, { "topic", topic } };
    }

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
