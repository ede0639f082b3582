package com.lorvemex.coreUI.print;

/**
 * The alignment of content within the space given to it, across (left, centre, right) or down (top, centre,
 * bottom).
 */
public enum Alignment
{
    /** Against the left edge. */
    LEFT,
    /** In the middle, across or down. */
    CENTRE,
    /** Against the right edge. */
    RIGHT,
    /** Against the top edge. */
    TOP,
    /** Against the bottom edge. */
    BOTTOM
}
