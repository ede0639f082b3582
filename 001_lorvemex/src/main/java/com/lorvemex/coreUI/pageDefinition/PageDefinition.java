package com.lorvemex.coreUI.pageDefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A page definition, found by the URL of its page. Page definition details name their definition by this URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PageDefinition", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = PageDefinition.ENTITY_NAME, namespace = "http://www.lorvemex.com/core")
public class PageDefinition implements IPageDefinition
{
    private static final long serialVersionUID = 1L;

    /**
     * The entity name of a page definition.
     */
    public static final String ENTITY_NAME = "pageDefinition";

    /**
     * The qualified name of a page definition, the name of its XML root element and of its entity mapping.
     */
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/core", ENTITY_NAME, "core");

    @XmlAttribute
    private String pageDefinitionUrl = null;

    @Override
    public QName getEntityQName()
    {
        return ENTITY_QNAME;
    }
}
