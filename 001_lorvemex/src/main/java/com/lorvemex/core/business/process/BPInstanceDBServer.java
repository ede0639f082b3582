package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The database server of business process instances. Which instances a user may see depends on the privileges of
 * the user's roles, which an extension of this server resolves.
 */
public abstract class BPInstanceDBServer extends BaseDBServer<IBPInstanceKey, IBPInstance> implements IBPInstanceServer
{
    /**
     * The list of the instances that a user may administer.
     */
    public static final String LIST_FOR_USER = "listForUser";

    /**
     * The business process property that holds the privilege to administer its instances.
     */
    public static final String ADMINISTER_PRIVILEGE_PROPERTY = "administerPrivilege";

    /**
     * The columns of the instance lists, in the order of their data.
     */
    protected static final List<String> ALL_COLUMNS = Collections.unmodifiableList(Arrays.asList("instanceId",
                    "businessProcessId", "startedAt", "completedAt", "startedBy", "lastActivityAt", "status",
                    "lastLogEntryId"));

    /**
     * List the business process instances that a user may administer.
     *
     * @param criteria
     *            The criteria, with a UserId filter.
     * @return The instances, with the data of {@link #ALL_COLUMNS}.
     * @throws DatabaseException
     *             If the instances cannot be listed, or the criteria have no UserId filter.
     */
    public List<IKeyedListElement> listForUser(IListCriteria criteria) throws DatabaseException
    {
        return listForUser(criteria, ADMINISTER_PRIVILEGE_PROPERTY, LIST_FOR_USER);
    }

    /**
     * List the business process instances that a user may see through a privilege of their processes.
     *
     * @param criteria
     *            The criteria, with a UserId filter.
     * @param privilegeProperty
     *            The business process property that holds the privilege.
     * @param listName
     *            The list method, whose metadata the list takes.
     * @return The instances, with the data of {@link #ALL_COLUMNS}.
     * @throws DatabaseException
     *             If the instances cannot be listed.
     */
    protected abstract List<IKeyedListElement> listForUser(IListCriteria criteria, String privilegeProperty,
                    String listName) throws DatabaseException;
}
