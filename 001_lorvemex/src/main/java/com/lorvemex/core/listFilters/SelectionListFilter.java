package com.lorvemex.core.listFilters;

import com.lorvemex.core.servers.IListMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A filter whose value is picked from a list that the filter gives itself. The list may depend on the filters
 * before it (the related filters, such as the drill-down filters of a screen); a blank choice is offered unless
 * the filter requires a value.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class SelectionListFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    /**
     * The configuration value that the filter takes as its value, when configured and when reset.
     */
    public static final String DEFAULT_VALUE = "lorvemex.coreUI.DefaultValue";

    @XmlAttribute
    private boolean allowBlank = true;
    @XmlElement(name = "variableName", namespace = "http://www.lorvemex.com/core")
    private String[] variableNames;
    @XmlTransient
    private Object defaultValue;

    /**
     * Create a filter with no identifier.
     */
    protected SelectionListFilter()
    {
    }

    /**
     * Give the list that the value is picked from.
     *
     * @param relatedFilters
     *            The filters related to this one, whose values may restrict the list.
     * @param locale
     *            The locale of the descriptions.
     * @return The list.
     * @throws ListFilterException
     *             If the list cannot be given.
     */
    public abstract List<?> getList(List<IListFilter> relatedFilters, Locale locale) throws ListFilterException;

    @Override
    public String getType()
    {
        return FilterTypes.SELECTION.name();
    }

    /**
     * @return Whether a blank choice is offered, so that no value may be picked.
     */
    public boolean getAllowBlank()
    {
        return allowBlank;
    }

    /**
     * @param allowBlank
     *            Whether a blank choice is offered.
     */
    public void setAllowBlank(boolean allowBlank)
    {
        this.allowBlank = allowBlank;
    }

    /**
     * @param variableNames
     *            The names of the variables that the picked value is given to.
     */
    public void setVariableNames(String[] variableNames)
    {
        this.variableNames = variableNames;
    }

    /**
     * Configure the filter: the value under {@link #DEFAULT_VALUE} becomes its value, and the value it is reset to.
     *
     * @param data
     *            The configuration values by name.
     */
    public void configure(Map<String, Object> data)
    {
        if (data.containsKey(DEFAULT_VALUE))
        {
            defaultValue = data.get(DEFAULT_VALUE);
            setValue(defaultValue);
        }
    }

    /**
     * Set the value back to the configured default (none if none is configured).
     */
    public void reset()
    {
        setValue(defaultValue);
    }

    /**
     * @return The value that a remote device takes as its default: by default the value itself.
     */
    public Object getValueUseAsDeviceDefault()
    {
        return getValue();
    }

    /**
     * Pick the related filters that a list takes: those with a value that the list's metadata names, other than
     * this filter itself.
     *
     * @param metaData
     *            The metadata of the list.
     * @param filters
     *            The related filters, or null.
     * @return A new list of the filters that apply to the list; it may be added to.
     */
    protected List<IListFilter> getAppropriateFilters(IListMetaData metaData, List<IListFilter> filters)
    {
        List<IListFilter> appropriate = new ArrayList<IListFilter>();
        if (filters != null)
        {
            for (IListFilter filter : filters)
            {
                if (filter != this && filter.isApplicable() && filter.getId() != null
                                && metaData.getFilterMetaData(filter.getId()) != null)
                {
                    appropriate.add(filter);
                }
            }
        }
        return appropriate;
    }
}
