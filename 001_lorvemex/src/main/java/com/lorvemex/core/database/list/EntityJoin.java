package com.lorvemex.core.database.list;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A join of a list to an entity's table.
 */
public class EntityJoin implements IEntityJoin
{
    private final String id;
    private final QName entityQName;
    private final JoinType joinType;
    private final List<IJoinProperty> joinProperties = new ArrayList<IJoinProperty>();
    private final List<IEntityJoin> joins = new ArrayList<IEntityJoin>();
    private boolean forcedApplicable = false;

    /**
     * A join whose conditions are added afterwards.
     *
     * @param id
     *            The join identifier (the table alias).
     * @param entityQName
     *            The joined entity.
     * @param joinType
     *            How it is joined.
     */
    public EntityJoin(String id, QName entityQName, JoinType joinType)
    {
        this.id = id;
        this.entityQName = entityQName;
        this.joinType = joinType;
    }

    /**
     * A join on pairs of equal properties.
     *
     * @param id
     *            The join identifier (the table alias).
     * @param entityQName
     *            The joined entity.
     * @param localProperties
     *            The properties on the joining side.
     * @param joinedProperties
     *            The matching properties of the joined entity.
     * @param joinType
     *            How it is joined.
     */
    public EntityJoin(String id, QName entityQName, String[] localProperties, String[] joinedProperties,
                    JoinType joinType)
    {
        this(id, entityQName, joinType);
        for (int i = 0; i < localProperties.length; i++)
        {
            joinProperties.add(new PropertyJoinProperty(localProperties[i], joinedProperties[i]));
        }
    }

    /**
     * A join on conditions.
     *
     * @param id
     *            The join identifier (the table alias).
     * @param entityQName
     *            The joined entity.
     * @param joinProperties
     *            The conditions.
     * @param joinType
     *            How it is joined.
     */
    public EntityJoin(String id, QName entityQName, List<IJoinProperty> joinProperties, JoinType joinType)
    {
        this(id, entityQName, joinType);
        this.joinProperties.addAll(joinProperties);
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public QName getEntityQName()
    {
        return entityQName;
    }

    @Override
    public JoinType getJoinType()
    {
        return joinType;
    }

    @Override
    public List<IJoinProperty> getJoinProperties()
    {
        return joinProperties;
    }

    @Override
    public List<IEntityJoin> getJoins()
    {
        return joins;
    }

    @Override
    public void addJoin(IEntityJoin join)
    {
        joins.add(join);
    }

    @Override
    public void setForcedApplicable(boolean forcedApplicable)
    {
        this.forcedApplicable = forcedApplicable;
    }

    @Override
    public boolean isForcedApplicable()
    {
        return forcedApplicable;
    }
}
