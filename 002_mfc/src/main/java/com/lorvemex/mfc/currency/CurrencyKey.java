package com.lorvemex.mfc.currency;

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
 * Key for a currency, holding only the currency id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
         name = "CurrencyKey",
         namespace = "http://www.lorvemex.com/retail")
@XmlRootElement(name = "currencyKey", namespace = "http://www.lorvemex.com/retail")
public class CurrencyKey extends BaseEntityKey implements ICurrencyKey
{
  private static final long serialVersionUID = 1L;

  /**
   * entity name for an entity of type Currency
   */
  public static final String CURRENCY_ENTITY_NAME = "currency";

  /**
   * qualified name for an entity of type Currency
   */
  public static final QName CURRENCY_ENTITY_QNAME =
    new QName(
      "http://www.lorvemex.com/retail",
      CURRENCY_ENTITY_NAME,
      "retail");

  /**
   * entity name for the currency id of an entity of type Currency
   */
  public static final String ENTITY_NAME = "currencyKey";

  /**
   * qualified name for the currency id of an entity of type Currency
   */
  public static final QName ENTITY_QNAME =
    new QName(
      "http://www.lorvemex.com/retail",
      ENTITY_NAME,
      "retail");

  public static final String ENTITY_DATA_TYPE_NAME =
    "lorvemex.mfc.CurrencyKey";

  public static final IApplicationProcessDataType ENTITY_DATA_TYPE =
    new ApplicationProcessDataType(
      ENTITY_DATA_TYPE_NAME,
      ICurrencyKey.class.getName());

  public static final String BASE_CURRENCY_KEY_DATA_NAME =
    "lorvemex.mfc.BaseCurrencyKey";

  public static final IApplicationProcessDataType BASE_CURRENCY_KEY_DATA =
    new ApplicationProcessDataType(
      BASE_CURRENCY_KEY_DATA_NAME,
      ICurrencyKey.class.getName());

  /**
   * Must match the id length limits in Currency, which are 3 and 3.
   */
  public static final int MAX_CURRENCY_ID_LENGTH = 3;
  public static final int MIN_CURRENCY_ID_LENGTH = 3;

  /**
   * Starts as "" rather than null, but the String constructor can still store null.
   */
  @XmlTransient
  private String currencyId = "";

  /**
   * Default constructor.
   */
  public CurrencyKey()
  {
    super();
  }

  /**
   * Constructor for creating a key from an currencyId
   * @param currencyId
   */
  public CurrencyKey(String currencyId)
  {
    super();
    // Stores the id directly, without validation and without markDirty, unlike setCurrencyId.
    this.currencyId = currencyId;
  }

  /**
   * Return the qualified name of the entity that this key refers to
   * @return the qualified name of the entity that this key refers to
   */
  public QName getKeyedEntityQName()
  {
    // Names the Currency entity, which is not this key's own ENTITY_QNAME.
    return CURRENCY_ENTITY_QNAME;
  }

  /**
   * Get the primary ID that makes up this key
   * @return the id as a String
   */
  protected String getPrimaryId()
  {
    return getCurrencyId();
  }

  /**
   * Set the primary id of this key
   * @param primaryId
   * @throws PropertyValidationException
   */
  protected void setPrimaryId(String primaryId)
    throws PropertyValidationException
  {
    setCurrencyId(primaryId);
  }

  /**
   * Set the value of the currencyId
   * @param currencyId
   * @throws PropertyValidationException
   */
  @Required
  @Key
  @ValidateString(
                  maxLength = MAX_CURRENCY_ID_LENGTH,
                  minLength = MIN_CURRENCY_ID_LENGTH)
  public void setCurrencyId(String currencyId)
    throws PropertyValidationException
  {
    this.currencyId = currencyId;
    // Only the setter marks the key dirty; the constructors do not.
    markDirty();
  }

  /**
   * Get the value of the currencyId
   * @return the currency id
   */
  @Override
  public String getCurrencyId()
  {
    return currencyId;
  }

  /**
   * Get the components which make up this key, in this case the currencyId
   */
  public String[][] getComponents()
  {
    // Single component; a null id given to the constructor appears here as null.
    String[][] components =
    {
      { "currencyId", currencyId }
    };
    return components;
  }

  /**
   * Get the qualified name of the entity type that this key is for.
   */
  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }
}
