/*
 * Holds one content entry (last-update time, URL, id and status) as a JAXB-mapped entity. Fields
 * are bound directly and written in the propOrder sequence, while the transient id stays out of
 * XML. The URL and id getters return an empty string when unset, but getKey wraps the raw id
 * field, so a key can still carry null. setKeyProperties copies the id back from a key, and
 * ContentEntryDBServer loads, saves and deletes instances of this class.
 */
package com.lorvemex.mfc.contentEntry;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ContentEntry", namespace = "http://www.lorvemex.com/retail", propOrder = { "lastUpdated", "url", "contentEntryId", "status" })
@XmlRootElement(name = ContentEntry.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class ContentEntry implements IContentEntry,  ITimestampedEntity {
	private static final Logger logger = Logger.getLogger(ContentEntry.class);
	private static final long serialVersionUID = 1L;
	public static final String ENTITY_NAME = "contentEntry";
    public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
    public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.ContentEntry";
    // The data type pairs the type name with the IContentEntry interface name, not with this
    // class.
    public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType( ENTITY_DATA_TYPE_NAME, IContentEntry.class.getName());

	private Date lastUpdated=null;
	private String url=null;
	private String contentEntryId=null;
	// New entries start ACTIVE, and purge only removes entries that have been set to INACTIVE.
	private ContentEntryStatus status = ContentEntryStatus.ACTIVE;
	
	// The transient id is kept separately from contentEntryId and is not part of the key.
	@XmlTransient
	private String id=null;
	
	@Override
	public void setLastUpdated(Date lastUpdated) throws PropertyValidationException {
		this.lastUpdated = lastUpdated;

	}

	public Date getLastUpdated() {
		return this.lastUpdated;	
	}

	@Override
	public void setUrl(String url) throws PropertyValidationException {
		this.url = url;

	}

	@Override
	public String getUrl() {
		return (this.url == null ? "" : this.url);
	}
	
	@Key
	public void setContentEntryId(String contentEntryId) throws PropertyValidationException {
		this.contentEntryId = contentEntryId;
	}

	public String getContentEntryId() {
		return (this.contentEntryId == null ? "" : this.contentEntryId);
	}
	
	@Override
	public void setStatus(ContentEntryStatus status) throws PropertyValidationException {
		this.status = status;
	}

	@Override
	public ContentEntryStatus getStatus() {
		return status;
	}

	public IContentEntryKey getKey() {
		// Reads the field rather than getContentEntryId, so an entry with no id yields a key
		// holding null rather than "".
		return new ContentEntryKey(this.contentEntryId);
	}
	
	public void setKeyProperties(IContentEntryKey key) {
		// Assigns the field directly, bypassing the setter; a null key throws
		// NullPointerException.
		this.contentEntryId = key.getContentEntryId();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public QName getEntityQName() {
		return ENTITY_QNAME;
	}
		
}
