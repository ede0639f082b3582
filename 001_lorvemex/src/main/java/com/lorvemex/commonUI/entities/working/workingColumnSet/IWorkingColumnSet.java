package com.lorvemex.commonUI.entities.working.workingColumnSet;

import com.lorvemex.commonUI.entities.working.workingColumn.IWorkingColumn;
import com.lorvemex.core.entities.IEntity;

import java.util.List;

/**
 * The columns that a user works with in a list.
 */
public interface IWorkingColumnSet extends IEntity
{
    /**
     * @return The columns, in display order; the list itself, not a copy.
     */
    public List<IWorkingColumn> getWorkingColumns();
}
