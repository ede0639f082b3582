package com.lorvemex.core.database.list;

import com.lorvemex.core.listFilters.IListFilter;

import java.util.List;

/**
 * A list being set up: its filters, joins and columns.
 */
public interface IListFeederDAO extends IJoinable
{
    /**
     * @return The filters of the list itself, applied with those of the criteria (live).
     */
    public List<IListFilter> getFilters();

    /**
     * @param dataColumns
     *            The properties (or "join:property", or "XML") whose values each row carries.
     */
    public void setDataColumns(String[] dataColumns);

    public String[] getDataColumns();
}
