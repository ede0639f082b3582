/*
 * Saves a country with one province, then runs five actions through the script runner in one JSON
 * script. These are an ISO alpha-2 test for XX, the alpha-2 list, the same test for GB, filling a
 * location's country code from its locale, and formatting an amount in euros. Results are read
 * from the runner's printed output and from the process data it keeps by type name. A second
 * script asks for the provinces of the saved country with a blank entry allowed.
 */
package com.lorvemex.mfc.countryCode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.ISimpleListElement;
import com.lorvemex.core.localisation.Locale;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.localisation.LocaleStrings;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.countryCode.ICountryCodeKey;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.province.IProvince;
import com.lorvemex.mfc.province.Province;
import com.lorvemex.test.ScriptTest;

import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;

import org.junit.jupiter.api.Test;

/**
 * A7: ISO countries, provinces of a country, the country code of a location and currency amounts, through the
 * script runner.
 */
class CountryAndCurrencyActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "CountryCodes", "CountryCallingCodes" };
    }

    @Test
    @SuppressWarnings("unchecked")
    void countriesProvincesLocationsAndAmounts() throws Exception
    {
        CountryCode country = new CountryCode();
        country.setCountryId("GBR");
        country.setISOCountryCode("GB");
        country.setDescription(new LocaleStrings("United Kingdom"));
        Province province = new Province();
        province.setProvinceId("SCT");
        province.setName(new LocaleStrings("Scotland"));
        country.setProvinces(Arrays.<IProvince> asList(province));
        // The country is stored before the script runs, since the later checks expect GB to pass
        // and the location to get GBR.
        EntityServerProxy.getServer(CountryCode.ENTITY_QNAME).save(country);
        Location location = new Location();
        location.setLocationId("L1");
        // The location has a UK locale and no country code, so InitLocationCountryCodeAction must
        // derive GBR from the locale.
        location.setLocaleKey(new LocaleKey(java.util.Locale.UK));

        // The two %s slots are filled with the XML of the location and of the UK locale, in that
        // order, so both objects travel inside the script as data items.
        String printed = run("""
            [{"action": "com.lorvemex.mfc.countryCode.actions.TestISOCountryAlpha2Action",
              "data": [{"type": "lorvemex.mfc.Alpha2CountryCode", "data": "XX"}]},
             {"action": "com.lorvemex.mfc.countryCode.actions.GetISOCountryAlpha2ListAction", "data": []},
             {"action": "com.lorvemex.mfc.countryCode.actions.TestISOCountryAlpha2Action",
              "data": [{"type": "lorvemex.mfc.Alpha2CountryCode", "data": "GB"}]},
             {"action": "com.lorvemex.mfc.countryCode.actions.InitLocationCountryCodeAction",
              "data": [{"type": "lorvemex.mfc.Location", "data": %s}]},
             {"action": "com.lorvemex.mfc.currency.actions.FormatCurrencyValue",
              "data": [{"type": "lorvemex.coreUI.UserLocale", "data": %s},
                       {"type": "lorvemex.mfc.CurrencyId", "data": "EUR"}, {"type": "Long", "data": 123456}]}]
            """.formatted(xml(location), xml(new Locale(java.util.Locale.UK))));
        assertTrue(printed.contains("TestISOCountryAlpha2Action: Fail"), printed);
        assertTrue(printed.contains("TestISOCountryAlpha2Action: Success"), printed);
        assertTrue(printed.contains("InitLocationCountryCodeAction: Success"), printed);
        // The alpha-2 list is left in the process data under the list type name, and the second
        // script overwrites that same entry.
        List<SelectItem> countries = (List<SelectItem>) data("lorvemex.coreUI.List");
        assertEquals("AD", countries.get(0).getLabel());
        assertEquals("GBR", ((ICountryCodeKey) ((ILocation) data("lorvemex.mfc.Location")).getCountryCodeKey()).getCountryId());
        // The Long 123456 is in minor units: 123456 / 100 gives 1234.56, shown with the UK
        // grouping comma and the euro sign.
        assertEquals("€1,234.56", data("String"));

        run("""
            [{"action": "com.lorvemex.mfc.countryCode.actions.GetProvinceListFromCountry",
              "data": [{"type": "lorvemex.mfc.CountryCode", "data": %s}, {"type": "lorvemex.coreUI.ListAllowBlank", "data": true}]}]
            """.formatted(xml(country)));
        List<ISimpleListElement<?>> provinces = (List<ISimpleListElement<?>>) data("lorvemex.coreUI.List");
        // With ListAllowBlank true the blank entry comes first, so one province gives a size of 2
        // with Scotland at index 1.
        assertEquals(2, provinces.size());
        assertEquals("Scotland", provinces.get(1).getDescription());
    }
}
