package com.lorvemex.mfc.group;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.utilities.Logger;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * A Group bound to the entity name locationGroup. Its data type is keyed to the ILocationGroup
 * interface, so process data of this type may hold any ILocationGroup. The list data type is plain
 * java.util.List.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationGroup", namespace = "http://www.lorvemex.com/retail", propOrder = {})
@XmlRootElement(name = "locationGroup", namespace = "http://www.lorvemex.com/retail")
public class LocationGroup extends Group implements ILocationGroup
{
  private static final Logger logger = Logger.getLogger(LocationGroup.class);

  // /////////////////////////////////////////////////////////////////////
  // Static Variables
  // /////////////////////////////////////////////////////////////////////
  private static final long serialVersionUID = 1L;

  /**
   * The name of the LocationGroup entity.
   */
  public static final String ENTITY_NAME = "locationGroup";

  /**
   * A qualified name for this object by namespace URI and ENTITY_NAME.
   */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");

  /**
   * The name that is used to identify the LocationGroup as an application
   * process data type
   */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.mfc.group.LocationGroup";

  /**
   * An application process data type for this object.
   */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE = new ApplicationProcessDataType(
      ENTITY_DATA_TYPE_NAME, ILocationGroup.class.getName());

  /**
   * The name of Location Group lists.
   */
  public static final String LOCATION_GROUP_LIST_NAME = "com.lorvemex.mfc.group.LocationGroupList";

  /**
   * An application process data type for Location Group lists.
   */
  public static final IApplicationProcessDataType LOCATION_GROUP_LIST = new ApplicationProcessDataType(LOCATION_GROUP_LIST_NAME, List.class.getName());


  /* (non-Javadoc)
   * @see com.lorvemex.core.entity.AbstractEntity#getEntityQName()
   */
  @Override
  public QName getEntityQName()
  {
    // Returns the locationGroup name rather than the one inherited from Group.
    return ENTITY_QNAME;
  }

}
