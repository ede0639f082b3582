package com.lorvemex.core.signOn;

/**
 * Combines the privileges that a user holds through several roles.
 */
public final class SimplePrivilegeManager
{
    private SimplePrivilegeManager()
    {
    }

    /**
     * Merge a privilege into the value held so far for its privilege id: of two privilege values, the one with the
     * higher level is held (a value without a level is the lowest); otherwise the value held so far stays.
     *
     * @param existing
     *            The value held so far, or null when there is none.
     * @param privilege
     *            The privilege.
     * @return The value to hold.
     */
    public static Object mergePrivilegeValues(Object existing, Object privilege)
    {
        if (existing == null)
        {
            return privilege;
        }
        if (existing instanceof IPrivilegeValue && privilege instanceof IPrivilegeValue
                        && level((IPrivilegeValue) privilege) > level((IPrivilegeValue) existing))
        {
            return privilege;
        }
        return existing;
    }

    private static int level(IPrivilegeValue value)
    {
        return value.getPrivilegeLevel() == null ? Integer.MIN_VALUE : value.getPrivilegeLevel().intValue();
    }
}
