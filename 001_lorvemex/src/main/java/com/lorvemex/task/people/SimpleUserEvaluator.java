package com.lorvemex.task.people;

import com.lorvemex.task.ws.def.TOrganisationalEntity;
import com.lorvemex.task.ws.def.TUserList;
import com.lorvemex.task.ws.def.impl.TOrganizationalEntityImpl;
import com.lorvemex.task.ws.def.impl.TUserlistImpl;

import java.util.Map;

/**
 * The people group of one user, named by the {@code userId} parameter.
 */
public class SimpleUserEvaluator implements IPeopleGroupEvaluator
{
    /** The parameter naming the user. */
    public static final String PARAM_USER_ID = "userId";

    /**
     * The user named by the {@code userId} parameter; with no user named, an entity with no user list.
     */
    @Override
    public TOrganisationalEntity evaluate(Map<String, Object> query) throws PeopleGroupException
    {
        TOrganisationalEntity entity = new TOrganizationalEntityImpl();
        Object userId = query == null ? null : query.get(PARAM_USER_ID);
        if (userId != null && userId.toString().length() > 0)
        {
            TUserList users = new TUserlistImpl();
            users.getUser().add(userId.toString());
            entity.setUsers(users);
        }
        return entity;
    }
}
