package com.lorvemex.mfc.role.upgrade;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDBConnection;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.dataTypes.DataType;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.database.queryTranslators.IQueryTranslator;
import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.XMLParseException;
import com.lorvemex.core.entities.XMLSerializationException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.xml.XMLDeserializerUtil;
import com.lorvemex.core.xml.XMLSerializerUtil;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IRole;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.IRoleServer;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.Role;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Capable of manipulating db role entities to add or remove privileges in a
 * flexible manner. THIS IS NOT MEANT TO REPLACE ROLE DBSERVER. But its part the
 * database upgrader for Role If role XML changes this will require additional
 * implementation (ie not just replace XML)
 * 
 */
public class RoleDBUpgradePrivilegeUtil {

    /**
     * The logger to use.
     */
    private static final Logger logger = Logger.getLogger(RoleDBUpgradePrivilegeUtil.class);

    /**
     * Result columns are read by label, which JDBC matches case-insensitively against the select
     * list. These labels must match the names in the select.
     */
    private static final String ROLE_ID = "ROLE_ID";

    private static final String GROUP_ID = "GROUP_ID";

    private static final String GROUP_TYPE = "GROUP_TYPE";

    private static final String GROUP_HIERARCHY_ID = "GROUP_HIERARCHY_ID";

    private static final String XML = "XML";

    /**
     * Adds a collection of privilege ids to all roles that contain an existing
     * privilege or for all roles if no one privilege is passed in
     * 
     * @param connection required to create the role select query
     * @param session required to get the query translator
     * @param existingPrivilege the name of the contained privilege (or null to
     *            do it for all)
     * @param privilegeIdSet this list of privileges to add
     * @throws DatabaseException
     */
    public void addPrivilegeToRoles(IDBConnection connection, IDataAccessSession session, String existingPrivilege,
            Set<String> privilegeIdSet) throws DatabaseException {
        // A null authorisation level means no level filter is applied.
        addPrivilegeToRoles(connection, session, existingPrivilege, privilegeIdSet, null);
    }

    /**
     * Adds a collection of privilege ids to each role that contain an existing privilege or for all roles if no one
     * privilege is passed in
     * 
     * @param connection required to create the role select query
     * @param session required to get the query translator
     * @param existingPrivilege the name of the contained privilege (or null to do it for all)
     * @param privilegeIdSet - the list of privilege IDs to add
     * @param minimumAuthorisationLevel the minimum authorisation level threshold(can be null), the selected roles will
     *            have an authorization level greater than this level
     * @throws DatabaseException
     */
    public void addPrivilegeToRoles(IDBConnection connection, IDataAccessSession session, String existingPrivilege,
            Set<String> privilegeIdSet, Integer minimumAuthorisationLevel) throws DatabaseException {
        // A null id set returns without touching any role. An empty set still reserialises and
        // rewrites every matching role.
        if (privilegeIdSet == null) {
            return;
        }
        Set<IPrivilege> privilegeSet = getPrivilegeSet(privilegeIdSet);
        IQueryTranslator translator = session.getQueryTranslator();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        IRole roleEntity = null;
        String rebuiltRoleEntityXML = null;
        // iterate through the list of role entities.
        try {
            String selectSql = "SELECT  Role_Id, Group_Id, Group_Type, Group_Hierarchy_Id, XML FROM Roles";

            // The filter is strictly greater than the given level. For example, level 5 selects
            // roles at level 6 and above.
            if (minimumAuthorisationLevel != null) {
                selectSql += " WHERE Authorisation_Level > ? ";
            }
            stmt = connection.prepareStatement(selectSql, true);

            if (minimumAuthorisationLevel != null) {
                translator.bindVariable(stmt, 1, minimumAuthorisationLevel, DataType.INTEGER);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                String roleId = rs.getString(ROLE_ID);
                String groupId = rs.getString(GROUP_ID);
                String groupType = rs.getString(GROUP_TYPE);
                String groupHierarchyId = rs.getString(GROUP_HIERARCHY_ID);
                String xml = rs.getString(XML);
                // Each row's XML must deserialise to an IRole. A parse failure stops the loop and
                // is reported as FailedToCreate.
                roleEntity = (IRole) XMLDeserializerUtil.getInstance().createFromXML(xml);
                // A null existingPrivilege applies the new privileges to every selected role.
                if (existingPrivilege == null || hasPrivilege(roleEntity, existingPrivilege)) {
                    roleEntity.getPrivileges().addAll(privilegeSet);
                    rebuiltRoleEntityXML = XMLSerializerUtil.getInstance().getXML(roleEntity);
                    // and save the entity
                    String updateSql = "UPDATE Roles " + "SET XML = ? " + "WHERE Role_Id = ? " + "AND Group_Id = ? "
                            + "AND Group_Type = ? " + "AND Group_Hierarchy_Id = ? ";

                    // The update matches all four key columns of the row just read, so only that
                    // row's XML changes. The XML is bound as a CLOB.
                    PreparedStatement updateStmt = connection.prepareStatement(updateSql, true);
                    try {
                        translator.bindVariable(updateStmt, 1, rebuiltRoleEntityXML, DataType.CLOB);
                        translator.bindVariable(updateStmt, 2, roleId, DataType.STRING);
                        translator.bindVariable(updateStmt, 3, groupId, DataType.STRING);
                        translator.bindVariable(updateStmt, 4, groupType, DataType.STRING);
                        translator.bindVariable(updateStmt, 5, groupHierarchyId, DataType.STRING);

                        updateStmt.executeUpdate();
                    }
                    finally {
                        updateStmt.close();
                    }
                }
            }
            // Close the select statement
            stmt.close();

        }
        catch (SQLException e) {
            // SQL failures are logged with the privilege set and converted by the connection's
            // query translator.
            logger.log(1000, String.format(
                    "Failed to update the role entity with the given PrivilegeId set %s", privilegeSet.toString()), e);
            throw connection.getQueryTranslator().translateException(e);

        }
        catch (XMLParseException e) {
            String errorMsg = "Failed to create Role entity from the given xml.";
            logger.log(1000, errorMsg, e);
            throw new DatabaseException("FailedToCreate", errorMsg, e);
        }
        catch (XMLSerializationException e) {
            // roleEntity holds the role most recently deserialised, so the message names the role
            // whose serialisation failed.
            String errorMsg = String.format("Failed to create entity xml for the given entity: %s.", roleEntity);
            logger.log(1000, errorMsg, e);
            throw new DatabaseException("FailedToCreate", errorMsg, e);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException e) {
                logger.log(1000, "Failed to close the role select statement", e);
            }
        }
    }

    /***
     * Removes a privilege from all roles
     * 
     * @param privilegeId - the id of the privilege to remove
     * @throws DatabaseException
     */
    public void removePrivilegeFromAllRoles(String privilegeId) throws DatabaseException {
        // A null or empty id returns without loading any role.
        if (StringUtils.isEmpty(privilegeId)) {
            return;
        }
        IRoleServer roleServer;
        try {
            // Unlike addPrivilegeToRoles, this works through the role server rather than SQL. Each
            // role is loaded under an update lock and saved only if it held the privilege.
            roleServer = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);
        }
        catch (UnknownServerException ex) {
            logger.log(1000, "Error creating role server", ex);
            throw new DatabaseException("UnknownServer", "Error creating role server", ex);
        }
        List<IKeyedListElement> roleKeyedList = roleServer.listAll(new ListCriteria());
        for (IKeyedListElement roleKeyListElement : roleKeyedList) {
            IRole role = (IRole) roleServer.load((IRoleKey) roleKeyListElement.getKey(), LockType.UPDATE_LOCK);
            if (hasPrivilege(role, privilegeId)) {
                role.getPrivileges().remove(new Privilege(privilegeId));
                roleServer.save((IKeyedEntity) role);
            }
        }
    }

    /**
     * Checks if the given role has the given privilege.
     * 
     * @param role - the role to check
     * @param privilegeId - the id of the privilege
     * @return true if the role has the privilege, false otherwise
     */
    protected boolean hasPrivilege(IRole role, String privilegeId) {
        // The comparison is exact and case-sensitive. privilegeId must not be null, because equals
        // is called on it.
        for (IPrivilege privilege : role.getPrivileges()) {
            if (privilegeId.equals(privilege.getPrivilegeId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a set of privilege ids to a set of Privilege objects.
     * 
     * @param privilegeIdSet - the privilege ids to convert to Privilege.
     * @return set of Privilege objects
     */
    private Set<IPrivilege> getPrivilegeSet(Set<String> privilegeIdSet) {
        // Each id becomes one Privilege object.
        Set<IPrivilege> privilegeSet = new HashSet<IPrivilege>();
        for (String privId : privilegeIdSet) {
            privilegeSet.add(new Privilege(privId));
        }
        return privilegeSet;
    }

}
