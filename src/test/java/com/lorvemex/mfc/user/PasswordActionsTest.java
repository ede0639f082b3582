/*
 * Runs the password actions through the script runner for one user with these rules: at least 6
 * characters, letters with digits, no reuse and a forced change. The user object is put in process
 * data as the signed-on user, so SetPasswordAction's effect is checked on that same object.
 * ChangePasswordAction's effect is checked by loading the stored user. Process data carries over
 * between runs, so the order of calls matters: each password set changes what the later checks
 * count as the current password.
 */
package com.lorvemex.mfc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.SignedOnUser;
import com.lorvemex.test.ScriptTest;

import org.junit.jupiter.api.Test;

/**
 * A19: new passwords checked against the old one and the user's rules, and set as digests, through the script
 * runner.
 */
class PasswordActionsTest extends ScriptTest
{
    private static final String CHECK = "com.lorvemex.mfc.user.actions.CheckPasswordAction";

    @Override
    protected String[] tables()
    {
        return new String[] { "Users", "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions",
                              "UserTemplates", "UserTemplateRoles", "PersistentLocks" };
    }

    /**
     * Runs one action and returns the outcome printed after the first colon and space, up to the
     * end of that line.
     */
    private String outcome(String action, String... items) throws Exception
    {
        String printed = run("[{\"action\": \"" + action + "\", \"data\": [" + String.join(",", items) + "]}]");
        return printed.substring(printed.indexOf(": ") + 2).split("\n")[0];
    }

    /**
     * Wraps a value as a signOn data item; strings are quoted, and other values such as booleans
     * go in as they are.
     */
    private static String item(String name, Object value)
    {
        return "{\"type\": \"lorvemex.signOn." + name + "\", \"data\": "
                        + (value instanceof String ? "\"" + value + "\"" : value) + "}";
    }

    /**
     * Checks only the two new passwords, without an old one.
     */
    private String check(String password, String again) throws Exception
    {
        return outcome(CHECK, item("NewPassword", password), item("NewPassword2", again));
    }

    @Test
    void newPasswordsKeepTheUsersRulesAndAreStoredAsDigests() throws Exception
    {
        User ann = new User();
        ann.setUserId("ann");
        ann.setMinimumPasswordLength(6);
        ann.setForceAlphaNumericPassword(true);
        ann.setPreventPasswordReUse(true);
        ann.setForceChangePassword(true);
        ann.setPassword(CryptographyUtils.createPasswordDigest("start1"));
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(ann);
        // Makes ann the signed-on user for the actions that follow.
        runner.getProcessData().setData(SignedOnUser.ENTITY_DATA_TYPE, ann);
        assertEquals("Success", outcome("com.lorvemex.commonUI.signOn.processes.GetSignOnManagerAction"));
        // The wrong old password is reported even though both new passwords are valid.
        assertEquals("lorvemex.signOn.InvalidPassword", outcome(CHECK, item("Password", "wrong1"),
                        item("NewPassword", "abcde1"), item("NewPassword2", "abcde1")));
        // The correct old password alone succeeds, even though ann is forced to change the
        // password.
        assertEquals("Success", outcome(CHECK, item("Password", "start1")), "signs on, though to change the password");
        assertEquals("Success", outcome(CHECK, item("IgnoreOldPassword", true), item("NewPassword", "abcde1"),
                        item("NewPassword2", "abcde1")));
        // abcde2 differs from the first entry, abc1 has 4 of the 6 characters needed, and abcdefg
        // has no digit.
        assertEquals("lorvemex.signOn.NewPasswordMismatch", check("abcde1", "abcde2"));
        assertEquals("lorvemex.signOn.MustBeMinimumLength", check("abc1", "abc1"));
        assertEquals("lorvemex.signOn.MustBeAlphaNumeric", check("abcdefg", "abcdefg"));

        assertEquals("Success", outcome("com.lorvemex.mfc.user.actions.SetPasswordAction",
                        item("NewPassword", "abcde1")));
        // ann now holds a digest that authenticates abcde1, and the forced change flag is cleared.
        assertTrue(CryptographyUtils.authenticatePassword(ann.getPassword(), "abcde1"));
        assertFalse(ann.getForceChangePassword());
        // With ForceDifferentPassword set, the current password abcde1 is refused.
        assertEquals("lorvemex.signOn.NewPasswordSame",
                        outcome(CHECK, item("ForceDifferentPassword", true), item("NewPassword", "abcde1"),
                                        item("NewPassword2", "abcde1")));

        // A second SetPasswordAction, in the user package, which also takes and checks the old
        // password.
        String setOld = "com.lorvemex.mfc.user.SetPasswordAction";
        assertEquals("lorvemex.signOn.InvalidPassword", outcome(setOld, item("IgnoreOldPassword", false),
                        item("ForceDifferentPassword", false), item("Password", "wrong1"), item("NewPassword", "abcde2"),
                        item("NewPassword2", "abcde2")));
        // This run gives no new password, yet abcde2 is set, so the new passwords left in process
        // data by the previous run are used.
        assertEquals("Success", outcome(setOld, item("Password", "abcde1")));
        assertTrue(CryptographyUtils.authenticatePassword(ann.getPassword(), "abcde2"));
        // Going back to abcde1 is refused, because reuse is prevented.
        assertEquals("lorvemex.signOn.NewPasswordReuse", outcome(setOld, item("Password", "abcde2"),
                        item("NewPassword", "abcde1"), item("NewPassword2", "abcde1")));

        // The old password given is start1, the one saved at the start, and the change is checked
        // on the stored user.
        assertEquals("Success", outcome("com.lorvemex.mfc.user.ChangePasswordAction", item("Password", "start1"),
                        item("NewPassword", "chang3"), item("NewPassword2", "chang3")), "the stored user's password");
        // The key ANN finds the user saved as ann.
        User stored = (User) EntityServerProxy.getServer(User.ENTITY_QNAME).load(new UserKey("ANN"), LockType.READ_LOCK);
        assertTrue(CryptographyUtils.authenticatePassword(stored.getPassword(), "chang3"));
    }
}
