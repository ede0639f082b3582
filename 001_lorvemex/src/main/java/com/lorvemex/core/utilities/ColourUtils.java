package com.lorvemex.core.utilities;

import java.awt.Color;

/**
 * Conversion between colours and their hexadecimal text "#RRGGBB".
 */
public final class ColourUtils
{
    private ColourUtils()
    {
    }

    /**
     * The colour of a hexadecimal text, with or without its leading "#".
     *
     * @param hex
     *            The text, for example "#FF8000".
     * @return The colour, or null if the text is null or empty.
     * @throws NumberFormatException
     *             If the text is not a colour.
     */
    public static Color createColor(String hex)
    {
        if (StringUtils.isEmpty(hex))
        {
            return null;
        }
        return Color.decode(hex.startsWith("#") ? hex : "#" + hex);
    }

    /**
     * The hexadecimal text of a colour.
     *
     * @param colour
     *            The colour.
     * @return The text "#RRGGBB", or null for null.
     */
    public static String colourToHex(Color colour)
    {
        return colour == null ? null
                        : String.format("#%02X%02X%02X", colour.getRed(), colour.getGreen(), colour.getBlue());
    }
}
