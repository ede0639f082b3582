package com.lorvemex.mfc.costCentre;

import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * costCentre Key.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CostCentreKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "costCentreKey", namespace = "http://www.lorvemex.com/retail")
public class CostCentreKey extends BaseEntityKey implements ICostCentreKey
  {

  private static final long serialVersionUID = 1L;

  public static final String ENTITY_NAME = "costCentreKey";
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
  
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.CostCentreKey";
  
  
  /* No need to marshall this one. The ID is returned as part of the CostCentre object if the client 
   * wants it */

  @XmlTransient
  private String costCentreId = "";


  /**
   * Construct an empty Key to use when deserialising it.
   */
  public CostCentreKey()
    {
    }

  /**
   * Fill the transient fields.
   * @param newcostCentreId the ID we want
   */
  public CostCentreKey(String newcostCentreId)
    {
    // Unlike the setter, this constructor neither validates the length nor marks the key dirty.
    costCentreId = newcostCentreId;
    }

  @Override
  public QName getKeyedEntityQName() {
    return CostCentre.ENTITY_QNAME;
  }

  /**
   * minLength 0 accepts the empty string, which is also the field's initial value.
   */
  @Override  
  @Key
  @ValidateString(maxLength = CostCentre.MAX_COST_CENTRE_ID_LENGTH, minLength = 0)  
  public void setCostCentreId(String newCostCentreId) throws PropertyValidationException
    {
    costCentreId = newCostCentreId;
    // Marks the key dirty after every change, including a change to the same value.
    markDirty();
    }
  @Override  
  public String getCostCentreId()
    {
    // Returns "" for a key from the no-argument constructor, and whatever was passed for the other
    // constructor, including null.
    return costCentreId;
    }

  @Override  
  public String[][] getComponents()
    {
    // A single name and value pair. The name matches the property name, and the value is passed as
    // held, so it may be null if the key was built with null.
    final String[][] components = { { "costCentreId", costCentreId } };

    return components;
    }

  /**
   * Get the primary ID field.
   * @return The ID string
   */
  protected String getPrimaryId()
    {
    return getCostCentreId();
    }

  /**
   * Set the Primary ID field.
   * @param newId ID value to set
   * @throws PropertyValidationException If the ID is not valid for the reflected property
   */
  protected void setPrimaryId(String newId) throws PropertyValidationException
    {
    // Goes through setCostCentreId, so the length validation and markDirty both apply to primary
    // ID changes.
    setCostCentreId(newId);
    }

  @Override
  public QName getEntityQName() {
    return ENTITY_QNAME;  
  }
  
  }
