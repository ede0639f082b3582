/*
 * Runs user preference actions through the script runner. One script saves and clears preferences
 * for a user and group, and a fresh runner loads them back. Two more scripts convert the default
 * values of a working column set given as XML. The converted set is read from the process data,
 * and the effective default of each column is checked.
 */
package com.lorvemex.mfc.userPreference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lorvemex.commonUI.entities.working.workingColumnSet.IWorkingColumnSet;
import com.lorvemex.test.ScriptTest;

import java.sql.Timestamp;

import org.junit.jupiter.api.Test;

/**
 * A20: user preferences saved, loaded and cleared, and the default values of working columns converted, through the
 * script runner.
 */
class UserPreferenceActionsTest extends ScriptTest
{
    /**
     * Prefix joined to each action's class name in the scripts.
     */
    private static final String ACTIONS = "com.lorvemex.mfc.userPreference.actions.";

    @Override
    protected String[] tables()
    {
        return new String[] { "UserPreferences" };
    }

    @Test
    void preferencesAreSavedLoadedClearedAndConverted() throws Exception
    {
        // Saves pageSize 20 and theme dark for U1 in group list, then clears theme, so only
        // pageSize stays stored.
        run("""
            [{"action": "%1$sSaveUserPreferences",
              "data": [{"type": "lorvemex.coreUI.UserId", "data": "U1"}, {"type": "lorvemex.commonUI.PreferenceGroup", "data": "list"},
                       {"type": "pageSize", "data": 20}, {"type": "theme", "data": "dark"}]},
             {"action": "%1$sClearUserPreferences", "data": [{"type": "theme", "data": null}]}]
            """.formatted(ACTIONS));
        // a new runner starts without the items given above
        String printed = new UserPreferenceActionsTest().run("""
            [{"action": "%1$sLoadUserPreferences",
              "data": [{"type": "lorvemex.coreUI.UserId", "data": "U1"}, {"type": "lorvemex.commonUI.PreferenceGroup", "data": "list"}]}]
            """.formatted(ACTIONS));
        // The loaded preferences print pageSize = 20 and no theme line at all.
        assertEquals(true, printed.contains("pageSize = 20") && !printed.contains("theme"), printed);

        // A template with three columns: the first takes its data type, xsi type and value from
        // formatted(), the second is DATE_ONLY with a 14:30 default, and the third is END_DATE
        // with no default. Single quotes keep the XML from ending the JSON string it is placed in.
        String columns = """
            <core:workingColumnSet xmlns:core='http://www.lorvemex.com/core' xmlns:xs='http://www.w3.org/2001/XMLSchema'
                xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>
              <core:workingColumn><core:propertyMapping dataType='%s'/>
                <core:defaultValue xsi:type='%s'>%s</core:defaultValue></core:workingColumn>
              <core:workingColumn><core:propertyMapping dataType='DATE_ONLY'/>
                <core:defaultValue xsi:type='xs:dateTime'>2024-05-31T14:30:00</core:defaultValue></core:workingColumn>
              <core:workingColumn><core:propertyMapping dataType='END_DATE'/></core:workingColumn>
            </core:workingColumnSet>""";
        // Newlines become spaces because the XML sits inside a JSON string literal, where raw line
        // breaks are not allowed.
        run("""
            [{"action": "%sConvertUserPreferences", "data": [{"type": "lorvemex.commonUI.WorkingColumnSet", "data": "%s"}]}]
            """.formatted(ACTIONS, columns.formatted("INTEGER", "xs:string", "42").replace("\n", " ")));
        IWorkingColumnSet set = (IWorkingColumnSet) data("lorvemex.commonUI.WorkingColumnSet");
        // The INTEGER column's string default 42 becomes the number 42.
        assertEquals(42, set.getWorkingColumns().get(0).getEffectiveDefaultValue());
        // The DATE_ONLY default loses its time of day and becomes midnight of the same day.
        assertEquals(Timestamp.valueOf("2024-05-31 00:00:00").getTime(),
            ((java.util.Date) set.getWorkingColumns().get(1).getEffectiveDefaultValue()).getTime());
        // END_DATE without a default gives null.
        assertNull(set.getWorkingColumns().get(2).getEffectiveDefaultValue());

        run("""
            [{"action": "%sConvertDateUserPreferences", "data": [{"type": "lorvemex.commonUI.WorkingColumnSet", "data": "%s"}]}]
            """.formatted(ACTIONS, columns.formatted("END_DATE", "xs:dateTime", "2024-05-31T14:30:00").replace("\n", " ")));
        set = (IWorkingColumnSet) data("lorvemex.commonUI.WorkingColumnSet");
        // Through ConvertDateUserPreferences, an END_DATE default at 14:30 moves to the last
        // millisecond of its day.
        assertEquals(Timestamp.valueOf("2024-05-31 23:59:59.999").getTime(),
            ((java.util.Date) set.getWorkingColumns().get(0).getEffectiveDefaultValue()).getTime());
    }
}
