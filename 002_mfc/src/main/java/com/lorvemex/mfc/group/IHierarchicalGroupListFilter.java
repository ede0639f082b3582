package com.lorvemex.mfc.group;

import com.lorvemex.core.listFilters.IEntityListFilter;

/**
 * A marker interface for hierarchical group list filters.
 *
 */
public interface IHierarchicalGroupListFilter extends IEntityListFilter {

}
