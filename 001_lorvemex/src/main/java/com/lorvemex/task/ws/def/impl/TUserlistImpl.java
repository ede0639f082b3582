/*
 * Keeps user ids in one list created with the object; getUser returns that same list, so callers
 * add ids to it directly.
 */
package com.lorvemex.task.ws.def.impl;

import com.lorvemex.task.ws.def.TUserList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of user ids.
 */
public class TUserlistImpl implements TUserList, Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<String> user = new ArrayList<String>();

    @Override
    public List<String> getUser()
    {
        return user;
    }
}
