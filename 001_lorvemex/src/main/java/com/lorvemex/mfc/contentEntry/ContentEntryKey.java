/*
 * Identifies a content entry by its single contentEntryId. BaseEntityKey reaches the id through
 * getPrimaryId and setPrimaryId, and getComponents exposes it as a name/value pair. The setter
 * marks the key dirty. Because the field is transient under FIELD access, the id is not written as
 * an XML element of the key.
 */
package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ContentEntryKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = ContentEntryKey.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ContentEntryKey extends BaseEntityKey implements IContentEntryKey {
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "contentEntryKey";
	public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
	public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContentEntryKey";

	@XmlTransient
	private String contentEntryId = null;

	/**
	 * The no-argument form leaves the id null.
	 */
	public ContentEntryKey() {
		super();
	}

	/**
	 * Assigns directly, so unlike the setter it does not call markDirty.
	 */
	public ContentEntryKey(String contentEntryId) {
		super();
		this.contentEntryId = contentEntryId;
	}

	public QName getKeyedEntityQName() {
		return ContentEntry.ENTITY_QNAME;
	}

	@Override
	@Key
	public void setContentEntryId(String contentEntryId) throws PropertyValidationException {
		this.contentEntryId = contentEntryId;
		markDirty();
	}

	@Override
	public String getContentEntryId() {
		return this.contentEntryId;
	}

	public String[][] getComponents() {
		// A single pair whose value may be null.
		String[][] components = { { "contentEntryId", this.contentEntryId } };
		return components;
	}

	protected String getPrimaryId() {
		return getContentEntryId();
	}

	/**
	 * Routes through the setter so markDirty runs.
	 */
	protected void setPrimaryId(String primaryId) throws PropertyValidationException {
		setContentEntryId(primaryId);
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}

}
