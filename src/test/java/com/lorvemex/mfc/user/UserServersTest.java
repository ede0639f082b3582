/*
 * Saves users and the entities linked to them through servers looked up by entity QName, then
 * checks lookups, listings, exports and purges against the tables named in tables(). Helpers build
 * unsaved users whose employee and short ids derive from the user id, save roles carrying one
 * privilege of each kind, and save locations in a region group. ids() reduces listed rows to
 * sorted user ids, so assertions ignore row order. Each test saves its own data and reads it back
 * through the same servers.
 */
package com.lorvemex.mfc.user;

import static com.lorvemex.mfc.group.GroupServerTest.CITY;
import static com.lorvemex.mfc.group.GroupServerTest.NORTH;
import static com.lorvemex.mfc.group.GroupServerTest.SOUTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.IntegerValueFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ExportCriteria;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IPurgeableServer;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.servers.PageInfo;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.ILocationTargetedExportServer;
import com.lorvemex.mfc.location.Location;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IPrivilegeKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.PrivilegeKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.mfc.team.Team;
import com.lorvemex.mfc.team.TeamKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.status.IUserStatusServer;
import com.lorvemex.mfc.user.status.SignOnStatus;
import com.lorvemex.mfc.user.status.UserStatus;
import com.lorvemex.mfc.user.userBiometricData.UserBiometricData;
import com.lorvemex.mfc.user.userBiometricData.UserBiometricDataDBServer;
import com.lorvemex.mfc.user.userBiometricDataType.UserBiometricDataType;
import com.lorvemex.mfc.user.userBiometricDataType.UserBiometricDataTypeKey;
import com.lorvemex.mfc.userPreference.PreferenceKey;
import com.lorvemex.mfc.userPreference.UserPreference;
import com.lorvemex.mfc.userPreference.UserPreferenceKey;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The servers of users and of what belongs to a user, as the program finds them by entity name.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
class UserServersTest extends DatabaseTest
{
    // Every table the servers below read or write, including Groups and Locations, which the
    // region filters and exports use.
    @Override
    protected String[] tables()
    {
        return new String[] { "Users", "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions",
                              "UserTemplates", "UserTemplateRoles", "Roles", "RoleUserDefinedPrivileges",
                              "RoleProcessPrivileges", "Locations", "Teams", "EmailAccountSettings", "UserStatus",
                              "UserBiometricData", "UserBiometricDataTypes", "UserPreferences", "Groups" };
    }

    // Finds the server registered for an entity's QName; callers cast it to the server interface
    // they need.
    private static IServer server(javax.xml.namespace.QName entity) throws Exception
    {
        return EntityServerProxy.getServer(entity);
    }

    private static IUserServer users() throws Exception
    {
        return (IUserServer) server(User.ENTITY_QNAME);
    }

    // Builds a user without saving it. The employee id is E plus the id and the short id is S plus
    // the id, so user smith gets Esmith and Ssmith; the roles array may be empty.
    private static User user(String id, String surname, String location, IRoleKey... roles) throws Exception
    {
        User user = new User();
        user.setUserId(id);
        user.getUserName().setSurname(surname);
        user.setLocationKey(new LocationKey(location));
        user.setEmployeeId("E" + id);
        user.setShortId("S" + id);
        user.setRoles(new HashSet<IRoleKey>(Arrays.asList(roles)));
        return user;
    }

    // Sorting makes the result independent of the order in which the server lists rows.
    private static List<String> ids(List<IKeyedListElement> rows)
    {
        List<String> ids = new ArrayList<String>();
        for (IKeyedListElement row : rows)
        {
            ids.add(((IUserKey) row.getKey()).getUserId());
        }
        Collections.sort(ids);
        return ids;
    }

    // Holds a single text filter on the named field; a null join id leaves it without a join,
    // while other calls pass UserRoles as the join id.
    private static ListCriteria filter(String id, String value, String joinId)
    {
        ListCriteria criteria = new ListCriteria();
        TextValueFilter filter = new TextValueFilter(id, value);
        filter.setJoinId(joinId);
        criteria.getFilters().add(filter);
        return criteria;
    }

    @Test
    void usersAreStoredFoundByTheirIdsListedAndDeleted() throws Exception
    {
        // The role is only referred to by key; no Role row is saved in this test.
        IRoleKey clerk = new RoleKey("CLERK", NORTH);
        UserTemplate template = new UserTemplate();
        template.setTemplateId("CLERKS");
        template.getTemplate().setRoles(new HashSet<IRoleKey>(Arrays.asList(clerk)));
        ((User) template.getTemplate()).setCardSignOnOnly(true);
        IUserTemplateServer templates = (IUserTemplateServer) server(UserTemplate.ENTITY_QNAME);
        templates.save(template);
        IUserServer server = users();
        User smith = user("smith", "Smith", "L1", clerk);
        smith.setTemplateKey(new UserTemplateKey("CLERKS"));
        smith.setSingleSignOnUserId("sso-smith");
        smith.setPassword("digest-of-smith");
        // Saved as smith, the user is later found under SMITH.
        server.save(smith);
        User jones = user("jones", "jones", "L2");
        jones.getUserCard().setPAN("4000002");
        server.save(jones);

        assertTrue(server.load(new UserKey("SMITH"), LockType.READ_LOCK).getCardSignOnOnly(), "from the template");
        // The employee id set as Esmith is found when asked for as ESMITH, while the short id is
        // matched as Ssmith.
        assertEquals("SMITH", server.loadForEmployeeId("ESMITH", LockType.READ_LOCK).getUserId());
        assertEquals("SMITH", server.loadForShortId("Ssmith", LockType.READ_LOCK).getUserId());
        assertEquals("SMITH", server.loadForSSOUserId("sso-smith", LockType.READ_LOCK).getUserId());
        // loadForAnyId finds JONES by its short id alone.
        assertEquals("JONES", server.loadForAnyId("Sjones", LockType.READ_LOCK).getUserId());
        assertEquals("JONES", server.loadForPAN("4000002", LockType.READ_LOCK).getUserId());
        // An unknown short id gives null rather than an exception.
        assertNull(server.loadForShortId("nobody", LockType.READ_LOCK));
        assertEquals("digest-of-smith", server.getUserPasswordDigest("SMITH"));
        assertEquals("", server.getUserPasswordDigest("JONES"), "no password");

        // JONES was saved with surname jones, yet the filter value Jones matches it.
        assertEquals(Arrays.asList("JONES"), ids(server.listAll(filter("Surname", "Jones", null))));
        ListCriteria page = new ListCriteria();
        // With two users saved, this page holds one row, and it is SMITH's, as the next two
        // asserts check.
        page.setPageInfo(new PageInfo(1, 1));
        List<IKeyedListElement> second = server.listAll(page);
        assertEquals(1, second.size());
        assertEquals("Smith", second.get(0).getData().get("userName.surname"));
        // listByTemplate is found on the server's own class by reflection and called with null
        // criteria.
        assertEquals(Arrays.asList("SMITH"), ids((List<IKeyedListElement>) server.getClass()
                        .getMethod("listByTemplate", String.class, IListCriteria.class).invoke(server, "CLERKS", null)));
        assertEquals(Arrays.asList("SMITH"), ids(server.listByRoleKey(clerk)));
        // The template server also finds CLERKS by the role its template user carries.
        assertEquals(1, templates.listByRoleKey(clerk).size());
        assertEquals("CLERKS", ((IKeyedListElement) templates.listAll(null).get(0)).getData().get("templateId"));

        // After the delete, checkExists for the same key is false.
        server.delete(new UserKey("JONES"));
        assertFalse(server.checkExists(new UserKey("JONES")));
    }

    @Test
    void aCardSavedForOneUserIsTakenFromAnother() throws Exception
    {
        IUserServer server = users();
        User smith = user("smith", "Smith", "L1");
        smith.getUserCard().setPAN("4000001");
        server.save(smith);
        User jones = user("jones", "Jones", "L1");
        jones.getUserCard().setPAN("4000001");
        // SMITH holds the PAN first; saving JONES with the same PAN moves it, so loadForPAN points
        // at JONES and SMITH's card PAN becomes empty.
        server.save(jones);
        assertEquals("JONES", server.loadForPAN("4000001", LockType.READ_LOCK).getUserId());
        assertEquals("", server.load(new UserKey("SMITH"), LockType.READ_LOCK).getUserCard().getPAN());
    }

    // Saves a role in the NORTH group with an authorisation level, one user-defined privilege key
    // and one process privilege, and returns its key.
    private static IRoleKey role(String id, int level, String userDefined, String process) throws Exception
    {
        Role role = new Role();
        role.setRoleId(id);
        role.setGroupKey(NORTH);
        role.setAuthorisationLevel(level);
        role.setUserDefinedPrivileges(new HashSet<IPrivilegeKey>(Arrays.asList(new PrivilegeKey(userDefined))));
        role.setPrivileges(new HashSet<IPrivilege>(Arrays.asList(new Privilege(process))));
        server(Role.ENTITY_QNAME).save(role);
        return role.getKey();
    }

    @Test
    void usersAreListedByTheirPrivilegesLevelsRegionsAndAssociatedLocations() throws Exception
    {
        IRoleKey low = role("LOW", 5, "U-LOW", "P-LOW");
        IRoleKey high = role("HIGH", 9, "U-HIGH", "P-HIGH");
        // Only L1 is saved as a location; L2 and the associated L9 never are.
        saveLocation("L1", NORTH);
        IUserServer server = users();
        User both = user("both", "Both", "L1", low, high);
        AssociatedLocationRestriction restriction = new AssociatedLocationRestriction();
        restriction.setLocationKey(new LocationKey("L9"));
        // A restriction to L9 starting at the epoch, the only associated location any user here
        // has.
        restriction.setStartDate(new Date(0));
        both.setAssociatedLocationRestrictions(new ArrayList<IAssociatedLocationRestriction>(Arrays.asList(restriction)));
        server.save(both);
        server.save(user("low", "Low", "L2", low));
        server.save(user("none", "None", "L1"));

        // BOTH holds levels 5 and 9 and gets 9; NONE has no roles and gets 0.
        assertEquals(9, server.getUserAuthorisationLevel("BOTH"));
        assertEquals(0, server.getUserAuthorisationLevel("NONE"));
        // listByPrivilege matches both kinds: U-LOW is a user-defined privilege and P-HIGH a
        // process privilege.
        assertEquals(Arrays.asList("BOTH", "LOW"), ids(server.listByPrivilege(filter("PrivilegeId", "U-LOW", "UserRoles"))));
        assertEquals(Arrays.asList("BOTH"), ids(server.listByPrivilege(filter("PrivilegeId", "P-HIGH", null))));
        // The two narrower listings each match one kind only: U-HIGH among user-defined privileges
        // and P-LOW among process privileges.
        assertEquals(Arrays.asList("BOTH"), ids(server.listByUserDefinedPrivilege(filter("PrivilegeId", "U-HIGH", "UserRoles"))));
        assertEquals(Arrays.asList("BOTH", "LOW"), ids(server.listByProcessPrivilege(filter("PrivilegeId", "P-LOW", null))));

        ListCriteria level = new ListCriteria();
        level.getFilters().add(new IntegerValueFilter("AuthorisationLevel", 5));
        // Level 5 matches LOW only; BOTH, whose roles reach 9, is left out.
        assertEquals(Arrays.asList("LOW"), ids(server.listAllWithPrivilegeLevel(level)));
        ListCriteria region = filter("GroupId", "North", null);
        // The North region takes BOTH and NONE, whose L1 is in NORTH; LOW's L2 has no saved
        // location.
        assertEquals(Arrays.asList("BOTH", "NONE"), ids(server.listAllWithPrivilegeLevel(region)));
        // Adding the L9 filter narrows the same criteria to BOTH, the user with that restriction.
        region.getFilters().add(new TextValueFilter("AssociatedLocationId", "L9"));
        assertEquals(Arrays.asList("BOTH"), ids(server.listAllWithPrivilegeLevel(region)));
        assertEquals(Arrays.asList("BOTH"), ids(server.listByAssociatedLocation(filter("AssociatedLocationId", "L9", null))));
    }

    @Test
    void usersAreListedWithWhatBelongsToThemAndExportedForALocation() throws Exception
    {
        // Saves the NORTH, SOUTH and CITY groups that the three locations below are put in.
        GroupServerTest.saveAll(false);
        saveLocation("L1", NORTH);
        saveLocation("L2", SOUTH);
        saveLocation("L3", CITY);
        Team team = new Team();
        team.setTeamId("T1");
        team.setName("Tills");
        server(Team.ENTITY_QNAME).save(team);
        IUserServer server = users();
        User smith = user("smith", "Smith", "L1");
        smith.getEmailDetails().setEmailAddress("smith@shop.example");
        smith.setTeamKey(new TeamKey("T1"));
        server.save(smith);
        server.save(user("jones", "Jones", "L2"));
        server.save(user("city", "City", "L3"));
        EmailAccountSettings settings = new EmailAccountSettings();
        settings.setUserId("SMITH");
        settings.setEmailAddress("smith@shop.example");
        settings.setStatus(EmailAccountSettingsStatus.SUSPENDED);
        server(EmailAccountSettings.ENTITY_QNAME).save(settings);
        // A sign-on status and a biometric row are saved for SMITH and JONES only, so the L2
        // listings have one row each.
        for (String id : new String[] { "SMITH", "JONES" })
        {
            UserStatus status = new UserStatus();
            status.setUserId(id);
            status.setStatus(SignOnStatus.SIGNED_ON);
            server(UserStatus.ENTITY_QNAME).save(status);
            UserBiometricData data = new UserBiometricData();
            data.setUserKey(new UserKey(id));
            data.setBiometricDataTypeKey(new UserBiometricDataTypeKey("FINGER"));
            data.setBiometricData(new byte[] { 1, 2 });
            server(UserBiometricData.ENTITY_QNAME).save(data);
        }

        // CITY at L3 has no email settings row, so the settings status column comes back null.
        List<IKeyedListElement> email = server.listWithEmailDetails(filter("LocationId", "L3", null));
        assertEquals(Arrays.asList("CITY"), ids(email));
        assertNull(email.get(0).getData().get("EmailAccountSettings:status"), "no settings");
        email = server.listWithEmailDetails(filter("UserId", "SMITH", null));
        assertEquals("SUSPENDED", email.get(0).getData().get("EmailAccountSettings:status"));
        // Only SMITH has a team, so the member list holds that user alone, with the team's name
        // joined in.
        List<IKeyedListElement> members = server.listTeamMembers(new ListCriteria());
        assertEquals(Arrays.asList("SMITH"), ids(members));
        assertEquals("Tills", members.get(0).getData().get("Teams:name"));
        List<IKeyedListElement> statuses = ((IUserStatusServer) server(UserStatus.ENTITY_QNAME))
                        .listByLocation(filter("LocationId", "L2", null));
        // L2 holds only JONES, so a single status row is found.
        assertEquals(1, statuses.size());
        assertEquals(SignOnStatus.SIGNED_ON, statuses.get(0).getData().get("status"));
        List<IKeyedListElement> data = ((UserBiometricDataDBServer) server(UserBiometricData.ENTITY_QNAME))
                        .listByLocation(filter("LocationId", "L2", null));
        assertEquals(1, data.size());
        assertEquals("JONES", data.get(0).getData().get("userKey.userId"));

        // The user server also serves location-targeted exports, and each row carries the user's
        // XML under the XML key.
        ILocationTargetedExportServer exports = (ILocationTargetedExportServer) server;
        ExportCriteria<ILocationKey> export = new ExportCriteria<ILocationKey>();
        export.setTargetScope(new LocationKey("L2"));
        List<String> exported = new ArrayList<String>();
        // The export to L2 yields one row, the XML of JONES, the only user there.
        exports.exportForLocation(null, export).forEach(row -> exported.add((String) row.getData().get("XML")));
        assertEquals(1, exported.size());
        assertTrue(exported.get(0).contains("JONES"));

        // For a location, the users of the locations in its region, above it and below it.
        List<IKeyedListElement> rows = new ArrayList<IKeyedListElement>();
        // For L1 the export takes SMITH and CITY at L3, and leaves out JONES at SOUTH's L2.
        exports.exportForLocation(null, "XML", null, null, new LocationKey("L1")).forEach(rows::add);
        assertEquals(Arrays.asList("CITY", "SMITH"), ids(rows));
    }

    // Saves a location with only its id and region group key.
    private static void saveLocation(String id, IGroupKey region) throws Exception
    {
        Location location = new Location();
        location.setLocationId(id);
        location.setRegionGroupKey(region);
        server(Location.ENTITY_QNAME).save(location);
    }

    @Test
    void emailSettingsAreFilteredAndPurgedAndTypesAndPreferencesStored() throws Exception
    {
        IServer settingsServer = server(EmailAccountSettings.ENTITY_QNAME);
        EmailAccountSettings settings = new EmailAccountSettings();
        settings.setUserId("SMITH");
        settings.setEmailAddress("smith@shop.example");
        settings.setCheckOnLogin(true);
        settingsServer.save(settings);
        ListCriteria onLogin = filter("UserId", "SMITH", null);
        // Both filters must match: user SMITH and the check-on-login flag set true.
        onLogin.getFilters().add(new BooleanValueFilter("CheckEmailOnLogin", Boolean.TRUE));
        assertEquals(1, settingsServer.listAll(onLogin).size());
        // A cut-off at the epoch purges nothing, while one a minute ahead purges the row just
        // saved, whose key then no longer exists.
        assertEquals(0, ((IPurgeableServer) settingsServer).purge(new Date(0)));
        assertEquals(1, ((IPurgeableServer) settingsServer).purge(new Date(System.currentTimeMillis() + 60000)));
        assertFalse(settingsServer.checkExists(new EmailAccountSettingsKey("SMITH", "smith@shop.example")));

        UserBiometricDataType type = new UserBiometricDataType();
        type.setTypeId("FINGER");
        // The description is stored per locale, and the list row reports the English text.
        type.getDescription().setString("Finger print", Locale.ENGLISH);
        IServer types = server(UserBiometricDataType.ENTITY_QNAME);
        types.save(type);
        assertEquals("Finger print", ((IKeyedListElement) types.listAll(null).get(0)).getData().get("description"));

        UserPreference preference = new UserPreference();
        preference.setUserId("SMITH");
        // Preferences form a map keyed by PreferenceKey, so the same key pair reads the value back
        // after load.
        preference.setPreference(new PreferenceKey("till", "drawer"), "left");
        IServer preferences = server(UserPreference.ENTITY_QNAME);
        preferences.save(preference);
        assertEquals("left", ((UserPreference) preferences.load(new UserPreferenceKey("SMITH"), LockType.READ_LOCK))
                        .getPreferences().get(new PreferenceKey("till", "drawer")));
        assertEquals(1, preferences.listAll(null).size());
    }
}
