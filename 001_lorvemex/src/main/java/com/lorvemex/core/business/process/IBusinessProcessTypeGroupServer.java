package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.IServer;

import java.util.List;

/**
 * The server of the links of business process types to groups.
 */
public interface IBusinessProcessTypeGroupServer extends IServer<BusinessProcessTypeGroupKey, IBusinessProcessTypeGroup>
{
    /**
     * List the groups linked to business process types.
     *
     * @param criteria
     *            The criteria, for example a ProcessTypeId filter.
     * @return The keys of the groups of the links that pass the criteria.
     * @throws DatabaseException
     *             If the links cannot be listed.
     */
    public List<IGroupKey> getGroupsListForBusinessProcessType(IListCriteria criteria) throws DatabaseException;
}
