package com.lorvemex.task.people;

import com.lorvemex.task.ws.def.TOrganisationalEntity;

import java.util.Map;

/**
 * Evaluates a people group of a task: the organisational entity (the users) that the group stands for, from the
 * group's query parameters.
 */
public interface IPeopleGroupEvaluator
{
    /**
     * Evaluate the people group.
     *
     * @param query
     *            The parameters of the group by name, or null.
     * @return The users of the group; an entity with no user list when the parameters name none.
     * @throws PeopleGroupException
     *             If the group cannot be evaluated.
     */
    public TOrganisationalEntity evaluate(Map<String, Object> query) throws PeopleGroupException;
}
