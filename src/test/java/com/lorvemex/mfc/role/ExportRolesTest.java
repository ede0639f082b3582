/*
 * Checks that ExportRoles writes a CSV matrix of process privileges against the roles holding
 * them. The sample packages are installed, and two roles are saved before the packages are
 * registered. The export then writes /Roles.csv, which the test compares line by line and deletes
 * afterwards, even if the check fails.
 */
package com.lorvemex.mfc.role;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.PackageDeployerUtil;
import com.lorvemex.core.utilities.PackageDeployerUtilTest;
import com.lorvemex.mfc.group.GroupServerTest;
import com.lorvemex.test.DatabaseTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * P1: the role x privilege matrix of the roles in the database and the privileges of the registered packages' UI
 * process definitions.
 */
class ExportRolesTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Roles", "RoleProcessPrivileges", "RoleUserDefinedPrivileges", "Packages" };
    }

    @Test
    void exportsEachProcessPrivilegeWithTheRolesThatHoldIt() throws Exception
    {
        PackageDeployerUtilTest.installSamplePackages();
        IRoleServer server = (IRoleServer) EntityServerProxy.getServer(Role.ENTITY_QNAME);
        // CLERK holds ViewUsers only, and ADMIN holds ViewUsers and DeleteUsers. No role holds
        // MaintainUsers, so its row has empty cells.
        server.save(RoleServerTest.role("CLERK", GroupServerTest.ALL, "Clerk", "ViewUsers"));
        server.save(RoleServerTest.role("ADMIN", GroupServerTest.ALL, "Admin", "ViewUsers", "DeleteUsers"));
        PackageDeployerUtil.registerPackages();
        // This is the path that the export writes to and that the test reads back.
        Path csv = Paths.get("/Roles.csv");
        try
        {
            new ExportRoles().export();
            // logical and action privileges of the one process with a definition, each once, in order
            assertEquals(String.join(System.lineSeparator(),
                "\"Package ID\",\"Package Name\",\"Process ID\",\"Process Name\",\"Privilege\",\"Admin\",\"Clerk\"",
                "\"Sample\",\"Sample package\",\"Maintenance/Users\",\"Users\",\"DeleteUsers\",\"Y\",\"\"",
                "\"Sample\",\"Sample package\",\"Maintenance/Users\",\"Users\",\"MaintainUsers\",\"\",\"\"",
                "\"Sample\",\"Sample package\",\"Maintenance/Users\",\"Users\",\"ViewUsers\",\"Y\",\"Y\"", ""),
                Files.readString(csv));
        }
        finally
        {
            // Deleting the file in finally keeps a failed run from leaving it for later tests.
            Files.deleteIfExists(csv);
        }
    }
}
