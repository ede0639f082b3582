package com.lorvemex.mfc.user;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationKey;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Specific location which is associated with MFC user
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssociatedLocationRestriction", namespace = "http://www.lorvemex.com/retail", propOrder = {
    "startDate",
    "endDate",
    "locationKey",
    "userKey" })
@XmlRootElement(name = AssociatedLocationRestriction.ENTITY_NAME, namespace = "http://www.lorvemex.com/retail")
public class AssociatedLocationRestriction implements IAssociatedLocationRestriction {

  /**
   * The <code>Logger</code> for this class.
   */
  private static final Logger logger = Logger.getLogger(AssociatedLocationRestriction.class);

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * The name of the entity that this class represents.
   */
  public static final String ENTITY_NAME = "associatedLocationRestriction";

  /**
   * The qualified name of the entity that this class represents.
   */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  /**
   * Used for deserialising the entity (within <code>ApplicationProcessData</code>).
   */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.user.AssociatedLocationRestriction";

  /**
   * The data type associated with the entity.
   */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IAssociatedLocationRestriction.class.getName());

  /**
   * The start date
   */
  private Date startDate = null;

  /**
   * The end date
   */
  private Date endDate = null;

  /**
   * locationKey
   */
  @XmlElement(name = "locationId", type = LocationKey.class)
  private ILocationKey locationKey = null;

  /**
   * userKey
   */
  @XmlElement(name = "userId", type = UserKey.class)
  private IUserKey userKey = null;

  /**
   * Set the start date for this location
   */
  public void setStartDate(Date startDate) throws PropertyValidationException {
    // Stored as given: null is accepted and there is no check against endDate, even though
    // PropertyValidationException is declared.
    this.startDate = startDate;
  }

  /**
   * Get the start date
   * 
   * @return Returns the startDate.
   */
  @Override
  public Date getStartDate() {
    // Returns the stored mutable Date itself, so a caller that changes it changes this entity.
    return startDate;
  }

  /**
   * Set the end date for this location
   */
  public void setEndDate(Date endDate) throws PropertyValidationException {
    // Stored as given, with no check that it falls after startDate.
    this.endDate = endDate;
  }

  /**
   * Get the end date
   * 
   * @return Returns the endDate.
   */
  @Override
  public Date getEndDate() {
    return endDate;
  }

  /**
   * Set the location key
   * 
   * @param locationKey the location key
   * @throws PropertyValidationException
   */
  public void setLocationKey(ILocationKey locationKey) throws PropertyValidationException {
    // Serialized as element "locationId". The concrete LocationKey type is named because the field
    // is declared as an interface.
    this.locationKey = locationKey;
  }

  /**
   * Get the locationKey
   */
  @Override
  public ILocationKey getLocationKey() {
    return locationKey;
  }

  /**
   * Set the user key
   */
  public void setUserKey(IUserKey userKey) throws PropertyValidationException {
    // Serialized as element "userId" through the concrete UserKey type, following the same rule as
    // the location key.
    this.userKey = userKey;
  }

  /**
   * Get the userKey
   */
  public IUserKey getUserKey() {
    return userKey;
  }

  /**
   * {@inheritDoc}
   */
  public QName getEntityQName() {
    // Every instance reports the same QName, which matches the root element name and namespace
    // used for XML binding.
    return ENTITY_QNAME;
  }

}
