package com.lorvemex.core.database.list;

import java.util.List;

/**
 * Join conditions combined with AND or OR.
 */
public interface ICompoundJoinProperty extends IJoinProperty
{
    public List<IJoinProperty> getJoinProperties();

    public Operator getOperator();
}
