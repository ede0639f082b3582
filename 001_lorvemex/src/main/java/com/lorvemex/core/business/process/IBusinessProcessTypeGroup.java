package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.group.IGroupKey;

/**
 * The link of a business process type to a group that the type applies to.
 */
public interface IBusinessProcessTypeGroup extends IKeyedEntity<BusinessProcessTypeGroupKey>
{
    /**
     * @param businessProcessTypeKey
     *            The key of the business process type.
     */
    public void setBusinessProcessTypeKey(IBusinessProcessTypeKey businessProcessTypeKey);

    /**
     * @param groupKey
     *            The key of the group.
     */
    public void setGroupKey(IGroupKey groupKey);
}
