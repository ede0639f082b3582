package com.lorvemex.mfc.facet.actions;

import com.lorvemex.commonUI.SearchDataTypes;
import com.lorvemex.commonUI.entities.processes.LoadEntityAction;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.LockedByUserException;
import com.lorvemex.core.database.NoSuchRecordException;
import com.lorvemex.core.factories.UnknownEntityException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.group.GroupKey;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.IFacetCount;
import com.lorvemex.core.index.facet.IFacetField;
import com.lorvemex.core.index.facet.IFacetResult;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.MapUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.facet.GroupFacetCount;
import com.lorvemex.mfc.facet.IGroupFacetCount;
import com.lorvemex.mfc.group.IGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This action takes data from the data package and creates a map of group
 * to group facet counts that show what count of records belong to specific
 * groups. The Parent Group Keys are passed in the input, allowing for the 
 * parent keys that you are looking at to be passed, and their child elements matched. This means
 * that the IFacetField that matches the facet field name may return
 * IFacetCounts for several groups. This routine extracts those counts and
 * puts them into a map where the key is the group and the value is the count
 *
 */
@Inputs( {
		@Input( name = "lorvemex.search.FacetResult", type = IFacetResult.class, required = true ),
		@Input( name = "lorvemex.search.FacetName", type = String.class, required = true ),
		@Input( name = "lorvemex.search.ParentGroupKeys", type = List.class, required = true ),
		@Input( name = "lorvemex.search.GroupFacetCounts", type = Map.class )
	} )
@Outputs( {
		@Output( name = "lorvemex.search.GroupFacetCounts", type = Map.class )
	} )
@Outcomes( {"Success", "Error", "Fail"} )
public class ExtractGroupFacetCountsAction implements IUIAction {


	private static final long serialVersionUID = 1L;

	// These must match the field names written into the facet value text exactly, including case.
	private static final String GROUP_TYPE_ID_FIELD_NAME = "groupTypeId";
	private static final String GROUP_ID_FIELD_NAME = "groupId";
	private static final String GROUP_HIERARCHY_ID_FIELD_NAME = "groupHierarchyId";
	private static final String VARIANT_GROUP_TYPE_ID_FIELD_NAME = "variantGroupTypeId";
	private static final String VARIANT_GROUP_ID_FIELD_NAME = "variantGroupId";
	private static final String VARIANT_GROUP_HIERARCHY_ID_FIELD_NAME = "variantGroupHierarchyId";
	
	// Every field must end with this, including the last one; a value missing its final ';' never
	// matches on that field.
	private static final String GROUP_FIELDS_DELIMITER = ";";
	private static final String GROUP_FIELDS_EQUALITY_SIGN = "=";
	
	private static Logger logger = Logger.getLogger( ExtractGroupFacetCountsAction.class.getName() );

	
	/**
	 * {@inheritDoc}
	 */
	public IApplicationProcessOutcome execute( IApplicationProcessData inputData, IApplicationProcessData outputData ) throws UIProcessException, ApplicationProcessException {
		
		// Gather the input data - including the facet result that
		// we will be using to extract the group facet counts
        IFacetResult facetResult = (IFacetResult) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.FacetResult" );
        String facetName = (String) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.FacetName" );
        // Elements are cast to IGroupKey only when the loop reaches them. An element of another
        // type fails there, inside the try, and becomes a UIProcessException.
        List<IGroupKey> parentGroupKeys = (List) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.ParentGroupKeys" );

        // This is what will be returned as the output data
        Map<IGroupKey, IGroupFacetCount> groupFacetCounts = (Map) UIActionFunctions.getOptionalDataItem( inputData, SearchDataTypes.GROUP_FACET_COUNTS_DATA, MapUtils.newHashMap( IGroupKey.class, IGroupFacetCount.class ) );
        
        // The incoming map is only changed once all counts are built, so a failed group load
        // leaves it as it was.
        try {
	        // Populate this map with the group facet counts
        	groupFacetCounts.putAll( getGroupFacetCounts( facetResult, facetName, parentGroupKeys ) );
	        
	        // Set the returned group facet counts on the output data
	        outputData.setData( SearchDataTypes.GROUP_FACET_COUNTS_DATA, groupFacetCounts );
		}
		catch ( Exception e ) {
			throw new UIProcessException( e, "ErrorRunningAction", "Error extracting group facet counts." );
		}
        
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }


	// Builds a fresh map with one entry for each parent key that matched at least one facet count.
	// Parent keys with no match get no entry, and an unknown facet name gives an empty map. Each
	// match loads one group entity, and load exceptions pass to the caller.
	protected Map<IGroupKey, IGroupFacetCount> getGroupFacetCounts( IFacetResult facetResult, String facetName, List<IGroupKey> parentGroupKeys ) throws NoSuchRecordException, DatabaseException, LockedByUserException, UnknownEntityException, UnknownServerException {
		
        Map<IGroupKey, IGroupFacetCount> groupFacetCounts = new HashMap<>();
        
        // Find the facet field that matches the facet name
        IFacetField facetField = findFacetField( facetResult, facetName );
        
        // A missing facet is not an error; the result is just empty.
        if ( facetField != null ) {
	        // Get all the facet counts for this facet
	        List<IFacetCount> facetCounts = facetField.getFacetCounts();
	        
	        // For each facet count
	        for ( IFacetCount facetCount : facetCounts ) {
	            // Each facet count is tested against every parent key, so one count can become a
	            // child under several parents. Parent keys that are equal as map keys share one
	            // entry, and each of them adds its own copy of the child.
	            for ( IGroupKey parentGroupKey : parentGroupKeys ) {
		        	
		            // If the facet count matches any of the parent groups
		        	// that we are interested in
		            if ( matches( facetCount, parentGroupKey ) ) {	            	
		            	
		            	// Add it to the map that we will return to the caller
		            	addToGroupFacetCounts( groupFacetCounts, parentGroupKey, facetCount );
	
		            }
	            }	
	        }
        }
        
    
        
        return groupFacetCounts;
		
	}


	/**
	 * @param groupFacetCounts
	 * @param parentGroupKey
	 * @param facetCount
	 * @throws UnknownServerException 
	 * @throws UnknownEntityException 
	 * @throws LockedByUserException 
	 * @throws DatabaseException 
	 * @throws NoSuchRecordException 
	 */
	private void addToGroupFacetCounts( Map<IGroupKey, IGroupFacetCount> groupFacetCounts, IGroupKey parentGroupKey, IFacetCount facetCount ) throws NoSuchRecordException, DatabaseException, LockedByUserException, UnknownEntityException, UnknownServerException {
		
		// See if we have already created a specific parent group facet count
		// object
		IGroupFacetCount groupFacetCount = groupFacetCounts.get( parentGroupKey );
		// The first match for a parent creates its entry. Later matches only add children to it.
		if ( groupFacetCount == null ) {
			groupFacetCount = new GroupFacetCount();
			groupFacetCount.setGroupKey( parentGroupKey );
			groupFacetCounts.put( parentGroupKey, groupFacetCount );
		}
		
		// From the facet count, we need to extract the child group key and then
		// add it as a child of this parent group facet count
		String groupId = extractGroupId( facetCount );
		
		// Construct the new group key from the parent but overriding the group id
		IGroupKey newGroupKey = new GroupKey(
				parentGroupKey.getGroupTypeId(), groupId, parentGroupKey.getGroupHierarchyId(),
				parentGroupKey.getVariantGroupTypeId(), parentGroupKey.getVariantGroupId(), parentGroupKey.getVariantGroupHierarchyId() );
		
		// Use this new group key to extract the entity for this group
		IGroup newGroup = (IGroup)LoadEntityAction.load( newGroupKey, null );
		
		// Create the child group facet
		IGroupFacetCount childGroupFacetCount = createChild( newGroupKey, newGroup, facetCount );
		
		// Add this new child into the parent
		groupFacetCount.addChild( childGroupFacetCount );
		
	}


	/**
	 * @param facetCount
	 * @return
	 */
	private String extractGroupId( IFacetCount facetCount ) {

		// The result is null when the facet value has no groupId=...; part. The child key is then
		// built with a null group id.
		String facetValue = facetCount.getFacetValue();
		
		// The group id is a single value within the facet value.  So 
		// we need to use a regular expression to find the field.  The
		// values look something like this:
		// 
		// SAMPLE.DEMO.EV.APPOINTMENT.ALLOCATION_247;groupTypeId=APPOINTMENT;groupId=GRP.1;groupHierarchyId=DEFAULT;
		String groupId = null;
		// The lazy match stops at the first ';' after 'groupId='. Matching is case-sensitive, so
		// 'variantGroupId=' (capital G) is never picked up. For the sample value above this gives
		// 'GRP.1'.
		Pattern p = Pattern.compile("groupId=(.*?);");
		Matcher m = p.matcher( facetValue );
		// If groupId= appears more than once, the last one wins. A value with no closing ';' is
		// not captured.
		while ( m.find() ) {
			groupId = m.group( 1 );
		}
		
		return groupId;
		
	}


	/**
	 * @param groupKey 
	 * @param group 
	 * @param facetCount
	 * @return
	 */
	private IGroupFacetCount createChild( IGroupKey groupKey, IGroup group, IFacetCount facetCount ) {
		
		IGroupFacetCount childGroupFacetCount = new GroupFacetCount();
		
		childGroupFacetCount.setGroupKey( groupKey );
		childGroupFacetCount.setGroup( group );
		childGroupFacetCount.setFacetCount( facetCount );
		
		return childGroupFacetCount;
		
	}


	/**
	 * @param facetCount
	 * @param groupKey 
	 */
	private boolean matches( IFacetCount facetCount, IGroupKey groupKey ) {
		
		// The parent key's own group id is never compared, so every group of the same type,
		// hierarchy and variant counts as one of its children.
		boolean matches = false;
		
		// The facet value contains a string that has (amongst other things 
		// within) the info that we need to match on.  The format of
		// the string looks something like this: 
		// SAMPLE.DEMO.EV.APPOINTMENT.ALLOCATION_247;groupTypeId=APPOINTMENT;groupId=GRP.1;groupHierarchyId=DEFAULT;		
		String facetValue = facetCount.getFacetValue();
		logger.log( 300, "facetValue: " + facetValue );
		logger.log( 300, "groupKey: " + groupKey );
		
		// We must have a matching group type,
		// group hierarchy, variant group type, variant group
		// id and variant group hierarchy.  If the group key 
		// doesn't have some of these then the value is
		// matched as the text "null"
		if ( groupTypeIdMatches( facetValue, groupKey ) &&  
				groupHierarchyIdMatches( facetValue, groupKey ) &&
				groupVariantGroupTypeIdMatches( facetValue, groupKey ) &&
				groupVariantGroupIdMatches( facetValue, groupKey ) &&
				groupVariantHeirarchyIdMatches( facetValue, groupKey ) ) {
			
			matches = true;
			logger.log( 300, "match on groupTypeId and groupHierarchId found!" );
			
		}

		return matches;
	}


	/**
	 * @param facetValue
	 * @param groupKey
	 * @return
	 */
	private boolean groupHierarchyIdMatches( String facetValue, IGroupKey groupKey ) {
		return matchesOn( facetValue, GROUP_HIERARCHY_ID_FIELD_NAME, groupKey.getGroupHierarchyId() );
	}
	
	/**
	 * @param groupKey
	 * @param facetValue
	 * @return
	 */
	private boolean groupTypeIdMatches( String facetValue, IGroupKey groupKey ) {
		return matchesOn( facetValue, GROUP_TYPE_ID_FIELD_NAME, groupKey.getGroupTypeId() );
	}
	
	/**
	 * @param groupKey
	 * @param facetValue
	 * @return
	 */
	private boolean groupVariantGroupTypeIdMatches( String facetValue, IGroupKey groupKey ) {
		return matchesOn( facetValue, VARIANT_GROUP_TYPE_ID_FIELD_NAME, groupKey.getVariantGroupTypeId() );
	}
	
	/**
	 * @param groupKey
	 * @param facetValue
	 * @return
	 */
	private boolean groupVariantGroupIdMatches( String facetValue, IGroupKey groupKey ) {
		return matchesOn( facetValue, VARIANT_GROUP_ID_FIELD_NAME, groupKey.getVariantGroupId() );
	}
	
	/**
	 * @param groupKey
	 * @param facetValue
	 * @return
	 */
	private boolean groupVariantHeirarchyIdMatches( String facetValue, IGroupKey groupKey ) {
		return matchesOn( facetValue, VARIANT_GROUP_HIERARCHY_ID_FIELD_NAME, groupKey.getVariantGroupHierarchyId() );
	}
	
	/**
	 * @param facetValue
	 * @param groupFieldName
	 * @param groupFieldValue
	 * @return
	 */
	private boolean matchesOn( String facetValue, String groupFieldName, String groupFieldValue ) {
		// The trailing delimiter stops prefix matches: 'groupTypeId=APP;' is not found in
		// 'groupTypeId=APPOINTMENT;'. The names start in lower case, so a base field never matches
		// inside its variant counterpart.
		String stringToMatchOn = groupFieldName + GROUP_FIELDS_EQUALITY_SIGN + groupFieldValue + GROUP_FIELDS_DELIMITER;
		return facetValue.contains( stringToMatchOn );
	}


	/**
     * @param facetResult
     * @param facetNameToFind
     * @return
     */
    private IFacetField findFacetField( IFacetResult facetResult, String facetNameToFind ) {
        
        IFacetField foundFacetField = null;
        
        // Get all the facets
        List<IFacetField> facetFields = facetResult.getFacetFields();
        
        // See if we can find the facet that we are looking for
        for ( IFacetField facetField : facetFields ) {
            String facetName = facetField.getName();
            
            // The loop does not stop at the first hit, so if several facets share the name, the
            // last one is used. A null name to find never matches.
            if ( facetName != null && facetNameToFind != null && facetName.equals( facetNameToFind ) ) {
            	foundFacetField = facetField;
            }

        }
        
        return foundFacetField;
    }



}
