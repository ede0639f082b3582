/*
 * Holds one menu set: an id, a description, a last-updated time and an ordered list of menu
 * options, bound to XML by field access in the order id, description, options, last-updated. The
 * id also serves as the key, since getKey wraps it in a new MenuSetKey and setKeyProperties copies
 * it back from one. The id and description getters turn null into an empty string, and
 * getMenuOptions searches the option list by menu id. PopulateMenuSet passes the static QName to
 * look up the menu set server.
 */
package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This entity is used to store the definition of a menu set, made up of
 * a list of menu options.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuSet", namespace = "http://www.lorvemex.com/retail", propOrder =
{
    "menuSetId",
    "description",
    "menuOptionsList",
    "lastUpdated"
})
@XmlRootElement(name = "menuSet", namespace = "http://www.lorvemex.com/retail")
public class MenuSet
implements IMenuSet, ITimestampedEntity
{
    
  private static final Logger
    logger = Logger.getLogger(MenuSet.class);
  
  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;
  
  /** name of the entity */
  public final static String ENTITY_NAME = "menuSet";

  /** QName of the entity */
  public final static QName ENTITY_QNAME = 
    new QName(
        "http://www.lorvemex.com/retail",
        ENTITY_NAME, 
        "retail");
    
  /** data type of the entity */
  public final static String ENTITY_DATA_TYPE_NAME =
    "lorvemex.mfc.MenuSet";

  /** data type of the entity */
  public final static IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(
        ENTITY_DATA_TYPE_NAME,
        IMenuSet.class.getName());
    
  // maximum lengths of string fields
  /** Maximum length of the menu set id. */
  public static final int MAX_MENU_SET_ID_LENGTH = 30;
  /** Maximum length of the menu set description. */
  public static final int MAX_DESCRIPTION_LENGTH = 40;
  
  /** Date/time of last update. */
  private Date lastUpdated = null;  

  /** Menu set id. */           
  private String menuSetId = null;
  
  /** Menu set description */
  private String description = null;
  
  /** Menu options that exist in this menu set */ 
  @XmlElement(name = "menuOptions", type = MenuOptions.class)
  private List<IMenuOptions> menuOptionsList = new ArrayList<IMenuOptions>();

  /** Used to enable the storage of transient data. */
  @XmlTransient()
  private String id = null;
      
  // Stores the Date reference as given, so later changes to the caller's Date object also show
  // through getLastUpdated.
  @Override
  @Required
  public void setLastUpdated(Date value) throws
  PropertyValidationException
  {
    this.lastUpdated = value;
  }

  /**
   * {@inheritDoc}
   */
  public Date getLastUpdated()
  {
    return this.lastUpdated;
  }
    
  // The body stores the value without checks; the 1 to 30 character limit and the required and key
  // rules appear only as annotations.
  @Required
  @Key
  @ValidateString(maxLength = MAX_MENU_SET_ID_LENGTH, minLength = 1)
  public void setMenuSetId(String menuSetId) throws PropertyValidationException
  {
    this.menuSetId = menuSetId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getMenuSetId()
  {
    // Null becomes an empty string here, but getKey reads the raw field, so a key built before the
    // id is set holds null.
    return menuSetId == null ? "" : menuSetId;
  }
      
  @Override
  @Required
  @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength = 1)
  public void setDescription(String description) throws PropertyValidationException
  {
    this.description = description;
  }

  /**
   * {@inheritDoc}
   */
  public String getDescription()
  {
    return description == null ? "" : description;
  }
    
  @Required
  public void setMenuOptionsList(List<IMenuOptions> menuOptionsList) throws
  PropertyValidationException {
    // A null argument is replaced with a new empty list so the getters can iterate without a null
    // check; a non-null list is kept as the same object, not copied.
    this.menuOptionsList =
      menuOptionsList != null ? menuOptionsList : new ArrayList<IMenuOptions>();
  }
  
  @Override
  public List<IMenuOptions> getMenuOptionsList() {
    // Returns the live list, so adding to it changes this menu set; PopulateMenuSet fills its
    // options this way before saving.
    return menuOptionsList;
  }
  
  public IMenuOptions getMenuOptions(String menuId) {
    
    if (StringUtils.isEmpty(menuId) ||
        menuOptionsList == null || menuOptionsList.size() == 0) {
      return null;
    }
    
    for (IMenuOptions options : menuOptionsList) {
      
      // Matching is exact and case-sensitive, e.g. "SALE" finds the SALE option but "sale" does
      // not; with duplicate ids the first in list order wins.
      if (options.getMenuId().equals(menuId)) {
        return options;
      }
    }

    return null;    
  }

  @Override
  public IMenuSetKey getKey()
  {
    // A new key is built on each call from the current id, so it does not follow later changes to
    // this set.
    return new MenuSetKey(menuSetId);
  }
    
  @Override
  public void setKeyProperties(IMenuSetKey key)
  {
    // Assigns the field directly rather than through setMenuSetId.
    this.menuSetId = key.getMenuSetId();
  }
    
  public String getId() {
    // This id is transient for XML, so it is not written out with the menu set.
    return this.id;
  }
  
  public void setId(String id) {
    this.id = id;
  }
    
  public IApplicationProcessDataType getEntityDataType()
  {
    return ENTITY_DATA_TYPE;
  }

  @Override
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
