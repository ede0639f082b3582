package com.lorvemex.task.ws.def;

/**
 * An organisational entity of a task: the users a people group stands for.
 */
public interface TOrganisationalEntity
{
    /**
     * @return The users, or null when none are set.
     */
    public TUserList getUsers();

    /**
     * @param users
     *            The users.
     */
    public void setUsers(TUserList users);
}
