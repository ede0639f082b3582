/*
 * Checks the upgrade chains run by DBUpgradeManager.upgradeAll on tables built from old mappings.
 * Each test builds an entity's tables with oldTable, which also records a starting version,
 * inserts rows by raw SQL in the old column and XML form, and runs the upgrade. It then reads the
 * recorded version, the columns and indexes from information_schema, and the migrated rows. It
 * often also loads the entity through its server to show that the upgraded row still reads back.
 * The helpers prepare, update, rows and value share the session's raw connection and turn every
 * result into text joined by "|".
 */
package com.lorvemex.core.database.upgrades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.Version;
import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.database.WrappedDBConnection;
import com.lorvemex.core.database.schema.SchemaManager;
import com.lorvemex.core.entities.IEntityKey;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.activityLogEntry.ActivityLogEntry;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.menu.Menu;
import com.lorvemex.mfc.menu.MenuCategory;
import com.lorvemex.mfc.name.Name;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.PrivilegeKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.role.RoleKey;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.UserKey;
import com.lorvemex.mfc.user.UserTemplate;
import com.lorvemex.mfc.user.UserTemplateKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;
import com.lorvemex.test.DatabaseTest;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * The deploy run on tables made at old versions: each entity's upgrade chain brings them to the current mapping.
 */
class DBUpgradeManagerTest extends DatabaseTest
{
    /**
     * The current entity namespace; it forms entity QNames and version names, and mfcXML swaps it
     * for the older mfc namespace.
     */
    private static final String RETAIL = "http://www.lorvemex.com/retail";

    @Override
    protected String[] tables()
    {
        return new String[] { "AccountCredentials", "ActivityLog", "DeviceVersions", "EmailAccountSettings", "Groups",
                              "Locations", "LocationSafes", "RestaurantAreas", "Menus", "RegistrationSerialNumbers",
                              "Roles", "RolePrivileges", "RoleProcessPrivileges", "RoleUserDefinedPrivileges", "Users",
                              "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions", "UserTemplates",
                              "UserTemplateRoles" };
    }

    /** Make the tables of an old mapping and record them at a version. */
    private void oldTable(String resource, String version) throws Exception
    {
        // The mapping is deserialized from a class-path resource and its tables are created. The
        // recorded version need not match the resource's name: activityLogFrom1_4 builds from a
        // 1.11 mapping but records 1.4, and the recorded version is where the chain is expected to
        // start, as rolesFrom2_19_1RunOnlyTheLaterUpgrades shows.
        IEntityMapping mapping = (IEntityMapping) XMLDeserializerUtil.getInstance()
                        .createFromXML(getClass().getClassLoader().getResourceAsStream(resource));
        SchemaManager schema = new SchemaManager();
        schema.ensureSchema(session.getConnection(), mapping);
        schema.setStoredVersion(session.getConnection(), mapping, Version.getInstance(version));
    }

    private PreparedStatement prepare(String sql, Object... values) throws Exception
    {
        // Statements go to the raw JDBC connection under the wrapper, with each value bound by
        // position starting at 1; callers close the statement.
        PreparedStatement statement = ((WrappedDBConnection) session.getConnection()).getConnection()
                        .prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
        {
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }

    private void update(String sql, Object... values) throws Exception
    {
        try (PreparedStatement statement = prepare(sql, values))
        {
            statement.executeUpdate();
        }
    }

    /** The rows of a query, each column as text, columns joined by "|". */
    private List<String> rows(String sql, Object... values) throws Exception
    {
        List<String> rows = new ArrayList<String>();
        try (PreparedStatement statement = prepare(sql, values))
        {
            ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                StringBuilder row = new StringBuilder();
                // getString returns null for SQL NULL, and the StringBuilder appends it as the
                // text "null", as in the expected row "L2|null|-|-|-|-|-|-".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                {
                    row.append(i == 1 ? "" : "|").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private String value(String sql, Object... values) throws Exception
    {
        List<String> rows = rows(sql, values);
        // Only the first row is kept; an empty result gives null, which index() and column() pass
        // on when the index or column does not exist.
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String version(String entity) throws Exception
    {
        // Versions are stored under the QName text of the entity: "{", the retail namespace, "}",
        // then the local name.
        return value("SELECT Version FROM EntityVersions WHERE Entity_Name = ?", "{" + RETAIL + "}" + entity);
    }

    /** The columns of an index in order, or null if the table has no such index. */
    private String index(String table, String index) throws Exception
    {
        // MySQL's GROUP_CONCAT over STATISTICS lists the columns in their order within the index,
        // and the table name is compared in lower case.
        return value("SELECT GROUP_CONCAT(COLUMN_NAME ORDER BY SEQ_IN_INDEX) FROM information_schema.STATISTICS"
                        + " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ? AND INDEX_NAME = ? GROUP BY INDEX_NAME",
                        table.toLowerCase(), index);
    }

    /** The type and nullability of a column, e.g. "varchar(255)|YES", or null if the table has no such column. */
    private String column(String table, String column) throws Exception
    {
        // The two selected values come back through rows() joined as "type|nullable".
        return value("SELECT COLUMN_TYPE, IS_NULLABLE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = DATABASE()"
                        + " AND TABLE_NAME = ? AND COLUMN_NAME = ?", table.toLowerCase(), column);
    }

    /** The XML of an entity as an earlier version wrote it: in the mfc namespace. */
    private static String mfcXML(Object entity) throws Exception
    {
        // Only the namespace URI is swapped; the elements keep the retail prefix, but that prefix
        // is now bound to the mfc namespace.
        return XMLSerializerUtil.getInstance().getXML(entity).replace(RETAIL, "http://www.lorvemex.com/mfc");
    }

    private static Object load(String entity, Object key) throws Exception
    {
        // Loading through the entity server with no lock shows that the upgraded row reads back
        // under the current mapping.
        return ((IServer) EntityServerProxy.getServer(new QName(RETAIL, entity))).load((IEntityKey) key,
                        LockType.NO_LOCK);
    }

    @Test
    void accountCredentialsFrom1_0() throws Exception
    {
        oldTable("com/lorvemex/mfc/accountCredentials/upgrades/AccountCredentials_1_0.xml", "1.0");
        // This row is not expected to survive: after the chain to 1.3 the table is empty.
        update("INSERT INTO AccountCredentials (ID, Account_Credentials_Id, XML) VALUES ('1', 'A1', '<x/>')");

        DBUpgradeManager.upgradeAll();

        assertEquals("1.3", version("accountCredentials"));
        assertEquals(List.of(), rows("SELECT ID FROM AccountCredentials"));
        assertEquals("varchar(20)|YES", column("AccountCredentials", "Device_Id"));
        assertEquals("Account_Credentials_Id,Location_Id,Device_Id", index("AccountCredentials",
                        "AccountCredentialsKeyIdx"));
    }

    @Test
    void activityLogFrom1_4() throws Exception
    {
        oldTable("com/lorvemex/mfc/activityLogEntry/upgradeMappings/ActivityLogEntry_1_11.xml", "1.4");
        // The old table is made to hold XML as NOT NULL long text; after the upgrade, XML is
        // nullable and a compressed XML column sits beside it.
        update("ALTER TABLE ActivityLog MODIFY XML LONGTEXT NOT NULL");
        ActivityLogEntry entry = new ActivityLogEntry();
        entry.setDescription("Old entry");
        // The row keeps the entry's own id and its XML in the mfc namespace, as an earlier version
        // wrote it; loading it after the upgrade must give back its description.
        update("INSERT INTO ActivityLog (ID, Entry_Id, XML) VALUES ('1', ?, ?)", entry.getEntryId(), mfcXML(entry));

        DBUpgradeManager.upgradeAll();

        assertEquals("1.15", version("activityLogEntry"));
        assertEquals("Entry_Entity_Name,Entry_Type,Entry_Date", index("ActivityLog", "ActivityLogEntityIndex"));
        assertEquals("Transaction_Kind,Entry_Entity_Name,Entry_Date",
                        index("ActivityLog", "ActivityLogTransKindIndex"));
        assertEquals("longblob|YES", column("ActivityLog", "XML_Compressed"));
        assertEquals("longtext|YES", column("ActivityLog", "XML"));
        assertEquals("Old entry", ((ActivityLogEntry) load("activityLogEntry", entry.getKey())).getDescription());
    }

    @Test
    void deviceVersionsFrom1_0() throws Exception
    {
        oldTable("com/lorvemex/mfc/device/version/upgrades/DeviceVersion_1.0.xml", "1.0");
        update("INSERT INTO DeviceVersions (ID, Device_Id, Application_Id, XML) VALUES ('1', 'D1', 'POS', '<x/>')");

        DBUpgradeManager.upgradeAll();

        assertEquals("1.1", version("deviceVersion"));
        assertEquals("datetime(3)|NO", column("DeviceVersions", "Calendar_Date"));
        assertEquals("Device_Id,Application_Id,Calendar_Date", index("DeviceVersions", "DeviceVersionsKeyIndex"));
        // The new Calendar_Date column is not nullable, and the existing row is expected to hold
        // the day before the date of the run.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        assertEquals(yesterday.toString(), value("SELECT DATE(Calendar_Date) FROM DeviceVersions"));
    }

    @Test
    void groupsFrom3_14() throws Exception
    {
        oldTable("com/lorvemex/mfc/group/upgrade/Group_3_14.xml", "3.14");
        // The format arguments are the group id and any extra child elements: G1 gets a fasciaId
        // of F1, and G2 gets none.
        String xml = "<retail:group xmlns:retail='" + RETAIL + "'><retail:groupId>%s</retail:groupId>%s</retail:group>";
        update("INSERT INTO Groups (ID, Group_Id, XML) VALUES (?, 'G1', ?)", "1", String.format(xml, "G1",
                        "<retail:fasciaId>F1</retail:fasciaId>"));
        update("INSERT INTO Groups (ID, Group_Id, XML) VALUES (?, 'G2', ?)", "2", String.format(xml, "G2", ""));

        DBUpgradeManager.upgradeAll();

        assertEquals("3.16", version("group"));
        // Fascia_Id is filled from the XML where the element exists and holds "-" otherwise; the
        // new Ext_Reference_Id holds "-" on both rows.
        assertEquals(List.of("G1|F1|-", "G2|-|-"),
                        rows("SELECT Group_Id, Fascia_Id, Ext_Reference_Id FROM Groups ORDER BY Group_Id"));
        assertEquals("varchar(100)|YES", column("Groups", "Ext_Reference_Id"));
    }

    @Test
    void locationsFrom2_2() throws Exception
    {
        oldTable("com/lorvemex/mfc/location/upgrade/Location_2_6.xml", "2.2");
        // L1 is stored in the old mfc store form, with isLive and a priceGroupId whose attributes
        // hold the group's type, hierarchy and variant; L2 is in the retail form with neither.
        update("INSERT INTO Locations (ID, Location_Id, Location_Type, XML) VALUES ('1', 'L1', 'Shop', ?)",
                        "<mfc:store xmlns:mfc='http://www.lorvemex.com/mfc'><mfc:locationId>L1</mfc:locationId>"
                                        + "<mfc:isLive>true</mfc:isLive><mfc:priceGroupId groupTypeId='PRICE'"
                                        + " groupHierarchyId='H' variantGroupId='V' variantGroupTypeId='VT'"
                                        + " variantGroupHierarchyId='VH'>P1</mfc:priceGroupId></mfc:store>");
        update("INSERT INTO Locations (ID, Location_Id, Location_Type, XML) VALUES ('2', 'L2', 'Warehouse', ?)",
                        "<retail:location xmlns:retail='" + RETAIL + "'><retail:locationId>L2</retail:locationId>"
                                        + "</retail:location>");
        // The safe row is inserted with no ID; after the upgrade it carries 1, the ID of L1's
        // Locations row.
        update("INSERT INTO LocationSafes (Location_Id, Safe_Id) VALUES ('L1', 'S1')");

        DBUpgradeManager.upgradeAll();

        assertEquals("2.13.2", version("location"));
        // L1's flag and the attributes of its price group become columns; L2 has a null Is_Live
        // and "-" in each price column.
        assertEquals(List.of("L1|1|P1|PRICE|H|V|VT|VH", "L2|null|-|-|-|-|-|-"), rows("SELECT Location_Id, Is_Live,"
                        + " Price_Group_Id, Price_Group_Type_Id, Price_Group_Hierarchy_Id, Price_Variant_Group_Id,"
                        + " Price_Variant_Group_Type_Id, Price_Variant_Group_Hierarchy_Id FROM Locations ORDER BY ID"));
        assertEquals("1|S1", value("SELECT ID, Safe_Id FROM LocationSafes"));
        assertEquals("Branch_Number", index("Locations", "LocationsBranchIndex"));
    }

    @Test
    void locationsWithStoresStayAt2_12() throws Exception
    {
        oldTable("com/lorvemex/mfc/location/upgrade/Location_2_8.xml", "2.12");
        // The one row has Location_Type 'store'; with it in place, the chain is expected to stop
        // at 2.12.
        update("INSERT INTO Locations (ID, Location_Id, Location_Type, XML) VALUES ('1', 'S1', 'store', '<x/>')");

        DBUpgradeManager.upgradeAll();

        // the failed upgrade leaves the table as it was, and the deploy goes on
        assertEquals("2.12", version("location"));
        assertNull(index("Locations", "LocationsBranchIndex"));
    }

    @Test
    void menusFrom6_11() throws Exception
    {
        oldTable("com/lorvemex/mfc/menu/upgrades/Menu_6_11.xml", "6.11");
        Menu menu = new Menu();
        menu.setMenuId("M1");
        // MenuCatagory is spelt as in the code; after the upgrade the Menu_Catagory column holds
        // the value from this XML.
        menu.setMenuCatagory(MenuCategory.HOSPITALITY);
        update("INSERT INTO Menus (ID, Menu_Id, XML) VALUES (?, 'M1', ?)", "1",
                        XMLSerializerUtil.getInstance().getXML(menu));

        DBUpgradeManager.upgradeAll();

        assertEquals("6.12", version("menu"));
        assertEquals("HOSPITALITY", value("SELECT Menu_Catagory FROM Menus"));
    }

    @Test
    void registrationSerialNumbersFrom1_4() throws Exception
    {
        oldTable("com/lorvemex/mfc/registrationSerialNumber/upgrades/RegistrationSerialNumber1_4.xml", "1.4");
        // The row has no XML, and its Host_Name must keep its value through the change to the
        // column.
        update("INSERT INTO RegistrationSerialNumbers (ID, Device_Id, Host_Name) VALUES (?, 'D1', 'host')", "1");

        DBUpgradeManager.upgradeAll();

        assertEquals("1.5", version("registrationSerialNumber"));
        assertEquals("varchar(255)|YES", column("RegistrationSerialNumbers", "Host_Name"));
        assertEquals("host", value("SELECT Host_Name FROM RegistrationSerialNumbers"));
    }

    @Test
    void rolesFrom2_11() throws Exception
    {
        oldTable("com/lorvemex/mfc/role/upgrade/mapping/Role_2_11.xml", "2.11");
        Role role = new Role();
        role.setRoleId("R1");
        role.setDescription("Manager");
        role.setAuthorisationLevel(95);
        role.getPrivileges().add(new Privilege("lorvemex.pos.EmployeeTransactionAllowed"));
        role.getUserDefinedPrivileges().add(new PrivilegeKey("u.x"));
        // The role's group columns hold "-", and its XML holds one process privilege and one
        // user-defined privilege.
        update("INSERT INTO Roles (ID, Role_Id, Group_Type, Group_Id, Group_Hierarchy_Id, Description,"
                        + " Authorisation_Level, XML) VALUES (?, 'R1', '-', '-', '-', 'Manager', 95, ?)", "1",
                        XMLSerializerUtil.getInstance().getXML(role));
        // The RolePrivileges row is inserted by column position. After the upgrade, its privilege
        // u.x is found in RoleUserDefinedPrivileges and RolePrivileges has no Role_Id column.
        update("INSERT INTO RolePrivileges VALUES ('R1', '-', '-', '-', 'u.x')");

        DBUpgradeManager.upgradeAll();

        assertEquals("2.19.2", version("role"));
        assertNull(column("RolePrivileges", "Role_Id"));
        assertEquals(List.of("R1|u.x"), rows("SELECT Role_Id, Privilege_Id FROM RoleUserDefinedPrivileges"));
        List<String> privileges = rows("SELECT Privilege_Id FROM RoleProcessPrivileges ORDER BY Privilege_Id");
        // The stored privilege must remain, and the others must have been added by the chain from
        // 2.11.
        for (String added : new String[] { "lorvemex.pos.EmployeeTransactionAllowed", "lorvemex.roleMaintenance.Edit",
                                           "lorvemex.signOn.AllowCRMSignOn",
                                           "lorvemex.userMaintenance.ListOtherLocationUsers",
                                           "lorvemex.pos.employeeSearchByNameAllowed",
                                           "lorvemex.iccReaderConfigurationMaintenance.EnableAdvancedFields" })
        {
            assertTrue(privileges.contains(added), added);
        }
        // The next test, whose role holds cashManagement.AllowStoreChange, gets the session
        // selection privileges; this role does not hold it and must not get them.
        assertFalse(privileges.contains("lorvemex.safeCashManagement.AllowSessionSelection"));
        IRole loaded = (IRole) load("role", new RoleKey("R1", new GroupKey()));
        // Loading the role must give exactly as many privileges as it has process privilege rows.
        assertEquals(privileges.size(), loaded.getPrivileges().size());
    }

    @Test
    void rolesFrom2_19_1RunOnlyTheLaterUpgrades() throws Exception
    {
        // Starting at 2.19.1, additions from earlier steps such as roleMaintenance.Edit must not
        // appear; the exact list holds the two stored privileges and the two session selection
        // privileges.
        oldTable("com/lorvemex/mfc/role/upgrade/mapping/Role_2_19_1.xml", "2.19.1");
        Role role = new Role();
        role.setRoleId("R1");
        role.getPrivileges().add(new Privilege("lorvemex.pos.EmployeeTransactionAllowed"));
        role.getPrivileges().add(new Privilege("lorvemex.cashManagement.AllowStoreChange"));
        update("INSERT INTO Roles (ID, Role_Id, Group_Type, Group_Id, Group_Hierarchy_Id, XML)"
                        + " VALUES (?, 'R1', '-', '-', '-', ?)", "1", XMLSerializerUtil.getInstance().getXML(role));

        DBUpgradeManager.upgradeAll();

        assertEquals(List.of("lorvemex.cashManagement.AllowStoreChange", "lorvemex.pos.EmployeeTransactionAllowed",
                        "lorvemex.safeCashManagement.AllowSessionSelection",
                        "lorvemex.terminalCashManagement.AllowSessionSelection"),
                        rows("SELECT Privilege_Id FROM RoleProcessPrivileges ORDER BY Privilege_Id"));
    }

    @Test
    void usersFrom4_7() throws Exception
    {
        oldTable("com/lorvemex/mfc/user/upgradeMappings/User_4_16.xml", "4.7");
        User user = new User();
        user.setUserId("U1");
        Name name = new Name();
        name.setForename("Jo");
        name.setSurname("Smith");
        user.setUserName(name);
        user.setPassword("secret");
        user.setDisabled(true);
        user.setSingleSignOnUserId("sso1");
        user.setAssociatedLocations(List.of(new LocationKey("L1")));
        // A userCardNumber element is added to the XML by hand, and after the upgrade it is
        // expected in Card_PAN.
        String xml = XMLSerializerUtil.getInstance().getXML(user).replace("</retail:user>",
                        "<retail:userCardNumber>4111</retail:userCardNumber></retail:user>");
        update("INSERT INTO Users (ID, User_Id, Surname, Forename, XML) VALUES ('1', 'U1', 'Smith', 'Jo', ?)", xml);

        DBUpgradeManager.upgradeAll();

        assertEquals("4.35.4", version("user"));
        // Expected after the upgrade: upper-cased name indexes SMITH and JO, the disabled flag as
        // 1, the single sign-on id and the card number from the XML.
        assertEquals("SMITH|JO|1|sso1|4111", value("SELECT Surname_Index, Forename_Index, Disabled,"
                        + " Single_Sign_On_User_Id, Card_PAN FROM Users"));
        assertEquals("varchar(100)|YES", column("Users", "Forename_Index"));
        // The associated location L1 becomes a restriction row keyed by the user's row ID, 1.
        assertEquals(List.of("1|L1"), rows("SELECT ID, Location_Id FROM UserLocationRestrictions"));
        IUser loaded = (IUser) load("user", new UserKey("U1"));
        assertTrue(CryptographyUtils.authenticatePassword(loaded.getPassword(), "U1"));
    }

    @Test
    void userTemplatesFrom1_0() throws Exception
    {
        oldTable("mappings/UserTemplate.xml", "1.0");
        UserTemplate template = new UserTemplate();
        template.setTemplateId("T1");
        template.setDescription("Cashiers");
        // The XML is written in the mfc namespace; after the upgrade the stored XML contains the
        // retail namespace and still loads.
        update("INSERT INTO UserTemplates (ID, Template_Id, Description, XML) VALUES (?, 'T1', 'Cashiers', ?)", "1",
                        mfcXML(template));

        DBUpgradeManager.upgradeAll();

        assertEquals("1.2", version("userTemplate"));
        assertTrue(value("SELECT XML FROM UserTemplates").contains(RETAIL));
        assertEquals("Cashiers", ((UserTemplate) load("userTemplate", new UserTemplateKey("T1"))).getDescription());
    }

    @Test
    void emailAccountSettingsFrom1_6() throws Exception
    {
        oldTable("com/lorvemex/mfc/user/emailAccountSettings/upgrade/mappings/EmailAccountSettings_1_6.xml", "1.6");
        // The row is inserted from columns alone, with no XML. Loading it after the upgrade must
        // return the display name, the login flag, the SUSPENDED status and the last-sent time
        // from those columns.
        update("INSERT INTO EmailAccountSettings (ID, User_Id, Email_Address, Account_Display_Name, Check_On_Login,"
                        + " Check_In_Background, Status, Status_Details, Last_Sent)"
                        + " VALUES (?, 'U1', 'u1@example.com', 'Work', 1, 0, 'SUSPENDED', '-', ?)", "1",
                        Timestamp.valueOf("2020-01-02 03:04:05"));

        DBUpgradeManager.upgradeAll();

        assertEquals("1.7", version("emailAccountSettings"));
        IEmailAccountSettings settings = (IEmailAccountSettings) load("emailAccountSettings",
                        new EmailAccountSettingsKey("U1", "u1@example.com"));
        assertEquals("Work", settings.getAccountDisplayName());
        assertTrue(settings.getCheckOnLogin());
        assertEquals(EmailAccountSettingsStatus.SUSPENDED, settings.getStatus());
        // The times are compared in milliseconds, so the last-sent value must come through the
        // upgrade exact to the millisecond.
        assertEquals(Timestamp.valueOf("2020-01-02 03:04:05").getTime(), settings.getLastSent().getTime());
    }
}
