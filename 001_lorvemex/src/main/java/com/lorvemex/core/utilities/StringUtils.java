package com.lorvemex.core.utilities;

import com.lorvemex.core.entities.IEntityKey;

import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * String helpers: emptiness tests, splitting and joining, identifiers and the checks used by validators.
 */
public final class StringUtils
{
    private static final String EMPTY = "";

    private StringUtils()
    {
    }

    /**
     * Whether a string is null or has no characters.
     *
     * @param value
     *            The string.
     * @return true if the string is null or "".
     */
    public static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    /**
     * Whether a value is null, an entity key with no component set, or a value whose text is "".
     *
     * @param value
     *            The value.
     * @return true if the value is empty.
     */
    public static boolean isEmpty(Object value)
    {
        if (value instanceof IEntityKey)
        {
            return ((IEntityKey) value).isEmpty();
        }
        return value == null || value.toString().length() == 0;
    }

    /**
     * Whether a string has at least one character.
     *
     * @param value
     *            The string.
     * @return true if the string is neither null nor "".
     */
    public static boolean notEmpty(String value)
    {
        return !isEmpty(value);
    }

    /**
     * Whether a value is not empty, as {@link #isEmpty(Object)} decides.
     *
     * @param value
     *            The value.
     * @return true if the value is set.
     */
    public static boolean notEmpty(Object value)
    {
        return !isEmpty(value);
    }

    /**
     * The empty string.
     *
     * @return "".
     */
    public static String emptyString()
    {
        return EMPTY;
    }

    /**
     * The text of a value.
     *
     * @param value
     *            The value.
     * @return The value's toString, or null for null.
     */
    public static String toString(Object value)
    {
        return value == null ? null : value.toString();
    }

    /**
     * Replace every occurrence of a text, taken literally.
     *
     * @param text
     *            The text to change.
     * @param find
     *            The text to look for.
     * @param replace
     *            The replacement.
     * @return The changed text, or null for null.
     */
    public static String findAndReplace(String text, String find, String replace)
    {
        return text == null ? null : text.replace(find, replace);
    }

    /**
     * Split a string at each occurrence of a delimiter, taken literally. Empty parts are kept, so "a||b" gives "a",
     * "", "b" and "a|" gives "a", "".
     *
     * @param value
     *            The string.
     * @param delimiter
     *            The delimiter.
     * @return The parts, or null for null.
     */
    public static String[] splitString(String value, String delimiter)
    {
        if (value == null)
        {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = value.indexOf(delimiter, start)) >= 0)
        {
            parts.add(value.substring(start, index));
            start = index + delimiter.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Split a string at each occurrence of a character, as {@link #splitString(String, String)}.
     *
     * @param value
     *            The string.
     * @param delimiter
     *            The delimiter.
     * @return The parts, or null for null.
     */
    public static String[] splitString(String value, char delimiter)
    {
        return splitString(value, String.valueOf(delimiter));
    }

    /**
     * Split a comma-delimited list, trimming each part: "A, B" gives "A" and "B".
     *
     * @param value
     *            The list.
     * @return The parts, or null for null.
     */
    public static String[] splitCommaDelimitedString(String value)
    {
        String[] parts = splitString(value, ",");
        if (parts != null)
        {
            for (int i = 0; i < parts.length; i++)
            {
                parts[i] = parts[i].trim();
            }
        }
        return parts;
    }

    /**
     * Join the elements of an array from an index on, with a delimiter between them.
     *
     * @param values
     *            The elements.
     * @param start
     *            The index of the first element to join.
     * @param delimiter
     *            The delimiter.
     * @return The joined text; "" when no element is joined.
     */
    public static String stringArrayToDelimitedString(String[] values, int start, String delimiter)
    {
        return stringArrayToDelimitedString(Arrays.asList(values).subList(start, values.length).iterator(),
                        delimiter);
    }

    /**
     * Join the elements an iterator gives, with a delimiter between them.
     *
     * @param values
     *            The elements.
     * @param delimiter
     *            The delimiter.
     * @return The joined text; "" when there are no elements.
     */
    public static String stringArrayToDelimitedString(Iterator<String> values, String delimiter)
    {
        StringBuilder result = new StringBuilder();
        while (values.hasNext())
        {
            result.append(values.next());
            if (values.hasNext())
            {
                result.append(delimiter);
            }
        }
        return result.toString();
    }

    /**
     * Join values with a separator: "|" and {"A1", "L1"} give "A1|L1".
     *
     * @param separator
     *            The separator.
     * @param values
     *            The values.
     * @return The joined text.
     */
    public static String concatWithSeparator(String separator, String[] values)
    {
        return stringArrayToDelimitedString(values, 0, separator);
    }

    /**
     * Join two arrays into a new one, the first array's elements first.
     *
     * @param first
     *            The first array.
     * @param second
     *            The second array.
     * @param <T>
     *            The element type, for example String or String[] for key components.
     * @return The joined array.
     */
    public static <T> T[] concatenateStringArrays(T[] first, T[] second)
    {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Whether two values are equal, two nulls counting as equal.
     *
     * @param first
     *            The first value.
     * @param second
     *            The second value.
     * @return true if both are null or they are equal.
     */
    public static boolean compareObjects(Object first, Object second)
    {
        return Objects.equals(first, second);
    }

    /**
     * Whether two strings are equal, two nulls counting as equal.
     *
     * @param first
     *            The first string.
     * @param second
     *            The second string.
     * @return true if both are null or they are equal.
     */
    public static boolean compareStrings(String first, String second)
    {
        return compareObjects(first, second);
    }

    /**
     * A new random identifier.
     *
     * @return A random UUID in its 36-character text form.
     */
    public static String getUUID()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * A new identifier unique across virtual machines: the text of a new {@link VMID}, reversed so that the part
     * that changes most comes first. It is at most 44 characters long.
     *
     * @return The identifier.
     */
    public static String getReverseVMID()
    {
        return new StringBuilder(new VMID().toString()).reverse().toString();
    }

    /**
     * Whether a string holds only the digits 0 to 9, and at least one.
     *
     * @param value
     *            The string.
     * @return true if the string is a non-empty run of digits.
     */
    public static boolean isNumeric(String value)
    {
        if (isEmpty(value))
        {
            return false;
        }
        for (int i = 0; i < value.length(); i++)
        {
            if (value.charAt(i) < '0' || value.charAt(i) > '9')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the last digit of an EAN, UPC or GTIN code is its check digit. From the right, the digit beside the
     * check digit weighs 3, the next 1, and so on; the check digit brings the weighted sum to a multiple of 10.
     *
     * @param code
     *            The code, all digits.
     * @return true if the check digit is right.
     */
    public static boolean checkEANCheckDigit(String code)
    {
        int sum = 0;
        for (int i = code.length() - 2, weight = 3; i >= 0; i--, weight = 4 - weight)
        {
            sum += (code.charAt(i) - '0') * weight;
        }
        return (10 - sum % 10) % 10 == code.charAt(code.length() - 1) - '0';
    }

    /**
     * Whether a string holds both a letter and a digit.
     *
     * @param value
     *            The string.
     * @return true if it holds at least one letter and one digit.
     */
    public static boolean containsMixedAlphaNumeric(String value)
    {
        return value.chars().anyMatch(Character::isLetter) && value.chars().anyMatch(Character::isDigit);
    }

    /**
     * Whether a string holds both an upper case and a lower case letter.
     *
     * @param value
     *            The string.
     * @return true if it holds at least one letter of each case.
     */
    public static boolean containsMixedCase(String value)
    {
        return value.chars().anyMatch(Character::isUpperCase) && value.chars().anyMatch(Character::isLowerCase);
    }

    /**
     * Remove every whitespace character: "ab1 2cd" gives "ab12cd".
     *
     * @param value
     *            The string.
     * @return The string without whitespace, or null for null.
     */
    public static String removeWhitespace(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            if (!Character.isWhitespace(value.charAt(i)))
            {
                result.append(value.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Cut a string to a maximum length.
     *
     * @param value
     *            The string.
     * @param maxLength
     *            The maximum length.
     * @return The string, or its first maxLength characters.
     */
    public static String truncate(String value, int maxLength)
    {
        return value == null || value.length() <= maxLength ? value : value.substring(0, maxLength);
    }

    /**
     * Remove the leading zeros of a number: "0012" gives "12". A string of zeros keeps its last zero.
     *
     * @param value
     *            The number.
     * @return The number without leading zeros.
     */
    public static String stripLeadingZeros(String value)
    {
        int start = 0;
        while (start < value.length() - 1 && value.charAt(start) == '0')
        {
            start++;
        }
        return value.substring(start);
    }

    /**
     * The primary account number (PAN) of a card's track 2 data: the digits between the start sentinel ";" and the
     * field separator "=". ";4000123412341234=2512101?" gives "4000123412341234". Data without a separator is
     * returned without its sentinels.
     *
     * @param track2
     *            The track 2 data.
     * @return The PAN, or null for null.
     */
    public static String getPAN(String track2)
    {
        if (track2 == null)
        {
            return null;
        }
        String pan = track2.trim();
        if (pan.startsWith(";"))
        {
            pan = pan.substring(1);
        }
        int separator = pan.indexOf('=');
        if (separator >= 0)
        {
            return pan.substring(0, separator);
        }
        return pan.endsWith("?") ? pan.substring(0, pan.length() - 1) : pan;
    }

    /**
     * The value of one entry of a style text made of "name:value" entries separated by ";". For example
     * "color:red; elementsPerMenuLevel:4,3" and "elementsPerMenuLevel" give "4,3".
     *
     * @param style
     *            The style text.
     * @param name
     *            The entry name.
     * @return The trimmed value, or null if the style is null or has no such entry.
     */
    public static String getStyleValue(String style, String name)
    {
        if (style != null)
        {
            for (String entry : splitString(style, ";"))
            {
                int colon = entry.indexOf(':');
                if (colon > 0 && entry.substring(0, colon).trim().equals(name))
                {
                    return entry.substring(colon + 1).trim();
                }
            }
        }
        return null;
    }
}
