/*
 * Group entity for menu groups: the constructor passes ENTITY_NAME to Group, and getEntityQName
 * reports the matching qualified name in the retail namespace.
 */
package com.lorvemex.mfc.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MenuGroup", namespace = "http://www.lorvemex.com/retail", propOrder = {})
@XmlRootElement(name = "menuGroup", namespace = "http://www.lorvemex.com/retail")
public class MenuGroup extends Group implements IMenuGroup
{
  private static final long serialVersionUID = 1L;


  public MenuGroup()
  {
    // ENTITY_NAME is a compile-time constant, so it can be used here even though it is declared
    // below the constructor.
    super(ENTITY_NAME);
  }

  // /////////////////////////////////////////////////////////////////
  // Variables
  // /////////////////////////////////////////////////////////////////
  /**
   * The name of the entity.
   */
  public static final String ENTITY_NAME = "menuGroup";

  /**
   * A qualified name for this object by namespace URI and ENTITY_NAME.
   */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");


  /*
   * (non-Javadoc)
   *
   * @see com.lorvemex.core.entity.AbstractEntity#getEntityQName()
   */
  public QName getEntityQName()
  {
    // Same namespace and prefix as LocationGroup; only the local part "menuGroup" differs.
    return ENTITY_QNAME;
  }
}
