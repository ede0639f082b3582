/*
 * Checks that entity setters reject invalid values by throwing PropertyValidationException, whose
 * property name and code say which property failed and why. The cases cover too-long, too-short
 * and missing values, the upper and lower bounds of a number, a format rule and a date too far
 * ahead, on Role, UserCard and Name objects created directly.
 */
package com.lorvemex.core.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.role.Role;
import com.lorvemex.mfc.user.UserCard;

import java.util.Calendar;

import com.lorvemex.mfc.name.Name;

import org.junit.jupiter.api.Test;

/**
 * The validation annotations of entity setters refuse bad values and name the property.
 */
class PropertyValidationTest
{
    @Test
    void refusesTooLongAndMissingRequiredValuesNamingTheProperty()
    {
        Role role = new Role();
        role.setRoleId("MANAGER");
        assertEquals("MANAGER", role.getRoleId());

        PropertyValidationException tooLong = assertThrows(PropertyValidationException.class,
                        () -> role.setRoleId("A-ROLE-ID-LONGER-THAN-20"));
        assertEquals("roleId", tooLong.getPropertyName());
        assertEquals("TooLong", tooLong.getCode());
        // A rejected value leaves the property as it was, so the earlier valid id is still
        // returned.
        assertEquals("MANAGER", role.getRoleId());

        PropertyValidationException missing = assertThrows(PropertyValidationException.class,
                        () -> role.setDescription(null));
        assertEquals("description", missing.getPropertyName());
        assertEquals("CannotBeNull", missing.getCode());

        PropertyValidationException tooShort = assertThrows(PropertyValidationException.class,
                        () -> role.setRoleId(""));
        // An empty string fails as TooShort rather than CannotBeNull, so empty and null are told
        // apart.
        assertEquals("TooShort", tooShort.getCode());
    }

    @Test
    void enforcesRangesFormatsAndDates()
    {
        Role role = new Role();
        // 100 is accepted, so the maximum is inclusive; 101 is just above it and -1 is below the
        // minimum.
        role.setAuthorisationLevel(100);
        assertEquals("ExceedsMaximum",
                        assertThrows(PropertyValidationException.class, () -> role.setAuthorisationLevel(101)).getCode());
        assertEquals("BelowMinimum",
                        assertThrows(PropertyValidationException.class, () -> role.setAuthorisationLevel(-1)).getCode());

        UserCard card = new UserCard();
        // A value of digits passes, while a value with a letter fails as InvalidFormat.
        card.setPAN("6331101234567890");
        PropertyValidationException format = assertThrows(PropertyValidationException.class,
                        () -> card.setPAN("63311A"));
        assertEquals("InvalidFormat", format.getCode());

        Name name = new Name();
        Calendar future = Calendar.getInstance();
        // A date one year after the current time is late enough to fail on whatever day the test
        // runs.
        future.add(Calendar.YEAR, 1);
        assertEquals("DateTooLate", assertThrows(PropertyValidationException.class,
                        () -> name.setDateOfBirth(future.getTime())).getCode());
    }
}
