package com.lorvemex.core.listFilters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of filters that all must match, or of which one must match.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CompoundListFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "compoundListFilter", namespace = "http://www.lorvemex.com/core")
public class CompoundListFilter extends BaseListFilter implements ICompoundListFilter
{
    private static final long serialVersionUID = 1L;

    @XmlAnyElement(lax = true)
    private List<IListFilter> filters = new ArrayList<IListFilter>();
    @XmlAttribute
    private boolean orFilters = false;

    /**
     * For JAXB.
     */
    public CompoundListFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     */
    public CompoundListFilter(String id)
    {
        super(id, null);
    }

    /**
     * @param newFilters
     *            Filters to add to the group.
     */
    public void addFilters(IListFilter[] newFilters)
    {
        filters.addAll(Arrays.asList(newFilters));
    }

    @Override
    public List<IListFilter> getFilters()
    {
        return filters;
    }

    /**
     * @param orFilters
     *            Whether any one of the filters is enough.
     */
    public void setOrFilters(boolean orFilters)
    {
        this.orFilters = orFilters;
    }

    @Override
    public boolean isOrFilters()
    {
        return orFilters;
    }

    /**
     * The group applies when one of its filters does.
     */
    @Override
    public boolean isApplicable()
    {
        for (IListFilter filter : filters)
        {
            if (filter.isApplicable())
            {
                return true;
            }
        }
        return isForceApplicable();
    }

    @Override
    public String getType()
    {
        return FilterTypes.COMPOUND.name();
    }
}
