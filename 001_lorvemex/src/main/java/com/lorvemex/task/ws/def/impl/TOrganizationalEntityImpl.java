/*
 * Holds an organisational entity's users in one field; getUsers returns null until setUsers is
 * called, which callers read as no user being named.
 */
package com.lorvemex.task.ws.def.impl;

import com.lorvemex.task.ws.def.TOrganisationalEntity;
import com.lorvemex.task.ws.def.TUserList;

import java.io.Serializable;

/**
 * An organisational entity, with no users until they are set.
 */
public class TOrganizationalEntityImpl implements TOrganisationalEntity, Serializable
{
    private static final long serialVersionUID = 1L;

    private TUserList users = null;

    @Override
    public TUserList getUsers()
    {
        return users;
    }

    @Override
    public void setUsers(TUserList users)
    {
        this.users = users;
    }
}
