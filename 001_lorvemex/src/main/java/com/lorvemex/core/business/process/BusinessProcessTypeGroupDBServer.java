/*
 * Runs a list query over the type-to-group links and returns only the group key of each row.
 */
package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.servers.BaseDBServer;
import com.lorvemex.core.servers.IListCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * The database server of the links of business process types to groups.
 */
public class BusinessProcessTypeGroupDBServer extends BaseDBServer<BusinessProcessTypeGroupKey, IBusinessProcessTypeGroup>
    implements IBusinessProcessTypeGroupServer
{
    @Override
    public List<IGroupKey> getGroupsListForBusinessProcessType(IListCriteria criteria) throws DatabaseException
    {
        List<IGroupKey> groups = new ArrayList<IGroupKey>();
        for (Object row : listAll(criteria))
        {
            // Each row must be an IKeyedListElement whose key is a BusinessProcessTypeGroupKey, or
            // the cast throws ClassCastException; groups keep row order and duplicates stay.
            groups.add(((BusinessProcessTypeGroupKey) ((IKeyedListElement<?>) row).getKey()).getGroupKey());
        }
        return groups;
    }
}
