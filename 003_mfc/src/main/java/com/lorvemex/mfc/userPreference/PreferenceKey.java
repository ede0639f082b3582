package com.lorvemex.mfc.userPreference;

import com.lorvemex.core.entities.PropertyValidationException;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identifies a user preference by its group (the feature it belongs to) and its name within the group. Two keys
 * with the same group and name are equal, so a key made anew finds the preference stored under an earlier one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PreferenceKey", namespace = "http://www.lorvemex.com/retail", propOrder = { "group", "name" })
@XmlRootElement(name = "preferenceKey", namespace = "http://www.lorvemex.com/retail")
public class PreferenceKey implements IPreferenceKey
{
    private static final long serialVersionUID = 1L;

    private String group = null;

    private String name = null;

    /**
     * Create an empty key, for XML deserialisation.
     */
    public PreferenceKey()
    {
    }

    /**
     * Create a key.
     *
     * @param group
     *            The group of the preference.
     * @param name
     *            The name of the preference within the group.
     */
    public PreferenceKey(String group, String name)
    {
        this.group = group;
        this.name = name;
    }

    @Override
    public void setGroup(final String group) throws PropertyValidationException
    {
        this.group = group;
    }

    @Override
    public String getGroup()
    {
        return group;
    }

    @Override
    public void setName(final String name) throws PropertyValidationException
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof IPreferenceKey))
        {
            return false;
        }
        IPreferenceKey otherKey = (IPreferenceKey) other;
        return Objects.equals(group, otherKey.getGroup()) && Objects.equals(name, otherKey.getName());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(group, name);
    }
}
