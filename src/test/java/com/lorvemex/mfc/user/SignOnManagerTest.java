/*
 * Tests DatabaseSignOnManager and its caching subclass signing users on by user id, employee id,
 * PIN and card. It also covers the privilege check actions run through the script runner and
 * UserAuthService's answers on authentication and authorisation. Users come from save(), which
 * stores an id, a surname, an employee id of E plus the id, and an optional password digest. Tests
 * change and save those users again before signing on. Each sign-on result is read from the
 * response of attemptSignOn.
 */
package com.lorvemex.mfc.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorvemex.core.cryptography.CryptographyUtils;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.TimeOfDay;
import com.lorvemex.core.entities.TimePeriod;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.signOn.AuthenticationResponse.AuthenticationResult;
import com.lorvemex.core.signOn.AuthorisationResponse;
import com.lorvemex.core.signOn.IUserPasswordPrincipal;
import com.lorvemex.core.signOn.SignOnResponse.Result;
import com.lorvemex.mfc.role.IPrivilege;
import com.lorvemex.mfc.role.IPrivilegeKey;
import com.lorvemex.mfc.role.IRoleKey;
import com.lorvemex.mfc.role.Privilege;
import com.lorvemex.mfc.role.PrivilegeKey;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.signOn.UserAuthService;
import com.lorvemex.test.ScriptTest;

import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Sign-on by user id, PIN and card, with the checks of access times and passwords; the privileges of the user's
 * roles, for the signed-on user and through the privilege actions; authentication and authorisation for other
 * systems.
 */
class SignOnManagerTest extends ScriptTest
{
    @Override
    protected String[] tables()
    {
        return new String[] { "Users", "UserRoles", "UserAssociatedLocations", "UserLocationRestrictions",
                              "UserTemplates", "UserTemplateRoles", "Roles", "RoleUserDefinedPrivileges",
                              "RoleProcessPrivileges" };
    }

    /**
     * With a null password no digest is set, as for the night user.
     */
    static User save(String id, String password) throws Exception
    {
        User user = new User();
        user.setUserId(id);
        user.getUserName().setSurname(id);
        user.setEmployeeId("E" + id);
        if (password != null)
        {
            user.setPassword(CryptographyUtils.createPasswordDigest(password));
        }
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(user);
        return user;
    }

    @Test
    void usersSignOnWithTheirPinOrCardWithinTheirAccessTimes() throws Exception
    {
        save("ann", "1234");
        DatabaseSignOnManager manager = new DatabaseSignOnManager();
        // ann, saved in lower case, is found as ANN. A wrong PIN fails and leaves the manager not
        // signed on.
        assertEquals(Result.INVALID_PIN, manager.attemptSignOn("ANN", "9999", false, false).getResult());
        assertFalse(manager.isSignedOn());
        // A null PIN gives PIN_REQUIRED rather than INVALID_PIN.
        assertEquals(Result.PIN_REQUIRED, manager.attemptSignOn("ANN", null, false, false).getResult());
        // EANN is ann's employee id, made by save().
        assertEquals(Result.SUCCESS, manager.attemptSignOn("EANN", "1234", false, false).getResult(), "employee id");
        // The principal carries the PIN given at sign-on, not the digest.
        assertEquals("1234", ((IUserPasswordPrincipal) manager.getUserPrincipal()).getPassword());
        assertEquals(Result.INVALID_USER, manager.attemptSignOn("NOBODY", "1234", false, false).getResult());

        User bob = save("bob", "1234");
        bob.getUserCard().setPAN("4000001");
        bob.setCardSignOnOnly(true);
        bob.setSkipPasswordIfCard(true);
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(bob);
        assertEquals(Result.CARD_SIGNON_ONLY, manager.attemptSignOn("BOB", "1234", false, true).getResult());
        // The PAN is given as both the id and the PIN, and the user found is bob.
        assertEquals(Result.SUCCESS, manager.attemptSignOn("4000001", "4000001", true, true).getResult());
        assertEquals("BOB", manager.retrieveUser().getUserId());

        User night = save("night", null);
        // A period for each of the 7 days, numbered 1 to 7, starting and ending at 00:00.
        ITimePeriod[] never = new ITimePeriod[7];
        for (int day = 0; day < 7; day++)
        {
            never[day] = new TimePeriod(day + 1, new TimeOfDay("00:00"), new TimeOfDay("00:00"));
        }
        night.setAccessTimePeriods(never);
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(night);
        // Without a PIN the access times refuse night; with a PIN, the missing password gives
        // INVALID_PIN instead.
        assertEquals(Result.OUTSIDE_ACCESS_TIME, manager.attemptSignOn("NIGHT", null, false, false).getResult());
        assertEquals(Result.INVALID_PIN, manager.attemptSignOn("NIGHT", "1", false, false).getResult(), "no password");
    }

    @Test
    void passwordsExpireAfterTheirDaysOrByAForcedChange() throws Exception
    {
        User ann = save("ann", "1234");
        ann.setPasswordExpiryTime(30);
        // Last changed 31 days ago, one day past the 30-day expiry. 31 × 24 × 3600 × 1000 =
        // 2,678,400,000 ms exceeds the int range, so the long literal 31L keeps the product from
        // overflowing.
        ann.setPasswordLastChanged(new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000));
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(ann);
        DatabaseSignOnManager manager = new SimpleCachingDatabaseSignOnManager();
        assertEquals(Result.PASSWORD_EXPIRED, manager.attemptSignOn("ANN", "1234", false, false).getResult());
        // An expired password still signs the user on, so that the password can be changed.
        assertTrue(manager.isSignedOn(), "signed on to change the password");

        manager.setPassword(ann, "5678", true);
        // A forced change makes a valid password count as expired.
        ann.setForceChangePassword(true);
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(ann);
        assertEquals(Result.PASSWORD_EXPIRED, manager.attemptSignOn("ANN", "5678", false, false).getResult());
        // Setting the password again, then saving, is followed by SUCCESS, so the forced change no
        // longer applies.
        manager.setPassword(ann, "5678", true);
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(ann);
        assertEquals(Result.SUCCESS, manager.attemptSignOn("ANN", "5678", false, false).getResult());
        // The caching manager does not accept the employee id.
        assertEquals(Result.INVALID_USER, manager.attemptSignOn("EANN", "5678", false, false).getResult(),
                        "the caching manager finds users by their user id alone");
    }

    @Test
    void usersHoldThePrivilegesOfTheirRolesAndAreAuthorisedByThem() throws Exception
    {
        Role role = new Role();
        role.setRoleId("CLERK");
        role.setGroupKey(new GroupKey("region", "North", "H"));
        // One process privilege and one user-defined privilege.
        role.setPrivileges(Set.<IPrivilege>of(new Privilege("p.sell")));
        role.setUserDefinedPrivileges(Set.<IPrivilegeKey>of(new PrivilegeKey("u.refund")));
        EntityServerProxy.getServer(Role.ENTITY_QNAME).save(role);
        User ann = save("ann", "1234");
        ann.setRoles(Set.<IRoleKey>of(role.getKey()));
        EntityServerProxy.getServer(User.ENTITY_QNAME).save(ann);

        DatabaseSignOnManager manager = new DatabaseSignOnManager();
        manager.attemptSignOn("ANN", "1234", false, false);
        // The signed-on user's privileges are keyed by id and include both kinds.
        assertEquals(Set.of("p.sell", "u.refund"), manager.getUserPrivileges().keySet());
        assertInstanceOf(IPrivilege.class, manager.getUserPrivileges().get("p.sell"));
        manager.clearCache("ANN");

        // Template whose two %s slots take the action name and the privilege id.
        String check = "[{\"action\": \"com.lorvemex.mfc.user.actions.%s\", \"data\": ["
                        + "{\"type\": \"lorvemex.coreUI.UserId\", \"data\": \"ANN\"},"
                        + "{\"type\": \"lorvemex.mfc.PrivilegeId\", \"data\": \"%s\"}]}]";
        assertTrue(run(check.formatted("CheckPrivilegeForUserIdAction", "p.sell")).contains(": Success"));
        // p.void is in no role, so the check prints Fail.
        assertTrue(run(check.formatted("CheckPrivilegeForUserIdAction", "p.void")).contains(": Fail"));
        assertTrue(run(check.formatted("CheckUserDefinedPrivilegeForUserIdAction", "u.refund")).contains(": Success"));

        UserAuthService service = new UserAuthService();
        // In the later calls, the first two arguments name a verifier and its digest. A wrong
        // digest gives VERIFIER_FAILED even when the user's own password is right.
        String digest = service.getUserPasswordDigest("ANN");
        assertEquals(AuthenticationResult.SUCCESS, service.authenticateUser("ANN", digest).getResult());
        assertEquals(AuthenticationResult.FAILED, service.authenticateUser("ANN", "other").getResult());
        assertEquals(AuthenticationResult.SUCCESS,
                        service.authenticateUserWithPassword("ANN", digest, "ANN", "1234").getResult());
        assertEquals(AuthenticationResult.VERIFIER_FAILED,
                        service.authenticateUserWithPassword("ANN", "other", "ANN", "1234").getResult());
        assertEquals(AuthorisationResponse.SUCCESS, service.userHasRole("ANN", digest, "ANN", "CLERK"));
        assertEquals(AuthorisationResponse.SUCCESS, service.userHasPrivilege("ANN", digest, "ANN", "p.sell"));
        // userHasPrivilege finds p.sell but not the user-defined u.refund.
        assertEquals(AuthorisationResponse.FAILED, service.userHasPrivilege("ANN", digest, "ANN", "u.refund"));
    }
}
