/*
 * A currency entity made up of a three-character id, description, symbols, denominations, DCC
 * flag, minimum denominations, country key and update time. JAXB maps its fields to XML in
 * propOrder order. Setters carry validation annotations but their bodies only assign values.
 * Getters supply defaults for unset fields: an empty string for text, false for DCC and 1 for the
 * minimums. Symbol lookup falls back from a per-locale symbol to the default symbol, then to
 * ISOCurrencies for the id.
 */
package com.lorvemex.mfc.currency;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.entities.ITimestampedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.ILocale;
import com.lorvemex.core.localisation.Locale;
import com.lorvemex.core.resources.ISOCurrencies;
import com.lorvemex.core.utilities.MapEntry;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.Key;
import com.lorvemex.core.validators.Required;
import com.lorvemex.core.validators.ValidateInteger;
import com.lorvemex.core.validators.ValidateString;
import com.lorvemex.mfc.countryCode.CountryCodeKey;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.denomination.Denomination;
import com.lorvemex.mfc.denomination.DenominationKey;
import com.lorvemex.mfc.denomination.IDenomination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
         name = "Currency",
         namespace = "http://www.lorvemex.com/retail",
         propOrder = { "currencyId",
                      "description",
                      "minimumAcceptedDenomination",
                      "minimumCurrencyDenomination",
                      "enableDCC",
                      "defaultSymbol",
                      "displaySymbol",
                      "localeSymbols",
                      "denominations",
                      "countryCodeKey",
                      "lastUpdated" } )
@XmlRootElement(name = "currency", namespace = "http://www.lorvemex.com/retail")
public class Currency implements ICurrency, ITimestampedEntity
{
  private static final long serialVersionUID = 1L;

  public static final String ENTITY_NAME = "currency";

  // Same QName as the key's entity name, so a Currency and its CurrencyKey name the same entity.
  public static final QName ENTITY_QNAME = CurrencyKey.CURRENCY_ENTITY_QNAME;

  public static final String CURRENCY_DATA_NAME =
    "lorvemex.mfc.Currency";

  // Has the same name and type as CurrencyDataTypes.CURRENCY_DATA.
  public static final IApplicationProcessDataType CURRENCY_DATA =
    new ApplicationProcessDataType(
      CURRENCY_DATA_NAME,
      ICurrency.class.getName());

  public static final String BASE_CURRENCY_DATA_NAME =
    "lorvemex.mfc.BaseCurrency";

  public static final IApplicationProcessDataType BASE_CURRENCY_DATA =
    new ApplicationProcessDataType(
      BASE_CURRENCY_DATA_NAME,
      ICurrency.class.getName());

  public static final String CURRENCIES_LIST_DATA_NAME =
    "lorvemex.maintenance.currency.CurrenciesList";

  // Registered under the List class name, so the element type is not part of the data type.
  public static final IApplicationProcessDataType CURRENCIES_LIST_DATA =
    new ApplicationProcessDataType(
      CURRENCIES_LIST_DATA_NAME,
      List.class.getName());

  // Minimum and maximum are both 3, so a currency id must be exactly three characters.
  public static final int MAX_CURRENCY_ID_LENGTH = 3;
  public static final int MIN_CURRENCY_ID_LENGTH = 3;
  public static final int MAX_DESCRIPTION_LENGTH = 40;
  public static final int MAX_CURRENCY_SYMBOL_LENGTH = 10;

  @XmlElement(required = true)
  private String currencyId = null;

  // Written as repeated "denomination" elements and read back as Denomination objects. It starts
  // empty, so getDenominationsMapEntryArray works on a new instance.
  @XmlElement(
              name = "denomination",
              type = Denomination.class)
  private List<IDenomination> denominations = new ArrayList<IDenomination>();

  @XmlElement(required = true)
  private String description = null;

  private String defaultSymbol = null;

  private String displaySymbol = null;

  // Null whenever there are no locale symbols: setLocaleSymbol resets it to null when its last
  // entry is removed.
  private HashMap<Locale, String> localeSymbols = null;

  // Wrapper types let an unset value stay null; the getters turn null into false or 1.
  private Boolean enableDCC = null;

  private Integer minimumAcceptedDenomination = null;
  private Integer minimumCurrencyDenomination = null;

  // Written as a "countryId" element; it starts as an empty CountryCodeKey rather than null.
  @XmlElement(
              name = "countryId",
              type = CountryCodeKey.class)
  private ICountryCodeKey countryCodeKey = new CountryCodeKey();

  private Date lastUpdated = null;

  // Excluded from XML and not part of the key.
  @XmlTransient
  private String id = null;

  // Built from the JVM default locale using java.util.Currency: the ISO code fills both id and
  // description, and the locale's symbol fills the display symbol. For example, a default locale
  // of en_US gives "USD", "USD" and "$". Validation failures are swallowed, so fields can stay
  // unset. Currency.getInstance throws IllegalArgumentException for a country it does not support,
  // and that is not caught here.
  public static ICurrency getDefault()
  {
    ICurrency currency = new Currency();

    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.Currency javaCurrency =
      java.util.Currency.getInstance(locale);

    try
    {
      currency.setCurrencyId(javaCurrency.getCurrencyCode());
      currency.setDescription(javaCurrency.getCurrencyCode());
      currency.setDisplaySymbol(javaCurrency.getSymbol());
    }
    catch (PropertyValidationException e)
    {
      // Validation failures are ignored
    }

    return currency;
  }

  // The annotations require a three-character value; this body assigns without checking.
  @Override
  @Required
  @Key
  @ValidateString(
                  maxLength = MAX_CURRENCY_ID_LENGTH,
                  minLength = MIN_CURRENCY_ID_LENGTH)
  public void setCurrencyId(String currencyId)
    throws PropertyValidationException
  {
    this.currencyId = currencyId;
  }

  public String getCurrencyId()
  {
    // Returns "" for an unset id, whereas getKey uses the raw field, which can be null.
    return (currencyId == null)
                               ? ""
                               : currencyId;
  }

  @Required
  public void setDenominations(List<IDenomination> denominations)
    throws PropertyValidationException
  {
    this.denominations = denominations;
  }

  public List<IDenomination> getDenominations()
  {
    return denominations;
  }

  // Produces one entry per denomination in list order, keyed by the denomination's key with the
  // denomination as the value; the array length equals the list size.
  public Object[] getDenominationsMapEntryArray()
  {
    MapEntry[] mapEntryArray = new MapEntry[denominations.size()];
    int i = 0;
    Iterator it = denominations.iterator();

    while (it.hasNext())
    {
      MapEntry newMapEntry = new MapEntry();
      IDenomination denomination = (IDenomination)it.next();
      newMapEntry.setKey(denomination.getKey());
      newMapEntry.setValue(denomination);
      mapEntryArray[i++] = newMapEntry;
    }
    return mapEntryArray;
  }

  @Override
  @Required
  @ValidateString(maxLength = MAX_DESCRIPTION_LENGTH, minLength = 1)
  public void setDescription(String description)
    throws PropertyValidationException
  {
    this.description = description;
  }

  public String getDescription()
  {
    return (description == null)
                                ? ""
                                : description;
  }

  @ValidateString(maxLength = MAX_CURRENCY_SYMBOL_LENGTH)
  public void setDefaultSymbol(String defaultSymbol)
    throws PropertyValidationException
  {
    this.defaultSymbol = defaultSymbol;
  }

  public String getDefaultSymbol()
  {
    return (defaultSymbol == null)
                                  ? ""
                                  : defaultSymbol;
  }

  @Override
  @ValidateString(maxLength = MAX_CURRENCY_SYMBOL_LENGTH)
  public void setDisplaySymbol(String displaySymbol)
    throws PropertyValidationException
  {
    this.displaySymbol = displaySymbol;
  }

  public String getDisplaySymbol()
  {
    return (displaySymbol == null)
                                   ? ""
                                   : displaySymbol;
  }

  // A null locale is rejected. An empty symbol removes that locale's entry, and removing the last
  // entry turns the map back to null. For example, setting "US$" and then "" for the same locale
  // leaves no map. Other symbols are stored or replace the previous one. The locale is cast to
  // Locale, so other ILocale implementations fail with ClassCastException.
  public void setLocaleSymbol(
    ILocale locale,
    String symbol)
    throws PropertyValidationException
  {
    if (locale == null)
      throw new PropertyValidationException(
        "localeSymbols",
        null,
        "CannotBeNull",
        "CANNOT_BE_NULL");

    if (StringUtils.isEmpty(symbol))
    {
      if (localeSymbols != null)
      {
        localeSymbols.remove(locale);
        if (localeSymbols.isEmpty())
          localeSymbols = null;
      }
    }
    else
    {
      if (localeSymbols == null)
        localeSymbols = new HashMap<Locale, String>();
      localeSymbols.put(
        (Locale)locale,
        symbol);
    }
  }

  // Returns null for a null locale, an empty map or a locale with no entry.
  public String getLocaleSymbol(ILocale locale)
  {
    if (locale == null)
      return null;
    return (localeSymbols != null)
                                   ? localeSymbols.get(locale)
                                   : null;
  }

  // Copies each locale symbol into a MapEntry and sorts the list by locale description; with no
  // symbols the result is an empty array.
  public MapEntry[] getCurrencySymbolsMap()
  {
    List<MapEntry> list = new ArrayList<MapEntry>();

    if (localeSymbols != null)
    {
      for (Map.Entry<Locale, String> entry : localeSymbols.entrySet())
      {
        MapEntry newMapEntry = new MapEntry();
        newMapEntry.setKey(entry.getKey());
        newMapEntry.setValue(entry.getValue());
        list.add(newMapEntry);
      }
      Collections.sort(list, new SymbolMapComparator());
    }

    return list.toArray(new MapEntry[list.size()]);
  }

  // Compares Map.Entry keys by their locale descriptions. Any pair that is not both Map.Entry
  // compares as equal, which leaves those items in their current order.
  private class SymbolMapComparator implements Comparator
  {
    @Override
    public int compare(
      Object o1,
      Object o2)
    {
      if (!(o1 instanceof Map.Entry) ||
          !(o2 instanceof Map.Entry))
      {
        return 0;
      }
      return ((ILocale)((Map.Entry)o1).getKey()).getDescription()
        .compareTo(((ILocale)((Map.Entry)o2).getKey()).getDescription());
    }
  }

  // A non-empty defaultSymbol wins; otherwise ISOCurrencies is asked using getCurrencyId, which is
  // "" when unset.
  public String getSymbol()
  {
    if (StringUtils.notEmpty(defaultSymbol))
    {
      return defaultSymbol;
    }

    return ISOCurrencies.getSymbol(getCurrencyId());
  }

  // Uses the locale's own symbol when set and non-empty, otherwise falls back to getSymbol.
  public String getSymbol(ILocale locale)
  {
    String symbol = getLocaleSymbol(locale);
    if (StringUtils.isEmpty(symbol))
      symbol = getSymbol();
    return symbol;
  }

  // Wraps the JDK locale in the application's Locale so it can be used as a map key, then applies
  // the same fallback as the ILocale overload.
  public String getSymbol(java.util.Locale locale)
  {
    String symbol = getLocaleSymbol(new Locale(locale));
    if (StringUtils.isEmpty(symbol))
      symbol = getSymbol();
    return symbol;
  }

  public void setEnableDCC(boolean enableDCC)
    throws PropertyValidationException
  {
    // Autoboxing stores a non-null value, so once set the getter no longer falls back to false.
    this.enableDCC = enableDCC;
  }

  public boolean getEnableDCC()
  {
    return (enableDCC == null)
                               ? false
                               : enableDCC.booleanValue();
  }

  // Validation requires at least 1, and the getter also returns 1 when the value was never set.
  @ValidateInteger(minValue = 1)
  public void setMinimumAcceptedDenomination(int minimumAcceptedDenomination)
    throws PropertyValidationException
  {
    this.minimumAcceptedDenomination =
      minimumAcceptedDenomination;
  }

  public int getMinimumAcceptedDenomination()
  {
    return (minimumAcceptedDenomination == null)
                                                ? 1
                                                : minimumAcceptedDenomination
                                                  .intValue();
  }

  // Same rule as the accepted minimum: at least 1, and 1 when unset.
  @ValidateInteger(minValue = 1)
  public void setMinimumCurrencyDenomination(int minimumCurrencyDenomination)
    throws PropertyValidationException
  {
    this.minimumCurrencyDenomination =
      minimumCurrencyDenomination;
  }

  public int getMinimumCurrencyDenomination()
  {
    return (minimumCurrencyDenomination == null)
                                                ? 1
                                                : minimumCurrencyDenomination
                                                  .intValue();
  }

  public void setCountryCodeKey(ICountryCodeKey countryCodeKey)
    throws PropertyValidationException
  {
    this.countryCodeKey = countryCodeKey;
  }

  public ICountryCodeKey getCountryCodeKey()
  {
    return countryCodeKey;
  }

  public void setLastUpdated(Date set)
  {
    lastUpdated = set;
  }

  public Date getLastUpdated()
  {
    return lastUpdated;
  }

  // Builds a new key on every call from the raw id.
  @Override
  public ICurrencyKey getKey()
  {
    return new CurrencyKey(currencyId);
  }

  @Override
  public void setKeyProperties(ICurrencyKey key)
  {
    // Copies the id directly into the field, bypassing setCurrencyId and its annotations.
    currencyId = key.getCurrencyId();
  }

  public String getId()
  {
    return id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public QName getEntityQName()
  {
    return ENTITY_QNAME;
  }

  // Sorts by getMultipleOfUnit ascending, so 50 comes before 100. Equal multiples with different
  // types are ordered by the string form of the type, and only equal multiples with equal types
  // return 0. It is Serializable so it can be serialized together with a sorted collection that
  // uses it.
  static class DenominationComparator
    implements Comparator<DenominationKey>, Serializable
  {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(
      DenominationKey a,
      DenominationKey b)
    {
      if (a.getMultipleOfUnit() > b.getMultipleOfUnit())
        return 1;
      if (a.getMultipleOfUnit() < b.getMultipleOfUnit())
        return -1;
      if ((a.getMultipleOfUnit() == b.getMultipleOfUnit()) &&
          (a.getDenominationType() != b.getDenominationType()))
        return String.valueOf(a.getDenominationType())
          .compareTo(String.valueOf(b.getDenominationType()));
      return 0;
    }
  }
}
