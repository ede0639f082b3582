/*
 * Tests the alert actions through the script runner. One script writes an alert from a message
 * template, loads the first alert and saves an alert list. A second script sorts alerts into
 * dispatch lists by alert type. A trigger-period check is then run directly with a monitor history
 * whose dates are moved between runs, and an application log file is parsed and filtered by level.
 */
package com.lorvemex.mfc.alert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.coreUI.processes.script.ScriptEntryData;
import com.lorvemex.mfc.alert.actions.CheckAlertTriggerTimePeriodAction;
import com.lorvemex.mfc.alertMonitorHistory.AlertMonitorHistory;
import com.lorvemex.mfc.alertType.AlertType;
import com.lorvemex.mfc.alertType.AlertTypeKey;
import com.lorvemex.mfc.alertType.ApplicationLogAlertTrigger;
import com.lorvemex.test.ScriptTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A2: alerts written, loaded, saved and sorted into dispatch lists, trigger periods checked and the application log
 * parsed, through the script runner.
 */
class AlertActionsTest extends ScriptTest
{
    /**
     * Package prefix substituted into the scripts.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.alert.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "Alerts", "GeneratedIds" };
    }

    @Test
    @SuppressWarnings("unchecked")
    void alertsAreWrittenSavedAndDispatched() throws Exception
    {
        // ${lorvemex.mfc.DeviceId} in the message is filled from the DeviceId data item, giving
        // "Till TILL1 is offline".
        String printed = run("""
            [{"action": "%1$sWriteAlertAction",
              "data": [{"type": "lorvemex.mfc.alert.AlertTypeId", "data": "OFFLINE"},
                       {"type": "lorvemex.mfc.DeviceId", "data": "TILL1"},
                       {"type": "lorvemex.coreUI.Message", "data": "Till ${lorvemex.mfc.DeviceId} is offline"}]},
             {"action": "%1$sLoadFirstAlertAction", "data": []},
             {"action": "%1$sSaveAlertListAction", "data": [{"type": "AlertList", "data": []}]}]
            """.formatted(ACTIONS));
        assertTrue(printed.contains("LoadFirstAlertAction: Success"), printed);
        IAlert alert = (IAlert) data("lorvemex.mfc.Alert");
        assertEquals("Till TILL1 is offline", alert.getMessageText());
        // the alert that WriteAlert outputs is saved again by SaveAlertList, under a new id
        assertEquals(2, EntityServerProxy.getServer(Alert.ENTITY_QNAME).listAll(new ListCriteria()).size());

        AlertType type = new AlertType();
        type.setAlertTypeId("OFFLINE");
        Alert other = new Alert();
        other.setAlertTypeKey(new AlertTypeKey("LOWSTOCK"));
        // Only the OFFLINE type is in the types list, so the LOWSTOCK alert gets no dispatch list
        // and one list results.
        run("""
            [{"action": "%sCreateListOfAlertDispatchListsAction",
              "data": [{"type": "lorvemex.mfc.AlertTypesList", "data": [%s]}, {"type": "AlertList", "data": [%s, %s]}]}]
            """.formatted(ACTIONS, xml(type), xml(alert), xml(other)));
        List<IAlertDispatchList> lists = (List<IAlertDispatchList>) data("lorvemex.mfc.alert.ListOfAlertDispatchLists");
        assertEquals(1, lists.size());
        assertEquals("Till TILL1 is offline", lists.get(0).getAlertList().get(0).getMessageText());
    }

    @Test
    void triggerPeriodAndApplicationLog() throws Exception
    {
        AlertMonitorHistory history = new AlertMonitorHistory();
        ApplicationLogAlertTrigger trigger = new ApplicationLogAlertTrigger();
        // Run interval of 15, in units the action defines.
        trigger.setRunInterval(15);
        history.setAlertTrigger(trigger);
        history.setLastMonitorDate(new Date());
        ScriptEntryData entry = new ScriptEntryData();
        entry.setAction(CheckAlertTriggerTimePeriodAction.class.getName());
        entry.getData().add(new ScriptEntryData.DataItem(AlertMonitorHistory.ENTITY_DATA_TYPE_NAME, history));
        // a trigger that never fired still waits for its run interval
        assertEquals("Fail", runner.run(entry).getName());
        // The trigger fired a minute ago but the last monitor date is still now, so the period
        // check still fails.
        history.setLastAlertFiredDate(new Date(System.currentTimeMillis() - 60 * 1000L));
        assertEquals("Fail", runner.run(entry).getName());
        // With the last monitor date two days back, the run interval has passed and the check
        // succeeds.
        history.setLastMonitorDate(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        IApplicationProcessOutcome outcome = runner.run(entry);
        assertEquals("Success", outcome.getName());

        // The log holds a SEVERE line with a stack-trace continuation, followed by an INFO line.
        Path log = Files.createTempFile("application", ".log");
        Files.writeString(log, """
            2024-05-31 10:00:00.000 main SEVERE com.lorvemex.Till - Disk full
            \tat com.lorvemex.Till.save(Till.java:10)
            2024-05-31 10:00:01.000 main INFO com.lorvemex.Till - Started
            """);
        // Backslashes in the path are doubled so a Windows path stays a valid JSON string.
        String printed = run("""
            [{"action": "%sParseApplicationLogEventsAction",
              "data": [{"type": "lorvemex.administration.applicationLog.LogPathName", "data": "%s"},
                       {"type": "lorvemex.alert.applicationLog.FilterLogLevel", "data": "error"}]}]
            """.formatted(ACTIONS, log.toString().replace("\\", "\\\\")));
        // The SEVERE line is printed with level "error"; the INFO line falls below the error
        // filter.
        assertTrue(printed.contains("error main com.lorvemex.Till - Disk full"), printed);
        // The stored file offset equals the file size, so the whole file was read.
        assertEquals(Files.size(log), data("lorvemex.administration.applicationLog.fileOffset"));
    }
}
