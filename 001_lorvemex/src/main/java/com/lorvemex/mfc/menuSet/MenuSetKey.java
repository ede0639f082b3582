/*
 * Identifies a menu set by its id alone and points back to MenuSet through getKeyedEntityQName,
 * while getEntityQName names the key type itself. The id starts as an empty string, not null.
 * setMenuSetId marks the key dirty and setPrimaryId goes through it, but the constructor stores
 * the id without marking. The id field is transient for XML, so under field access it is not
 * written as an element of its own.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.BaseEntityKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * The key of the MenuSet entity, made up of the menu set id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuSetKey", namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "menuSetKey", namespace = "http://www.lorvemex.com/retail")
public class MenuSetKey
extends BaseEntityKey
implements IMenuSetKey
{
  
  /** The serial version UID. */
  private static final long serialVersionUID = 1L;
  
  /** name of the entity */
  public final static String ENTITY_NAME = "menuSetKey";

  /** QName of the entity */
  public final static QName ENTITY_QNAME =
    new QName(
        "http://www.lorvemex.com/retail",
        ENTITY_NAME,
        "retail");

  /** Data Type of the entity. */
  public final static String ENTITY_DATA_TYPE_NAME =
    "lorvemex.mfc.MenuSetKey";

  /** data type of the entity */
  public final static IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(
        ENTITY_DATA_TYPE_NAME,
        IMenuSetKey.class.getName());

  /** Menu set id. */
  @XmlTransient()
  private String menuSetId = "";

  /**
   * Constructor.
   */
  public MenuSetKey()
  {
  }
  
  /**
   * Constructor that accepts IMenuSet id.
   */
  public MenuSetKey(String menuSetId)
  {
    // May receive null, as MenuSet.getKey passes its raw field.
    this.menuSetId = menuSetId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public QName getKeyedEntityQName()
  {
    return MenuSet.ENTITY_QNAME;
  }
  
  @Required()
  @Key()
  @ValidateString(maxLength = MenuSet.MAX_MENU_SET_ID_LENGTH, minLength = 1)
  public void setMenuSetId(String menuSetId) throws PropertyValidationException
  {
    this.menuSetId = menuSetId;
    // Flags the changed id through the base class after each assignment.
    markDirty();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMenuSetId()
  {
    return this.menuSetId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[][] getComponents()
  {
    // One name/value pair, e.g. {{"menuSetId", "POS"}} for the POS key.
    String[][] components = {{"menuSetId", menuSetId}};

    return components;
  }
  
  /**
  * {@inheritDoc}
  */
  protected String getPrimaryId()
  {
    // The primary id is the menu set id, as the key has no other part.
    return getMenuSetId();
  }
  
  /**
   * {@inheritDoc}
   */
  protected void setPrimaryId(String primaryId) throws PropertyValidationException
  {
    // Routed through setMenuSetId so a primary-id change is also marked dirty.
    setMenuSetId(primaryId);
  }
  
  /**
   * {@inheritDoc}
   */
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
