package com.lorvemex.task.ws.def;

import java.util.List;

/**
 * A list of users, by user id.
 */
public interface TUserList
{
    /**
     * @return The user ids; the list is live, so ids added to it belong to the list.
     */
    public List<String> getUser();
}
