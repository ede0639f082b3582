/*
 * Keeps a version as its trimmed text together with the numbers parsed from it. setVersionString
 * fills both fields. compareTo, equals and hashCode use only the numbers, so versions that differ
 * only in trailing zeros are equal and hash alike. toString and getVersionString give back the
 * text as it was set.
 */
package com.lorvemex.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version number. Versions compare part by part as numbers, so "2.19.1" is newer than "2.9" and
 * "2.19" equals "2.19.0".
 */
public class Version implements IVersion, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Before any set, a version reads as "0" with parts [0], so it compares equal to "0" and
     * "0.0".
     */
    private String versionString = "0";
    private int[] parts = new int[] { 0 };

    /**
     * Get a new, empty version, to be set through {@link #setVersionString(String)}.
     *
     * @return A fresh version instance.
     */
    public static IVersion getInstance()
    {
        return new Version();
    }

    /**
     * Get a new version for the given string.
     *
     * @param versionString
     *            The dotted version, for example "2.19.1".
     * @return The version.
     */
    public static IVersion getInstance(String versionString)
    {
        Version version = new Version();
        version.setVersionString(versionString);
        return version;
    }

    @Override
    public void setVersionString(String versionString)
    {
        String trimmed = versionString == null ? "" : versionString.trim();
        List<Integer> values = new ArrayList<Integer>();
        // Splits on dots or underscores; empty pieces, as in "2..1" or "2.", are skipped.
        for (String part : trimmed.split("[._]"))
        {
            if (part.length() == 0)
            {
                continue;
            }
            try
            {
                values.add(Integer.valueOf(part));
            }
            catch (NumberFormatException e)
            {
                // One non-numeric part rejects the whole string. Both fields are assigned only
                // after every part parses, so a failed call leaves the earlier version intact.
                throw new IllegalArgumentException("Invalid version: " + versionString, e);
            }
        }
        // Null or blank input yields no parts and is read as version 0.
        if (values.isEmpty())
        {
            values.add(0);
        }
        int[] newParts = new int[values.size()];
        for (int i = 0; i < newParts.length; i++)
        {
            newParts[i] = values.get(i);
        }
        this.parts = newParts;
        this.versionString = trimmed;
    }

    @Override
    public String getVersionString()
    {
        return versionString;
    }

    @Override
    public int compareTo(IVersion other)
    {
        // The other's parts are re-read from its string, so any IVersion compares; missing parts
        // count as zero, so "2.19.1" against "2.9" returns 1 at 19 > 9.
        int[] otherParts = ((Version) getInstance(other.getVersionString())).parts;
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++)
        {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < otherParts.length ? otherParts[i] : 0;
            if (mine != theirs)
            {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof IVersion && compareTo((IVersion) other) == 0;
    }

    @Override
    public int hashCode()
    {
        int last = parts.length;
        // Trailing zeros are dropped, keeping at least one part, so "2.19" and "2.19.0" both hash
        // to (17*31+2)*31+19 = 16418.
        while (last > 1 && parts[last - 1] == 0)
        {
            last--;
        }
        int hash = 17;
        for (int i = 0; i < last; i++)
        {
            hash = hash * 31 + parts[i];
        }
        return hash;
    }

    @Override
    public String toString()
    {
        return versionString;
    }
}
