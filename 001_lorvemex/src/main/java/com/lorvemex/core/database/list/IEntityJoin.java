package com.lorvemex.core.database.list;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * A join of a list to an entity's table. Its identifier is the alias of the joined table, and "id:property" names
 * a property of the joined entity. A join is made only when something refers to it, unless forced.
 */
public interface IEntityJoin extends IJoinable
{
    public String getId();

    public QName getEntityQName();

    public JoinType getJoinType();

    /**
     * @return The join conditions (live).
     */
    public List<IJoinProperty> getJoinProperties();

    /**
     * @return The joins nested in this one.
     */
    public List<IEntityJoin> getJoins();

    /**
     * @param forcedApplicable
     *            Whether the join is made even when nothing refers to it.
     */
    public void setForcedApplicable(boolean forcedApplicable);

    public boolean isForcedApplicable();
}
