/*
 * Describes a table index: its name, whether it is unique, and the column names it covers, added
 * one at a time in order.
 */
package com.lorvemex.core.persistence.mapping;

import java.util.List;

/**
 * An index of a table.
 */
public interface IIndex
{
    public String getIndexName();

    public void setIndexName(String indexName);

    public boolean getIsUnique();

    public void setIsUnique(boolean isUnique);

    public List<String> getColumnNames();

    public void addColumnName(String columnName);
}
