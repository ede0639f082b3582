/*
 * Checks that PopulateMenuSet builds the WebMaintenance and POS menu sets from the sample packages
 * installed first. The options helper reloads a stored set and reduces it to each option's menu id
 * with its "elementId=processId" entries, so the test compares plain maps and lists.
 */
package com.lorvemex.mfc.menuSet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.PackageDeployerUtilTest;
import com.lorvemex.test.DatabaseTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * P2: the WebMaintenance and POS menu sets made from the registered packages' processes.
 */
class PopulateMenuSetTest extends DatabaseTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "MenuSets", "Packages" };
    }

    /**
     * Keys follow the stored option order because of LinkedHashMap, and values follow element
     * order. Every element is cast to IProcessMenuElementType, so any other element type would
     * make this throw ClassCastException.
     */
    static Map<String, List<String>> options(String menuSetId) throws Exception
    {
        IMenuSet menuSet = (IMenuSet) EntityServerProxy.getServer(MenuSet.ENTITY_QNAME).load(new MenuSetKey(menuSetId),
            LockType.READ_LOCK);
        Map<String, List<String>> options = new LinkedHashMap<String, List<String>>();
        for (IMenuOptions option : menuSet.getMenuOptionsList())
        {
            List<String> processes = new ArrayList<String>();
            for (IBaseMenuElementType type : option.getMenuElementTypesList())
            {
                processes.add(((IProcessMenuElementType) type).getElementId() + "="
                                + ((IProcessMenuElementType) type).getProcessId());
            }
            options.put(option.getMenuId(), processes);
        }
        return options;
    }

    @Test
    void menuSetsHoldThePackageProcessesWithAMenuUrlByTheirPrefix() throws Exception
    {
        // The packages must be installed before createMenuSets runs, since the options are made
        // from their processes.
        PackageDeployerUtilTest.installSamplePackages();
        new PopulateMenuSet().createMenuSets();
        List<String> users = List.of("Users=Maintenance/Users");
        // Map equality ignores key order but not list order. The Users process appears under
        // BackOffice, Maintenance and Administration, which shows that one process can feed
        // several options.
        assertEquals(Map.of("BackOffice", List.of("Users=Maintenance/Users", "Float=CashManagement/Float",
            "Sales=Report/Sales"), "Maintenance", users, "Reports", List.of("Sales=Report/Sales"), "Administration",
            users, "CashManagement", List.of("Float=CashManagement/Float")), options("WebMaintenance"));
        // Copying the key set into a list makes the POS option order part of the check.
        assertEquals(List.of("SALE", "RETURN", "TENDER", "CREDIT_TENDER", "SELECT_TRANSACTION"),
            new ArrayList<String>(options("POS").keySet()));
    }
}
