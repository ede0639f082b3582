package com.lorvemex.mfc.rules;

import com.lorvemex.core.entities.BaseEntityComplexKey;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateString;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Implementation of IRuleSetKey. 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="RuleSetKey", namespace="http://www.lorvemex.com/retail" )
@XmlRootElement(name="ruleSetKey", namespace="http://www.lorvemex.com/retail")
public class RuleSetKey extends BaseEntityComplexKey
  implements IRuleSetKey
{
  /**
   * Changing this value stops previously serialized keys from deserializing.
   */
  private static final long serialVersionUID = 1;

  /** The name of this entity */
  public static final String ENTITY_NAME = "ruleSetKey";
  /** The QName of this entity */
  public static final QName ENTITY_QNAME = new QName("http://www.lorvemex.com/retail", ENTITY_NAME, "retail");
  /** The name of this entity's data type */ 
  public static final String ENTITY_DATA_TYPE_NAME = "lorvemex.core.rules.RuleSetKey";
  /** The rule set id of the rule set */
  @XmlAttribute
  private String ruleSetId = null;
  /** The geographical region in which this applies */
  @XmlElement(name="regionId", type=GroupKey.class)
  private IGroupKey regionKey = new GroupKey();

  /**
   * Default constructor. Needed for serialization.
   */
  public RuleSetKey()
  {
  }


  /**
   * Complex key constructor.
   *
   * @param ruleSetId The rule set id. <CODE>Must not be null</CODE>.
   * @param regionKey The region key.
   */
  public RuleSetKey(String ruleSetId, IGroupKey regionKey)
  {
    // Unlike the setters, this constructor does no validation and does not call markDirty().
    // RuleSet.getKey() can pass a null ruleSetId here.
    this.ruleSetId = ruleSetId;
    this.regionKey = regionKey;
  }

  @Override
  public QName getKeyedEntityQName()
  {
    // Names the keyed RuleSet entity; getEntityQName() returns the key's own QName.
    return RuleSet.ENTITY_QNAME;
  }

  /**
   * Sets the rule set id.
   *
   * @param ruleSetId   The rule set id.
   * @throws PropertyValidationException if the ruleSetId is invalid.
   * @see #ruleSetId
   */
  @Required
  @Key
  @ValidateString(maxLength=RuleSet.MAX_RULE_SET_ID_LENGTH, minLength=1)
  public void setRuleSetId(String ruleSetId)
    throws PropertyValidationException
  {
    this.ruleSetId = ruleSetId;
    // Each setter flags the key as changed after it stores the new value.
    markDirty();
  }

  /**
   * Gets the rule set id.
   *
   * @return Returns the rulesetid.
   * @see #ruleSetId
   */
  @Override
  public String getRuleSetId()
  {
    // Returns null if the id was never set, unlike RuleSet.getRuleSetId(), which returns "".
    return ruleSetId;
  }

  /**
   * Sets the regionKey.
   *
   * @param regionKey   The regionKey.
   * @throws PropertyValidationException if the regionKey is invalid.
   * @see #regionKey
   */
  @Required
  @Key
  public void setRegionKey(IGroupKey regionKey)
    throws PropertyValidationException
  {
    this.regionKey = regionKey;
    markDirty();
  }

  /**
   * Gets the regionKey.
   *
   * @return Returns the region key.
   * @see #regionKey
   */
  @Override
  public IGroupKey getRegionKey()
  {
    return regionKey;
  }


  /**
   * {@inheritDoc}
   */
  public String[][] getComponents()
  {
    // String.valueOf turns a null regionKey into "null" rather than throwing. A null ruleSetId is
    // passed through unchanged.
    String returnVal [][] = {{"ruleSetId", ruleSetId},
        {"regionKey", String.valueOf(regionKey)}};
    return returnVal;
  }

  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
