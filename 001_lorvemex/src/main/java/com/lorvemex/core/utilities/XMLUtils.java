package com.lorvemex.core.utilities;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;

/**
 * XML helpers: the factories of the platform's XML parsers and transformers, and cleaning text for XML.
 */
public final class XMLUtils
{
    private static final char REPLACEMENT = '?';

    private XMLUtils()
    {
    }

    /**
     * A new transformer factory.
     *
     * @return The factory.
     */
    public static TransformerFactory createTransformerFactory()
    {
        return TransformerFactory.newInstance();
    }

    /**
     * A new document builder factory.
     *
     * @return The factory.
     */
    public static DocumentBuilderFactory createDocumentBuilderFactory()
    {
        return DocumentBuilderFactory.newInstance();
    }

    /**
     * Replace each character that XML 1.0 does not allow (control characters other than tab, line feed and
     * carriage return, unpaired surrogates, U+FFFE and U+FFFF) with "?".
     *
     * @param text
     *            The text.
     * @return The text that can be written to XML, or null for null.
     */
    public static String convertInvalidXMLCharacters(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length())
        {
            int c = text.codePointAt(i);
            int length = Character.charCount(c);
            boolean valid = c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                            || (c >= 0xE000 && c <= 0xFFFD) || c >= 0x10000;
            if (valid)
            {
                result.appendCodePoint(c);
            }
            else
            {
                result.append(REPLACEMENT);
            }
            i += length;
        }
        return result.toString();
    }
}
