package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The database server of business processes. Which processes a user may start depends on the privileges of the
 * user's roles, which an extension of this server resolves.
 */
public abstract class BusinessProcessDBServer extends BaseDBServer<IBusinessProcessKey, IBusinessProcess>
{
    /**
     * The columns of the process lists, in the order of their data.
     */
    protected static final List<String> ALL_COLUMNS = Collections.unmodifiableList(Arrays.asList("processId",
                    "processType.processTypeId", "startPrivilege", "administerPrivilege"));

    /**
     * List the business processes that a user may start.
     *
     * @param criteria
     *            The criteria, with a UserID filter.
     * @return The processes, with the data of {@link #ALL_COLUMNS}.
     * @throws DatabaseException
     *             If the processes cannot be listed, or the criteria have no UserID filter.
     */
    public abstract List<IKeyedListElement> listForUser(IListCriteria criteria) throws DatabaseException;
}
