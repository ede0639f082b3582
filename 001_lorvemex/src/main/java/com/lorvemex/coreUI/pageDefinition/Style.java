package com.lorvemex.coreUI.pageDefinition;

/**
 * A style of the font of a page element. A font with none of them is plain.
 */
public enum Style
{
    /** Bold type. */
    BOLD,
    /** Italic type. */
    ITALIC
}
