package com.lorvemex.mfc.rules;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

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
 * Implementation of an IRuleSet.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="RuleSet", namespace="http://www.lorvemex.com/retail",
    propOrder={ "ruleSetEvaluatorProcessId", "name", "lastUpdated", "regionKey", "ruleSetId" })
@XmlRootElement(name="ruleSet", namespace="http://www.lorvemex.com/retail")
public class RuleSet implements IRuleSet, ITimestampedEntity
{
  // Changing this value stops previously serialized RuleSet instances from deserializing.
  private static final long serialVersionUID = 1;

  /** The name of this entity */
  public static final String ENTITY_NAME = "ruleSet";
  /** The QName of this entity */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
  /** The name of this entity's data type */
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.rules.RuleSet";
  /** The data type associated with this entity */
  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(ENTITY_DATA_TYPE_NAME, IRuleSet.class.getName());
  /** The name of the data item that holds a list of this entity */
  public static final String ENTITY_LIST_DATA_NAME = "lorvemex.core.rules.RuleSetList";
  /** The data type associated with lists of this entity */
  public static final IApplicationProcessDataType ENTITY_LIST_DATA =
    new ApplicationProcessDataType(ENTITY_LIST_DATA_NAME, List.class.getName());
  /** The name of the data item that holds the code for this entity */
  public static final String RULE_SET_ID_DATA_NAME = "lorvemex.core.rules.RuleSetId";
  /** The data associated with this entity's code */
  public static final IApplicationProcessDataType RULE_SET_ID_DATA =
    new ApplicationProcessDataType(RULE_SET_ID_DATA_NAME, String.class.getName());
  /** The most number of characters for the code */
  public static final int MAX_RULE_SET_ID_LENGTH = 20;
  /** The most number of characters for the name */
  public static final int MAX_NAME_LENGTH = 30;

  /** The last time this object was updated */
  private Date lastUpdated = null;
  /** The ruleSet id of the rule set */
  private String ruleSetId = null;
  /** The geographical region in which this applies */
  @XmlElement(name="regionId", type=GroupKey.class)
  private IGroupKey regionKey = new GroupKey();
  /** The name of the rule set */
  private String name = null;
  /** The id of the rule set evaluator process in use */
  private String ruleSetEvaluatorProcessId = null;
  /** The id of this rule set */
  @XmlTransient
  private String id = null;

  /**
   * Default constructor. Needed for serialization.
   */
  public RuleSet()
  {
  }

  /**
   * Sets the last updated date for this entity.
   *
   * @param lastUpdated   the last updated date for this entity
   * @throws PropertyValidationException if the lastUpdated cannot be set.
   */
  @Override
  public void setLastUpdated(Date lastUpdated)  throws PropertyValidationException
  {
    // The caller's Date is stored by reference, so later changes to that object show up here.
    this.lastUpdated = lastUpdated;
  }
  
  /**
   * Gets the last updated date for this entity.
   *
   * @return the last updated date for this entity
   */
  public Date getLastUpdated()
  {
    return lastUpdated;
  }
  
  /**
   * Sets the rule set Id
   *
   * @param ruleSet   The rule set Id
   * @throws PropertyValidationException if the ruleSet cannot be set.
   */
  @Override
  @Required
  @Key
  @ValidateString(maxLength=MAX_RULE_SET_ID_LENGTH)
  public void setRuleSetId(String ruleSet)  throws PropertyValidationException
  {
    // The body does no checking and stores null as is; the required, key and length rules are
    // declared only by the annotations.
    this.ruleSetId = ruleSet;
  }

  /**
   * 
   * @return The rule set id
   */
  @Override
  public String getRuleSetId()
  {
    // Reads null as "", so callers never get null here.
    return ruleSetId == null ? "" : ruleSetId;
  }
  
  /**
   * Sets the regionKey
   *
   * @param regionKey  The key of the region to set
   * @throws PropertyValidationException if regionKey cannot be set.
   * @see #regionKey
   */
  @Override
  @Required
  @Key
  public void setRegionKey(IGroupKey regionKey)
    throws PropertyValidationException
  {
    // Null is stored as is and replaces the default empty GroupKey; getKey() then passes the null
    // on.
    this.regionKey = regionKey;
  }

  /**
   * Gets the regionKey
   *
   * @return The region key.
   * @see #regionKey
   */
  @Override
  public IGroupKey getRegionKey()
  {
    // Returns the stored instance, not a copy, so changes made through it alter this entity.
    return regionKey ;
  }


  /**
   * Sets the name of the rule set.
   *
   * @param name The name of the rule set
   * @throws PropertyValidationException if the name cannot be set.
   */
  @Override
  @ValidateString(maxLength=MAX_NAME_LENGTH, minLength=1)
  public void setName(String name)
    throws PropertyValidationException
  {
    this.name = name;
  }

  /**
   * Gets the name of the rule set.
   *
   * @return the name
   */
  @Override
  public String getName()
  {
    // A name that was never set reads back as "".
    return name == null ? "" : name;
  }


  /**
   * Sets the rule set evaluator process id used by the rule set.
   *
   * @param ruleSetProcess  The id of the rule set evaluator process.
   * @throws PropertyValidationException if ruleSetProcess cannot be set.
   * @see #ruleSetEvaluatorProcessId
   */
  @Override
  public void setRuleSetEvaluatorProcessId(String ruleSetProcess)
    throws PropertyValidationException
  {
    this.ruleSetEvaluatorProcessId = ruleSetProcess;
  }

  /**
   * Gets the rule set evaluator process id
   *
   * @return The rule set evaluator process id
   * @see #ruleSetEvaluatorProcessId
   */
  @Override
  public String getRuleSetEvaluatorProcessId()
  {
    // Reads null as "", like the other string getters.
    return ruleSetEvaluatorProcessId == null ? "" : ruleSetEvaluatorProcessId;
  }

  /**
   * Returns the rule set key.
   * 
   * @return The key. Never <CODE>null</CODE>
   */
  @Override
  public IRuleSetKey getKey()
  {
    // Built from the raw fields, so the key can carry a null ruleSetId even though getRuleSetId()
    // reads it as "". The key shares this entity's regionKey instance.
    return new RuleSetKey(ruleSetId, regionKey);
  }

  /**
   * Sets the properties associated with this keyed entity.
   * 
   * @param key The rule set key. Must not be <CODE>null</CODE>
   */
  @Override
  public void setKeyProperties(IRuleSetKey key)
  {
    // A null key throws NullPointerException. The id, name and other properties are left
    // unchanged.
    ruleSetId = key.getRuleSetId();
    regionKey = key.getRegionKey();
  }

  // The id is marked XmlTransient, so it is not written to or read from the XML. It is also not
  // part of the key.
  public String getId()
  {
    return id;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }

  // The data type names the IRuleSet interface rather than this class.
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
