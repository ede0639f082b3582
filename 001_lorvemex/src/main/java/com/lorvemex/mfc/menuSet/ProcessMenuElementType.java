package com.lorvemex.mfc.menuSet;

import com.lorvemex.core.entities.PropertyValidationException;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * This entity is used to represent the link of a menu element type to
 * an application process.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessMenuElementType", namespace = "http://www.lorvemex.com/retail",
         propOrder = "processId")
@XmlRootElement(name = "processMenuElementType", namespace = "http://www.lorvemex.com/retail")
public class ProcessMenuElementType
extends BaseMenuElementType
implements IProcessMenuElementType
{
  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;
  
  /** name of the entity */
  public final static String ENTITY_NAME = "processMenuElementType";

  /** QName of the entity */
  public final static QName ENTITY_QNAME =
    new QName(
        "http://www.lorvemex.com/retail",
        ENTITY_NAME,
        "retail");
  
  /** Process id */
  private String processId = null;
  
  /**
   * No checks are applied: null is accepted, and getProcessId returns it as is, unlike the MenuSet
   * getters.
   */
  @Override
  public void setProcessId(String processId)
    throws PropertyValidationException
  {
      // One instance may sit in several option lists, so a later change here shows in all of them.
      this.processId = processId;
  }

  /**
   * {@inheritDoc}
   */
  public String getProcessId()
  {
    return processId;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
