/*
 * Checks that registering the packages in the test home's packages directory records each package,
 * records its deployment for the server and runs its deployment instructions. In this test those
 * instructions set the default locale from the company and grant the process privileges of a
 * business process type. installSamplePackages copies the sample packages into place before
 * registration reads them. keys turns any server's full listing into a list of row keys for
 * comparison. A company, an extra privilege and an extra deployment are saved first and
 * registration runs twice, so the exact-list assertions show the earlier rows gone and no
 * duplicates from the second run.
 */
package com.lorvemex.core.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.localisation.LocaleKey;
import com.lorvemex.core.localisation.LocaleUtils;
import com.lorvemex.core.packages.DeployedPackage;
import com.lorvemex.core.packages.DeployedPackageKey;
import com.lorvemex.core.packages.Package;
import com.lorvemex.core.packages.PackageKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.coreUI.processPrivilege.IProcessPrivilegeKey;
import com.lorvemex.coreUI.processPrivilege.ProcessPrivilege;
import com.lorvemex.mfc.company.Company;
import com.lorvemex.test.DatabaseTest;
import com.lorvemex.test.TestHome;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * P6: the packages of the sample home registered and deployed, with their deployment instructions run.
 */
public class PackageDeployerUtilTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Packages", "DeployedPackages", "ProcessPrivileges", "Companies" };
    }

    /**
     * Copy the packages of the sample home into the test home, once.
     */
    public static void installSamplePackages()
    {
        // TestHome.init() gives the home directory, and the packages go under the same relative
        // directory that they have under the source home.
        Path target = TestHome.init().resolve(PackageDeployerUtil.PACKAGES_DIR);
        Path source = Paths.get("home", PackageDeployerUtil.PACKAGES_DIR);
        try (Stream<Path> paths = Files.walk(source))
        {
            // Files.walk lists each directory before its contents, and copying a directory creates
            // it empty, so each parent exists before its files are copied.
            for (Path path : (Iterable<Path>) paths::iterator)
            {
                Path copy = target.resolve(source.relativize(path).toString());
                // Skipping copies that already exist lets later calls run again, where Files.copy
                // would otherwise throw FileAlreadyExistsException.
                if (!Files.exists(copy))
                {
                    Files.copy(path, copy);
                }
            }
        }
        catch (IOException e)
        {
            // The IOException is wrapped as unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    static List<Object> keys(IServer server) throws Exception
    {
        List<Object> keys = new ArrayList<Object>();
        for (Object row : server.listAll(new ListCriteria()))
        {
            // Every listed row is cast to a keyed list element, so a row of any other type fails
            // here.
            keys.add(((IKeyedListElement) row).getKey());
        }
        return keys;
    }

    @SuppressWarnings("rawtypes")
    @Test
    void packagesAreRegisteredAndDeployedWithTheirInstructions() throws Exception
    {
        installSamplePackages();
        Company company = new Company();
        company.setCompanyId("1");
        // This locale on company 1 is what registration must make the default, as checked below.
        company.setLocaleKey(new LocaleKey(Locale.CANADA_FRENCH));
        EntityServerProxy.getServer(Company.ENTITY_QNAME).save(company);
        IServer privileges = EntityServerProxy.getServer(ProcessPrivilege.ENTITY_QNAME);
        // This privilege is not one that the package grants, so it must be gone after
        // registration.
        privileges.save(new ProcessPrivilege("Approval", "Withdrawn"));
        IServer deployed = EntityServerProxy.getServer(DeployedPackage.ENTITY_QNAME);
        // This deployment row for SERVER01 must not survive registration either.
        deployed.save(new DeployedPackage("SERVER01", "Undeployed", new Package()));
        try
        {
            PackageDeployerUtil.registerPackages();
            // The second run must change nothing, or the exact list comparisons below would find
            // duplicate rows.
            PackageDeployerUtil.registerPackages();
            assertEquals(Locale.CANADA_FRENCH, LocaleUtils.getDefaultLocale());
        }
        finally
        {
            // Clearing the default locale in finally stops the locale set by registration from
            // reaching later tests, even when the assertion fails.
            LocaleUtils.setDefaultLocale(null);
        }
        assertEquals(List.of(new PackageKey("Sample")), keys(EntityServerProxy.getServer(Package.ENTITY_QNAME)));
        assertEquals(List.of(new DeployedPackageKey("SERVER01", "Lorvemex Web Maintenance", "Sample")), keys(deployed));
        // the privileges of the business process type, and no others, however often it is deployed
        List<String> processPrivileges = new ArrayList<String>();
        for (Object key : keys(privileges))
        {
            processPrivileges.add(((IProcessPrivilegeKey) key).getProcessId() + ":"
                            + ((IProcessPrivilegeKey) key).getPrivilegeId());
        }
        // Sorting makes the comparison independent of the order in which the server lists rows.
        Collections.sort(processPrivileges);
        assertEquals(List.of("Approval:AdministerApprovals", "Approval:Approve", "Approval:StartApprovals"),
            processPrivileges);
    }
}
