package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * CostCentre.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostCentre", namespace = "http://www.lorvemex.com/retail", propOrder = { 
  "costCentreGroupKey", "costCentreId", "lastUpdated", "name" })
@XmlRootElement(name = "costCentre", namespace = "http://www.lorvemex.com/retail")
public class CostCentre implements ICostCentre, ITimestampedEntity
  {
  private static final Logger logger = Logger.getLogger(CostCentre.class);
  
  private static final long serialVersionUID = 1L;

  public static final String ENTITY_NAME = "costCentre";
  // The "retail" prefix and namespace match those declared in package-info, so marshalled elements
  // use the same prefix.
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
  
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CostCentre";
  
  // Binds the data type name to the ICostCentre interface rather than this class.
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, ICostCentre.class.getName());
  
  /** The maximum length of the cost centre ID */
  public static final int MAX_COST_CENTRE_ID_LENGTH = 20;
  
  /** The maximum length of the name */
  public static final int MAX_NAME_LENGTH = 40;
  
  private Date lastUpdated = null;
  
  private String costCentreId = null;
  
  private String name = null;
  
  /**
   * Cost Centre Group Key.
   */    
  @XmlElement(name = "groupId", type = GroupKey.class)  
  private IGroupKey costCentreGroupKey = new GroupKey();
  
  /* Transient */
  
  @XmlTransient
  private String id = null;
  
  
  @Override  
  public void setLastUpdated(Date date) throws PropertyValidationException {
    lastUpdated = date;
  }
  @Override 
  public Date getLastUpdated() {
    return lastUpdated;
    }

  @Override 
  @Key
  @ValidateString(maxLength=MAX_COST_CENTRE_ID_LENGTH)
  public void setCostCentreId(String newCostCentreId) throws PropertyValidationException
    {
    costCentreId = newCostCentreId;
    }
  
  @Override
  public String getCostCentreId()
    {
    // Returns the empty string when no ID is set, so callers never see null here. getKey reads the
    // field directly, so a key built before an ID is set holds null.
    return costCentreId == null ? "" : costCentreId;
    }
  
  /**
   * Set the cost centre name.
   * @param newName
   * @throws PropertyValidationException
   */
  @Override 
  @ValidateString(maxLength = MAX_NAME_LENGTH)
  public void setName(String newName) throws PropertyValidationException {
    name = newName;
  }

  /**
   * Get the cost centre name.
   * @return Name
   */
  @Override 
  public String getName() {
    // Like the ID getter, this maps an unset name to the empty string.
    return name == null ? "" : name;
  }
  
  /**
   * setCostCentreGroupKey.
   * @param groupKey key.
   * @throws PropertyValidationException error
   */
  public void setCostCentreGroupKey(IGroupKey groupKey) throws PropertyValidationException
    {
    costCentreGroupKey = groupKey;
    }

  /**
   * getCostCentreGroupKey.
   * @return Key.
   */
  public IGroupKey getCostCentreGroupKey()
    {
    return costCentreGroupKey;
    }
  

  @Override
  public ICostCentreKey getKey()
    {
    return new CostCentreKey(costCentreId);
    }

  @Override
  public void setKeyProperties(ICostCentreKey key)
    {
    // Writes the field directly rather than through setCostCentreId, so the maximum length check
    // on that setter is not applied. A null key throws NullPointerException.
    costCentreId = key.getCostCentreId();    
    }
  
  /**
   * Get the unique ID field.
   * @return ID
   */
  public String getId()
    {
    // id is marked @XmlTransient, so it is not written to XML and comes back null after an
    // unmarshalling round trip.
    return id;
    }

  /**
   * Set the ID.
   * @param newId ID to set
   */
  public void setId(String newId)
    {
    id = newId;
    }
  
  /**
   * Get the cost centre entity data type.
   * @return the IApplicationProcessData object type
   */
  public IApplicationProcessDataType getEntityDataType()
  {
    return ENTITY_DATA_TYPE;
  }  
  
  /**
   * Cost centre QName.
   * @return the QName
   */
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
  
  
  } // end class
