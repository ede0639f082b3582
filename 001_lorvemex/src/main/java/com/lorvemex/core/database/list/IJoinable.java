package com.lorvemex.core.database.list;

/**
 * Something that joins are added to: a list, or a join (whose joins are nested in it).
 */
public interface IJoinable
{
    /**
     * @param join
     *            The join to add.
     */
    public void addJoin(IEntityJoin join);
}
