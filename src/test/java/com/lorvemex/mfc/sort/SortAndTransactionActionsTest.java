/*
 * Runs CreateDirectionalSortAction and CreateEntityTransactionAction through the ScriptTest
 * runner. The runner takes a JSON array of actions, each with typed data items, and returns the
 * printed outcome of each action. Data left by one action stays in the runner's process data, so a
 * later action can use it and data() reads the results after a run. The CostCentres table holds
 * the stored entity, which the transaction action reports as the old state or as the removed
 * entity.
 */
package com.lorvemex.mfc.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.SortDirection;
import com.lorvemex.mfc.costCentre.CostCentre;
import com.lorvemex.mfc.costCentre.CostCentreKey;
import com.lorvemex.mfc.transaction.IEntityAmendmentTransaction;
import com.lorvemex.mfc.transaction.IEntityRemovalTransaction;
import com.lorvemex.test.ScriptTest;

import org.junit.jupiter.api.Test;

/**
 * A16: directional sorts and entity transactions, through the script runner.
 */
class SortAndTransactionActionsTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "CostCentres" };
    }

    @Test
    void sortsAndTransactions() throws Exception
    {
        // Saved first, so that the amendment can report the stored name as the old state.
        CostCentre stored = new CostCentre();
        stored.setCostCentreId("CC1");
        stored.setName("Old name");
        EntityServerProxy.getServer(CostCentre.ENTITY_QNAME).save(stored);
        // An unsaved entity with the same key and a new name, passed to the action as XML.
        CostCentre changed = new CostCentre();
        changed.setCostCentreId("CC1");
        changed.setName("New name");
        // Only the second sort action names the descending description, and the sort read
        // afterwards comes from the data both actions leave.
        String printed = run("""
            [{"action": "com.lorvemex.mfc.sort.action.CreateDirectionalSortAction",
              "data": [{"type": "lorvemex.search.SortProperty", "data": "name"},
                       {"type": "lorvemex.search.SortDirection", "data": "DESC_ONLY"}]},
             {"action": "com.lorvemex.mfc.sort.action.CreateDirectionalSortAction",
              "data": [{"type": "lorvemex.search.SortDirection", "data": "DESC_BY_DEFAULT"},
                       {"type": "lorvemex.search.SortDescendingDescription", "data": "Name, Z to A"}]},
             {"action": "com.lorvemex.mfc.transaction.actions.CreateEntityTransactionAction",
              "data": [{"type": "lorvemex.coreUI.ApplicationId", "data": "BackOffice"},
                       {"type": "lorvemex.coreUI.Entity", "data": %s}]}]
            """.formatted(xml(changed)));
        // The message argument prints the whole output when the check fails.
        assertTrue(printed.contains("CreateDirectionalSortAction: Fail"), printed);
        IDirectionalSort sort = (IDirectionalSort) data("lorvemex.search.DirectionalSort");
        // DESC_BY_DEFAULT gives a descending main sort.
        assertEquals(SortDirection.DESCENDING, sort.getSortProperty().getOrderByProperty().getSortDirection());
        // The reverse sort takes the descending description and prefixes it with (Reverse).
        assertEquals("(Reverse) Name, Z to A", sort.getReverseSortProperty().getSortDescription());
        IEntityAmendmentTransaction transaction = (IEntityAmendmentTransaction) data("lorvemex.core.Transaction");
        assertEquals("BackOffice", transaction.getApplicationId());
        assertTrue(transaction.getOldEntityXML().contains("Old name"), transaction.getOldEntityXML());
        assertTrue(transaction.getNewEntityXML().contains("New name"));

        // a key alone gives the removal of the stored entity, even when marked new
        run("""
            [{"action": "com.lorvemex.mfc.transaction.actions.CreateEntityTransactionAction",
              "data": [{"type": "lorvemex.coreUI.Entity", "data": null},
                       {"type": "lorvemex.coreUI.Key", "data": %s},
                       {"type": "lorvemex.mfc.IsNewEntity", "data": true}]}]
            """.formatted(xml(new CostCentreKey("CC1"))));
        // The removal's XML is that of the stored entity found by the key, which still holds the
        // old name.
        IEntityRemovalTransaction removal = (IEntityRemovalTransaction) data("lorvemex.core.Transaction");
        assertTrue(removal.getEntityXML().contains("Old name"), removal.getEntityXML());

        // neither an entity nor a key is an error, not a success without a transaction
        String failed = run("""
            [{"action": "com.lorvemex.mfc.transaction.actions.CreateEntityTransactionAction",
              "data": [{"type": "lorvemex.coreUI.Entity", "data": null}, {"type": "lorvemex.coreUI.Key", "data": null}]}]
            """);
        // The output must carry both the failure text and the MISSING_DATA code.
        assertTrue(failed.contains("CreateEntityTransactionAction failed: ") && failed.contains("MISSING_DATA"), failed);
    }
}
