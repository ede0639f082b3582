package com.lorvemex.core.utilities;

/**
 * Base32 encoding with the RFC 4648 alphabet (A-Z, 2-7), without padding, for codes that people read and type.
 */
public final class Base32
{
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private Base32()
    {
    }

    /**
     * Encode bytes, five bits to a character; the last character is filled with zero bits. Eight bytes give 13
     * characters.
     *
     * @param data
     *            The bytes.
     * @return The encoded text.
     */
    public static String encode(byte[] data)
    {
        StringBuilder result = new StringBuilder((data.length * 8 + 4) / 5);
        int buffer = 0;
        int bits = 0;
        for (byte b : data)
        {
            buffer = (buffer << 8) | (b & 0xFF);
            bits += 8;
            while (bits >= 5)
            {
                bits -= 5;
                result.append(ALPHABET.charAt((buffer >> bits) & 0x1F));
            }
        }
        if (bits > 0)
        {
            result.append(ALPHABET.charAt((buffer << (5 - bits)) & 0x1F));
        }
        return result.toString();
    }
}
