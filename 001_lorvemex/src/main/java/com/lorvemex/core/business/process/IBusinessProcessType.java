package com.lorvemex.core.business.process;

import com.lorvemex.core.entities.IKeyedEntity;

import java.util.List;

/**
 * A type of business process, with the privileges that a package deploys for its processes.
 */
public interface IBusinessProcessType extends IKeyedEntity<IBusinessProcessTypeKey>
{
    /**
     * @return The privileges that let a user administer the type's processes.
     */
    public List<String> getAdministerPrivileges();

    /**
     * @return The privileges that let a user start the type's processes.
     */
    public List<String> getStartPrivileges();

    /**
     * @return The privileges that let a user take part in the type's processes.
     */
    public List<String> getParticipatePrivileges();
}
