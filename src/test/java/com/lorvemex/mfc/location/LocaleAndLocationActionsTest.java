/*
 * Stores a location with purge details, a device SERVER01 at that location and an e-mail
 * configuration for it, then runs five script actions in one script and checks the process data
 * they leave. The loaded location, device, e-mail configuration and purge details are expected to
 * be the records saved here. Setting the default locale changes static state, so it is reset after
 * each test.
 */
package com.lorvemex.mfc.location;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.localisation.LocaleUtils;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.mfc.device.Device;
import com.lorvemex.mfc.device.IDevice;
import com.lorvemex.mfc.location.purge.IPurgeAgeDetails;
import com.lorvemex.mfc.location.purge.IPurgeDetails;
import com.lorvemex.mfc.location.purge.PurgeAgeDetails;
import com.lorvemex.mfc.location.purge.PurgeDetails;
import com.lorvemex.test.ScriptTest;

import java.util.Collection;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A12: the default locale, location keys, and the location, e-mail configuration and purge details of the service
 * device (Service.DeviceID of the home), through the script runner.
 */
class LocaleAndLocationActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Locations", "RestaurantAreas", "Devices", "LocationEmailConfigurations" };
    }

    @AfterEach
    void resetLocale()
    {
        // The script sets the default locale to fr-FR; null is passed back after each test so that
        // value does not carry into other tests.
        LocaleUtils.setDefaultLocale(null);
    }

    @Test
    @SuppressWarnings("unchecked")
    void serviceLocationDetails() throws Exception
    {
        Location<?> location = new Location<>();
        location.setLocationId("L1");
        // The location's own purge details are cast to the concrete class to set a default age of
        // 30.
        PurgeDetails purge = (PurgeDetails) location.getPurgeDetails();
        purge.setDefaultPurgeAge(30);
        PurgeAgeDetails alerts = new PurgeAgeDetails();
        alerts.setPurgeEntityQName(new QName("http://www.lorvemex.com/retail", "alert"));
        alerts.setPurgeAge(7);
        // One per-entity age of 7, keyed by the alert entity's QName.
        purge.setEntityPurgeAges(Map.<QName, IPurgeAgeDetails> of(alerts.getPurgeEntityQName(), alerts));
        EntityServerProxy.getServer(Location.ENTITY_QNAME).save(location);
        Device device = new Device();
        device.setDeviceId("SERVER01");
        device.setLocationKey(new LocationKey("L1"));
        EntityServerProxy.getServer(Device.ENTITY_QNAME).save(device);
        LocationEmailConfiguration configuration = new LocationEmailConfiguration("L1");
        configuration.setSmtpHost("smtp.example");
        EntityServerProxy.getServer(LocationEmailConfiguration.ENTITY_QNAME).save(configuration);

        // Actions run in order: set the locale, make a key for L9, then load the service location,
        // its e-mail configuration and its purge details. The L9 key is unrelated to the stored
        // L1.
        String printed = run("""
            [{"action": "com.lorvemex.mfc.locale.actions.SetDefaultLocaleAction",
              "data": [{"type": "lorvemex.coreUI.Locale", "data": "fr-FR"}]},
             {"action": "com.lorvemex.mfc.location.actions.CreateLocationKeyAction",
              "data": [{"type": "lorvemex.mfc.LocationId", "data": "L9"}]},
             {"action": "com.lorvemex.mfc.location.actions.LoadServiceLocationAction", "data": []},
             {"action": "com.lorvemex.mfc.location.actions.LoadServiceLocationEmailConfigurationAction", "data": []},
             {"action": "com.lorvemex.mfc.location.actions.LoadLocationPurgeDetailsAction", "data": []}]
            """);
        // The fr-FR tag is expected to become Locale.FRANCE.
        assertEquals(java.util.Locale.FRANCE, LocaleUtils.getDefaultLocale());
        assertEquals("L9", ((ILocationKey) data("lorvemex.mfc.LocationKey")).getLocationId());
        assertTrue(printed.contains("LoadServiceLocationAction: Success"), printed);
        assertEquals("L1", ((ILocation) data("lorvemex.mfc.Location")).getLocationId());
        assertEquals("SERVER01", ((IDevice) data("lorvemex.mfc.Device")).getDeviceId());
        assertEquals("smtp.example",
            ((ILocationEmailConfiguration) data("lorvemex.mfc.location.LocationEmailConfiguration")).getSmtpHost());
        assertEquals(30, ((IPurgeDetails) data("lorvemex.mfc.PurgeDetails")).getDefaultPurgeAge());
        // The purge ages come back as a collection; with one entry saved, its first element is the
        // alert entry with age 7.
        assertEquals(7, ((Collection<IPurgeAgeDetails>) data("lorvemex.mfc.PurgeAgeDetails")).iterator().next().getPurgeAge());
    }
}
