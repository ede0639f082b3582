/*
 * Migrates role privilege data in three steps driven by executePostUpgrade. First, each row of the
 * RolePrivileges table is copied into the table named by the UserDefinedPrivilegesCollection
 * mapping. Next, RolePrivileges is dropped. Last, populateRoleProcessPrivileges parses each role's
 * XML column and inserts one row per privilege id into the table named by the
 * RoleProcessPrivilegesCollection mapping. The constructor must first load the pre and post
 * upgrade entity mappings from the classpath. Both insert loops write the same five key columns,
 * and getValueOrNullDBString writes empty values as a dash. A failure in one step is rethrown as a
 * DatabaseException, so the later steps do not run.
 */
package com.lorvemex.mfc.role.upgrade;

import com.lorvemex.core.data.transformer.DataTransformException;
import com.lorvemex.core.data.transformer.IDataTransformer;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.query.IInsertQuery;
import com.lorvemex.core.database.query.ISelectQuery;
import com.lorvemex.core.database.query.InsertQuery;
import com.lorvemex.core.database.query.SelectQuery;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.database.upgrades.BaseDBUpgrade;
import com.lorvemex.core.persistence.mapping.IEntityMapping;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.AxiomUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.IXMLDeserializerUtil;
import com.lorvemex.core.xml.XMLDeserializerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;

/**
 * Copies the old RolePrivileges table into the user defined privileges table, drops the old table
 * and populates the RoleProcessPrivileges table from the role xml column.
 * 
 */
public class DBUpgradeRolePrivilegesRenameToRoleUserDefinedPrivileges_2_11_To_2_12 extends BaseDBUpgrade {
    
    private static final Logger logger = Logger.getLogger(DBUpgradeRolePrivilegesRenameToRoleUserDefinedPrivileges_2_11_To_2_12.class); 

    /**
     * The URL of the pre upgrade entity mapping.
     */
    private String PRE_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_11.xml";

    /**
     * The URL of the post upgrade entity mapping.
     */
    private String POST_UPGRADE_URL = "com/lorvemex/mfc/role/upgrade/mapping/Role_2_12.xml";

    /**
     * The default constructor.
     * 
     * @throws DatabaseException if the entity mappings cannot be found or loaded
     */
    public DBUpgradeRolePrivilegesRenameToRoleUserDefinedPrivileges_2_11_To_2_12() throws DatabaseException {

        // The mapping paths are looked up through this class's own class loader, so they are
        // classpath-relative names with no leading slash.
        ClassLoader cl = getClass().getClassLoader();

        URL preURL = cl.getResource(PRE_UPGRADE_URL);
        // A missing resource is reported before any stream is opened, so the ConfigurationError
        // names the exact path instead of showing up as a parse failure.
        if (preURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find pre upgrade entity mapping: "
                    + PRE_UPGRADE_URL);
        }

        URL postURL = cl.getResource(POST_UPGRADE_URL);
        if (postURL == null) {
            throw new DatabaseException("ConfigurationError", "Failed to find post upgrade entity mapping: "
                    + POST_UPGRADE_URL);
        }

        IXMLDeserializerUtil deserializer = XMLDeserializerUtil.getInstance();

        // Try-with-resources closes both streams whether or not parsing succeeds. An error in
        // opening, deserialising or the IEntityMapping casts is rewrapped below under the same
        // ConfigurationError code.
        try (InputStream preIn = preURL.openStream(); InputStream postIn = postURL.openStream()) {
            IEntityMapping preMapping = (IEntityMapping) deserializer.createFromXML(preIn);
            IEntityMapping postMapping = (IEntityMapping) deserializer.createFromXML(postIn);

            // Neither mapping is set until both have parsed, so a failure on the second file
            // leaves this constructor having set neither.
            setPreUpgradeEntityMapping(preMapping);
            setPostUpgradeEntityMapping(postMapping);
        }
        catch (Exception ex) {
            throw new DatabaseException("ConfigurationError", "Failed to load entity mappings for performing upgrade",
                    ex);
        }

    }

    /**
     * Drop old RolePrivileges table and populate UserDefinedPrivileges Table
     * 
     * @see com.lorvemex.core.database.upgrades.BaseDBUpgrade#executePostUpgrade(com.lorvemex.core.database.IDBConnection,
     *      com.lorvemex.core.persistence.mapping.IEntityMapping)
     */
    @Override
    public void executePostUpgrade(IDBConnection connection, IEntityMapping entityMapping) throws DatabaseException {
        // Each column name goes through the connection's translator once. The same escaped strings
        // then build both the select and the insert, which keeps their column lists in step.
        IQueryTranslator translator = connection.getQueryTranslator();

        String roleIdCol = translator.escapeReservedWords("Role_Id");
        String groupTypeIdCol = translator.escapeReservedWords("Group_Type_Id");
        String groupIdCol = translator.escapeReservedWords("Group_Id");
        String groupHierarchyIdCol = translator.escapeReservedWords("Group_Hierarchy_Id");
        String privilegeIdCol = translator.escapeReservedWords("Privilege_Id");

        // The old table is read by its literal name. The order of the five columns here fixes the
        // result set indexes 1 to 5 that the loop reads.
        ISelectQuery selectQuery = new SelectQuery(translator, LockType.READ_LOCK);
        selectQuery.setTableName("RolePrivileges");
        selectQuery.addColumn(roleIdCol);
        selectQuery.addColumn(groupTypeIdCol);
        selectQuery.addColumn(groupIdCol);
        selectQuery.addColumn(groupHierarchyIdCol);
        selectQuery.addColumn(privilegeIdCol);

        IInsertQuery insertQuery = new InsertQuery(translator);
        // The target table name comes from the passed mapping's UserDefinedPrivilegesCollection.
        // Its column order matches the select, so value i of a row is bound to parameter i.
        insertQuery.setTableName(entityMapping.getCollectionMapping("UserDefinedPrivilegesCollection").getTableName());
        insertQuery.addColumn(roleIdCol);
        insertQuery.addColumn(groupTypeIdCol);
        insertQuery.addColumn(groupIdCol);
        insertQuery.addColumn(groupHierarchyIdCol);
        insertQuery.addColumn(privilegeIdCol);

        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement deleteStmt = null;
        PreparedStatement insertStmt = null;

        String roleId = null;
        String groupTypeId = null;
        String groupId = null;
        String groupHierarchyId = null;
        String privilegeId = null;

        try {
            stmt = connection.createStatement();

            // The whole old table is read through one plain statement. A single prepared insert is
            // reused for every row, with all five parameters rebound each time.
            rs = stmt.executeQuery(selectQuery.getSQL());

            insertStmt = connection.prepareStatement(insertQuery.getSQL(), false);

            int upgraded = 0;
            while (rs.next()) {

                roleId = rs.getString(1);
                groupTypeId = rs.getString(2);
                groupId = rs.getString(3);
                groupHierarchyId = rs.getString(4);
                privilegeId = rs.getString(5);

                // Each bind post-increments column, so the five calls fill parameters 1 to 5 in
                // the order the insert columns were added. Example: a row (R1, null, G1, empty,
                // P1) is bound as R1, -, G1, -, P1.
                int column = 1;
                // Column 1
                insertStmt.setString(column++, getValueOrNullDBString(roleId));
                // Column 2
                insertStmt.setString(column++, getValueOrNullDBString(groupTypeId));
                // Column 3
                insertStmt.setString(column++, getValueOrNullDBString(groupId));
                // Column 4
                insertStmt.setString(column++, getValueOrNullDBString(groupHierarchyId));
                // Column 5
                insertStmt.setString(column++, getValueOrNullDBString(privilegeId));

                // Each source row must insert exactly one row. Any other count throws, the catch
                // below wraps that exception again, and the drop is never reached.
                if ((upgraded = insertStmt.executeUpdate()) != 1) {
                    throw new DatabaseException("FailedToUpdate",
                            "Invalid number of records updated while performing "
                                    + "XML column upgrade (Expected 1, but was: " + upgraded + ")");
                }
            }
            //Once all the rows have been processed drop old RolePrivileges table 
            deleteStmt = connection.prepareStatement("DROP TABLE RolePrivileges", false);
            // The drop runs only after every row has been copied without error, because any
            // failure leaves the loop by exception.
            deleteStmt.execute();
        }
        catch (Exception e) {
            // Every failure, including the bad row count thrown above, becomes a FailedToUpdate
            // DatabaseException with the cause attached. That means the
            // populateRoleProcessPrivileges call after the finally block is skipped.
            throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
        }
        finally {
            // Each resource is closed in its own try, and close errors are ignored. One failed
            // close therefore neither skips the others nor replaces an exception that is already
            // propagating.
            if (insertStmt != null) {
                try {
                    insertStmt.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }

            if (deleteStmt != null) {
                try {
                    deleteStmt.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }

            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }
        }

        // populate role process privileges table
        populateRoleProcessPrivileges(connection, entityMapping);
    }

    /**
     * Populate RoleProcessPrivileges Table
     * 
     * @throws DatabaseException
     * */
    public void populateRoleProcessPrivileges(IDBConnection connection, IEntityMapping entityMapping)
            throws DatabaseException {
        // QName equality ignores prefixes, so PREFIX_MFC does not change which children match.
        // NSURI_MFC is also the URI whose roleId child marks a role as mfc.
        final String PREFIX_MFC = "mfc";
        final String NSURI_MFC = "http://www.lorvemex.com/mfc";
        IQueryTranslator translator = connection.getQueryTranslator();

        // RoleProcessPrivileges table information
        String roleIdCol = translator.escapeReservedWords("Role_Id");
        String groupTypeIdCol = translator.escapeReservedWords("Group_Type_Id");
        String groupIdCol = translator.escapeReservedWords("Group_Id");
        String groupHierarchyIdCol = translator.escapeReservedWords("Group_Hierarchy_Id");
        String privilegeIdCol = translator.escapeReservedWords("Privilege_Id");

        // Role table information
        String roleIdRoleTableCol = translator.escapeReservedWords("Role_Id");
        String roleXMLCol = translator.escapeReservedWords("XML");

        IInsertQuery insertQuery = new InsertQuery(translator);
        // Rows go to the table named by the RoleProcessPrivilegesCollection mapping, using the
        // same five columns in the same order as the copy step.
        insertQuery.setTableName(entityMapping.getCollectionMapping("RoleProcessPrivilegesCollection").getTableName());
        insertQuery.addColumn(roleIdCol);
        insertQuery.addColumn(groupTypeIdCol);
        insertQuery.addColumn(groupIdCol);
        insertQuery.addColumn(groupHierarchyIdCol);
        insertQuery.addColumn(privilegeIdCol);

        // Select from Roles
        ISelectQuery roleSelectQuery = new SelectQuery(translator, LockType.READ_LOCK);
        // Roles are read from the mapping's main table, so result indexes 1, 2 and 3 give roleId,
        // groupId and xml.
        roleSelectQuery.setTableName(entityMapping.getTableName());
        roleSelectQuery.addColumn(roleIdRoleTableCol);
        roleSelectQuery.addColumn(groupIdCol);
        roleSelectQuery.addColumn(roleXMLCol);

        Statement stmt = null;
        ResultSet rs = null;
        ResultSet roles = null;
        PreparedStatement insertStmt = null;

        String roleId = null;
        String groupTypeId = null;
        String groupId = null;
        String groupHierarchyId = null;
        String privilegeId = null;
        String xml = null;

        try {

            stmt = connection.createStatement();

            roles = stmt.executeQuery(roleSelectQuery.getSQL());

            insertStmt = connection.prepareStatement(insertQuery.getSQL(), false);

            // Built once and reused for every role. Finding a roleId child in this namespace is
            // what switches a role from the retail namespace to the mfc one.
            QName roleIdName = new QName(NSURI_MFC, "roleId");

            int roleProcessespgraded = 0;
            while (roles.next()) {

                roleId = roles.getString(1);
                groupId = roles.getString(2);
                xml = roles.getString(3);
                // Group type and hierarchy are reset for each role, so values from one role's
                // regionId never carry over to a later role that lacks them. privilegeId is always
                // set before each insert, so it needs no reset.
                groupTypeId = null;
                groupHierarchyId = null;

                // A parse failure in any role's XML goes to the catch below and stops the rest of
                // the population.
                OMElement elem = AxiomUtils.createOMElement(xml);

                // Detect retail or mfc roles
                String ns = "http://www.lorvemex.com/retail";
                // Example: a root with a roleId child in the mfc namespace has its regionId,
                // privileges and id looked up in that namespace. Any other role is looked up in
                // the retail namespace.
                if (elem.getFirstChildWithName(roleIdName) != null) {
                    ns = NSURI_MFC;
                }
                // Process the role's region and privileges elements

                OMElement regionIdElm;
                regionIdElm = elem.getFirstChildWithName(new QName(ns, "regionId", PREFIX_MFC));

                // A role without a regionId child inserts nothing, even if it has privileges
                // elements, because the privileges loop sits inside this check.
                if (regionIdElm != null) {
                    // Both attributes are looked up without a namespace. An absent attribute
                    // leaves the value null, which is written as a dash.
                    OMAttribute groupHierarchyIdElm = regionIdElm.getAttribute(new QName(null, "groupHierarchyId"));
                    if (groupHierarchyIdElm != null) {
                        groupHierarchyId = groupHierarchyIdElm.getAttributeValue();
                    }

                    OMAttribute groupTypeIdElm = regionIdElm.getAttribute(new QName(null, "groupTypeId", PREFIX_MFC));
                    if (groupTypeIdElm != null) {
                        groupTypeId = groupTypeIdElm.getAttributeValue();
                    }

                    // Each privileges child yields at most one row, taken from its first id child.
                    // Example: a role R1 in group G1 with regionId groupHierarchyId H1, no
                    // groupTypeId, and ids P1 and P2 inserts (R1, -, G1, H1, P1) and (R1, -, G1,
                    // H1, P2).
                    Iterator<?> privilegesIterator = elem.getChildrenWithName(new QName(ns, "privileges", PREFIX_MFC));
                    while (privilegesIterator.hasNext()) {

                        Object childObj = privilegesIterator.next();

                        if (childObj instanceof OMElement) {

                            OMElement child = (OMElement) childObj;
                            OMElement priveIdElm;

                            if (child != null) {

                                priveIdElm = child.getFirstChildWithName(new QName(ns, "id", PREFIX_MFC));

                                // A privileges element with no id child is skipped; it is not
                                // inserted with a dash privilege.
                                if (priveIdElm != null) {

                                    privilegeId = priveIdElm.getText();

                                    // Column 1
                                    insertStmt.setString(1, getValueOrNullDBString(roleId));
                                    // Column 2
                                    insertStmt.setString(2, getValueOrNullDBString(groupTypeId));
                                    // Column 3
                                    insertStmt.setString(3, getValueOrNullDBString(groupId));
                                    // Column 4
                                    insertStmt.setString(4, getValueOrNullDBString(groupHierarchyId));
                                    // Column 5
                                    insertStmt.setString(5, getValueOrNullDBString(privilegeId));

                                    // insert into RoleProcess Privileges table
                                    if ((roleProcessespgraded = insertStmt.executeUpdate()) != 1) {
                                        throw new DatabaseException("FailedToUpdate",
                                                "Invalid number of records updated while performing "
                                                        + "XML column upgrade (Expected 1, but was: "
                                                        + roleProcessespgraded + ")");
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        catch (Exception e) {
            throw new DatabaseException("FailedToUpdate", "Exception performing upgrade", e);
        }
        finally {
            // The insert statement and the statement that ran the role select are each closed in
            // their own try, with close errors ignored.
            if (insertStmt != null) {
                try {
                    insertStmt.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }

            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                }
                catch (SQLException e) {
                    // Do nothing
                }
            }
        }

    }

    /**
     * Transform customer process role privilege data to role privilege data.
     * 
     * @param trans the transformer
     * @param eleData the XML to transform
     * @return the transformed XML
     * @throws XMLStreamException if an XML error occurs
     * @throws IOException if an IO error occurs
     * @throws DataTransformException if the transformation fails
     */
    protected OMElement transformCustomerProcessDataToBusinessProcessData(IDataTransformer trans, OMElement eleData)
            throws DataTransformException, XMLStreamException, IOException {

        // The element is serialised into eleBytes, streamed through the transformer into baos, and
        // the output is parsed into a new element. The result is therefore a separate tree from
        // eleData.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayOutputStream eleBytes = new ByteArrayOutputStream();
        eleData.serialize(eleBytes);
        trans.transform(new ByteArrayInputStream(eleBytes.toByteArray()), baos);
        baos.close();

        return AxiomUtils.createOMElement(new ByteArrayInputStream(baos.toByteArray()));

    }

    /**
     * Returns null (-) string if the supplied value is null or empty, or the value otherwise.
     * 
     * @param value the value to check
     * @return "-" if the value is empty, or the value otherwise
     */
    private String getValueOrNullDBString(String value) {
        // The dash is returned wherever StringUtils.isEmpty holds, so each key column receives a
        // value that is not empty. P1 passes through unchanged.
        if (StringUtils.isEmpty(value)) {
            return "-";
        }
        else {
            return value;
        }
    }
}
