package com.lorvemex.core.listFilters;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Matches the rows whose property is among the values that a sub-query selects. The "?" parameters of the
 * sub-query take the values of the list's custom query filters, in the order they were added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubqueryFilter", namespace = "http://www.lorvemex.com/core")
@XmlRootElement(name = "subqueryFilter", namespace = "http://www.lorvemex.com/core")
public class SubqueryFilter extends BaseListFilter
{
    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String propertyName;
    @XmlElement(namespace = "http://www.lorvemex.com/core")
    private String sql;

    /**
     * For JAXB.
     */
    public SubqueryFilter()
    {
    }

    /**
     * @param id
     *            The filter identifier.
     * @param propertyName
     *            The property of the listed entity (or "join:property") compared with the sub-query.
     * @param sql
     *            The sub-query, selecting one column.
     */
    public SubqueryFilter(String id, String propertyName, String sql)
    {
        super(id, null);
        this.propertyName = propertyName;
        this.sql = sql;
    }

    /**
     * @return The property compared with the sub-query.
     */
    public String getPropertyName()
    {
        return propertyName;
    }

    /**
     * @return The sub-query.
     */
    public String getSql()
    {
        return sql;
    }

    /**
     * A sub-query filter always applies: its condition is the sub-query.
     */
    @Override
    public boolean isApplicable()
    {
        return sql != null;
    }

    @Override
    public String getType()
    {
        return FilterTypes.SUBQUERY.name();
    }
}
