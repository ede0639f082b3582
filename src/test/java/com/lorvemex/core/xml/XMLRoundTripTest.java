/*
 * Checks that the XML serializer and deserializer carry entities of several packages through XML
 * and back: alert types with mixed trigger subtypes and communication options, users with a card
 * and email details, locations with an address and template key, and roles and menus. roundTrip
 * writes an entity, reads it back, checks the class, then serializes twice more to prove the
 * output is stable. Each test then checks the fields that matter for its entity. The user test
 * calls the utilities directly so that it can look inside the raw XML.
 */
package com.lorvemex.core.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.group.GroupKey;
import com.lorvemex.mfc.address.Address;
import com.lorvemex.mfc.alert.EmailAlertCommunicationOption;
import com.lorvemex.mfc.alert.IAlertCommunicationOption;
import com.lorvemex.mfc.alertType.AlertType;
import com.lorvemex.mfc.alertType.ApplicationLogAlertTrigger;
import com.lorvemex.mfc.alertType.IAlertTrigger;
import com.lorvemex.mfc.alertType.SystemEventLogAlertTrigger;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationTemplateKey;
import com.lorvemex.mfc.menu.ExecuteProcessMenuItem;
import com.lorvemex.mfc.menu.Menu;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IPrivilegeKey;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.PrivilegeKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.EmailDetails;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserCard;
import com.lorvemex.test.TestHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Entities of several packages are written by the XML serializer and read back, as the root element names them, to
 * equal entities.
 */
class XMLRoundTripTest
{
    @BeforeAll
    static void home()
    {
        // Sets up the test home once for the class, before any serializer is used.
        TestHome.init();
    }

    /**
     * Write and read an entity; what is read back is written and read again to the same XML (the first read may
     * complete the entity, as Location names the template references of its parts).
     */
    private static Object roundTrip(Object entity) throws Exception
    {
        IXMLSerializerUtil serializer = XMLSerializerUtil.getInstance();
        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();
        // Nothing tells the deserializer which type to expect; it works this out from the XML
        // alone.
        Object back = deserializer.createFromXML(serializer.getXML(entity));
        assertSame(entity.getClass(), back.getClass());
        String xml = serializer.getXML(back);
        // The XML of the first read is compared with that of a second read, not with the original
        // XML, which lets the first read fill in values; after that the output must not change.
        assertEquals(xml, serializer.getXML(deserializer.createFromXML(xml)));
        return back;
    }

    @Test
    void alertTypeWithItsTriggersAndCommunicationOptions() throws Exception
    {
        AlertType alertType = new AlertType();
        alertType.setAlertTypeId("LOWSTOCK");
        alertType.setDescription("Low stock");
        ApplicationLogAlertTrigger logTrigger = new ApplicationLogAlertTrigger();
        logTrigger.setAlertTriggerId("T1");
        logTrigger.setLogLevel("SEVERE");
        SystemEventLogAlertTrigger eventTrigger = new SystemEventLogAlertTrigger();
        eventTrigger.setAlertTriggerId("T2");
        eventTrigger.setEventTypeId("StartUp");
        List<IAlertTrigger> triggers = new ArrayList<IAlertTrigger>();
        triggers.add(logTrigger);
        triggers.add(eventTrigger);
        // Two different trigger subclasses in one list check that each element keeps its own type.
        alertType.setTriggers(triggers);
        EmailAlertCommunicationOption email = new EmailAlertCommunicationOption();
        email.setEmailAddress("stock@example.com");
        List<IAlertCommunicationOption> options = new ArrayList<IAlertCommunicationOption>();
        options.add(email);
        alertType.setCommunicationOptions(options);

        AlertType back = (AlertType) roundTrip(alertType);
        // List order must survive, with the log trigger first and the event trigger second.
        assertTrue(back.getTriggers().get(0) instanceof ApplicationLogAlertTrigger);
        assertTrue(back.getTriggers().get(1) instanceof SystemEventLogAlertTrigger);
    }

    @Test
    void userWithCardAndEmailDetailsKeepsThePasswordEncrypted() throws Exception
    {
        User user = new User();
        user.setUserId("jsmith");
        UserCard card = new UserCard();
        card.setPAN("6331101234567890");
        user.setUserCard(card);
        EmailDetails emailDetails = new EmailDetails();
        emailDetails.setEmailAddress("jsmith@example.com");
        emailDetails.setEmailAccountPassword("s3cret-pass");
        user.setEmailDetails(emailDetails);

        String xml = XMLSerializerUtil.getInstance().getXML(user);
        // The password never appears as plain text in the XML, yet it reads back unchanged.
        assertFalse(xml.contains("s3cret-pass"));
        IUser back = (IUser) XMLDeserializerUtil.getInstance().createFromXML(xml);
        // The id was set in lower case and comes back upper-cased.
        assertEquals("JSMITH", back.getUserId());
        assertEquals("6331101234567890", back.getUserCard().getPAN());
        assertEquals("s3cret-pass", back.getEmailDetails().getEmailAccountPassword());
    }

    @Test
    void locationWithAddressAndTemplate() throws Exception
    {
        Location<?> location = new Location<>();
        location.setLocationId("STORE1");
        location.setDescription("High Street");
        Address address = new Address();
        address.setPostCode("AB1 2CD");
        location.setLocationAddress(address);
        // Only the template key is given, and its id is what must survive.
        location.setTemplateKey(new LocationTemplateKey("SHOPS"));

        Location<?> back = (Location<?>) roundTrip(location);
        assertEquals("AB1 2CD", back.getLocationAddress().getPostCode());
        assertEquals("SHOPS", back.getTemplateKey().getTemplateId());
    }

    @Test
    void roleWithPrivilegesAndMenuWithItems() throws Exception
    {
        Role role = new Role();
        role.setRoleId("MANAGER");
        role.setDescription("Store manager");
        // GroupKey takes three parts, and the second one is read back as the group id.
        role.setGroupKey(new GroupKey("region", "NORTH", "RETAIL"));
        Set<IPrivilege> privileges = new HashSet<IPrivilege>();
        // Privileges are held in a set, so the size check after reading is exact with a single
        // element.
        privileges.add(new Privilege("SALES"));
        role.setPrivileges(privileges);
        Set<IPrivilegeKey> userDefined = new HashSet<IPrivilegeKey>();
        // User-defined privileges are held as keys rather than as privilege entities.
        userDefined.add(new PrivilegeKey("REFUNDS"));
        role.setUserDefinedPrivileges(userDefined);
        Role backRole = (Role) roundTrip(role);
        assertEquals("NORTH", backRole.getGroupKey().getGroupId());
        assertEquals(1, backRole.getPrivileges().size());

        Menu menu = new Menu();
        menu.setMenuId("MAIN");
        menu.setName("Main menu");
        ExecuteProcessMenuItem item = new ExecuteProcessMenuItem();
        item.setElementId("SALE");
        item.setProcessId("Sale");
        // The item is added through the list that getSubMenuList returns, since no setter is used.
        menu.getSubMenuList().add(item);
        Menu backMenu = (Menu) roundTrip(menu);
        assertEquals(1, backMenu.getSubMenuList().size());
    }
}
