/*
 * A menu item that holds a URL string, bound by JAXB as the child element url of linkMenuItem.
 * getEntityQName returns the matching qualified name.
 */
package com.lorvemex.mfc.menu;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="LinkMenuItem", namespace="http://www.lorvemex.com/retail")
@XmlRootElement(name="linkMenuItem", namespace="http://www.lorvemex.com/retail")
public class LinkMenuItem extends MenuItem implements ILinkMenuItem {
	private static final long serialVersionUID = 1L;

	public static final String ENTITY_NAME = "linkMenuItem";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

	@XmlElement
	private String url = "";

	public String getUrl()
	{
		return this.url;
	}

	public void setUrl(String url) throws PropertyValidationException
	{
		this.url = url;
	}

	@Override
	public QName getEntityQName()
	{
		return ENTITY_QNAME;
	}
}
