package com.lorvemex.core.servers;

/**
 * The direction in which a list is sorted on a property.
 */
public enum SortDirection
{
    /**
     * Smallest first.
     */
    ASCENDING,
    /**
     * Largest first.
     */
    DESCENDING,
    /**
     * Not sorted.
     */
    NONE;

    /**
     * Get the opposite direction. NONE has no opposite and gives NONE.
     *
     * @return The opposite direction.
     */
    public SortDirection getReverseDirection()
    {
        switch (this)
        {
            case ASCENDING:
                return DESCENDING;
            case DESCENDING:
                return ASCENDING;
            default:
                return NONE;
        }
    }
}
