package com.lorvemex.mfc.group.external;

import com.lorvemex.core.entities.external.ExternalEntityKeyRemapper;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;

/**
 * Remaps external group keys by looking groups up by their external reference ID.
 */
public class ExternalGroupKeyRemapper extends ExternalEntityKeyRemapper<IGroupKey>
{
	// Implemented abstract methods.

	/** {@inheritDoc} */
  @Override
  protected IListCriteria createListCriteria(IGroupKey entityKey)
  {
    // The key's group ID holds the external ID, so it is matched against ExternalReferenceId.
    // Every other key field must match exactly.
    IListCriteria criteria = new ListCriteria();
    
    // Build the criteria, matching the external group ID against the external reference ID.

    criteria.getFilters().add(new TextValueFilter("ExternalReferenceId", entityKey.getGroupId()));
    criteria.getFilters().add(new TextValueFilter("GroupHierarchyId", entityKey.getGroupHierarchyId()));
    criteria.getFilters().add(new TextValueFilter("GroupTypeId", entityKey.getGroupTypeId()));
    // Unlike GroupXSLTTransformUtils.addVariantFilters, the variant filters are added even when
    // the key's variant fields are empty.
    criteria.getFilters().add(new TextValueFilter("VariantGroupId", entityKey.getVariantGroupId()));
    criteria.getFilters().add(new TextValueFilter("VariantGroupHierarchyId", entityKey.getVariantGroupHierarchyId()));
    criteria.getFilters().add(new TextValueFilter("VariantGroupTypeId", entityKey.getVariantGroupTypeId()));
    
    return criteria;
  }
}
