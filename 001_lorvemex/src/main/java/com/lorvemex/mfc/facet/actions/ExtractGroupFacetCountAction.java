package com.lorvemex.mfc.facet.actions;

import com.lorvemex.commonUI.SearchDataTypes;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.group.IGroupKey;
import com.lorvemex.core.index.facet.IFacetResult;
import com.lorvemex.core.utilities.MapUtils;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.facet.IGroupFacetCount;

import java.util.Collections;
import java.util.Map;

/**
 * This action takes data from the data package and creates a map of group
 * to group facet counts that show what count of records belong to specific
 * groups. The Parent Group Key is passed in the input, allowing for the 
 * parent key that you are looking at to be passed, and its child elements matched. Thisi means
 * that the IFacetField that matches the facet field name may return
 * IFacetCounts for several groups. This routine extracts those counts and
 * puts them into a map where the key is the group and the value is the count
 *
 */
@Inputs( {
		@Input( name = "lorvemex.search.FacetResult", type = IFacetResult.class, required = true ),
		@Input( name = "lorvemex.search.FacetName", type = String.class, required = true ),
		@Input( name = "lorvemex.search.ParentGroupKey", type = IGroupKey.class, required = true ),
		@Input( name = "lorvemex.search.GroupFacetCounts", type = Map.class )
	} )
@Outputs( {
		// The output has the same name as the optional input, so a map from an earlier step is
		// updated in place and passed on. An entry for the same parent key is replaced, not
		// merged.
		@Output( name = "lorvemex.search.GroupFacetCounts", type = Map.class )
	} )
@Outcomes( {"Success", "Error", "Fail"} )
public class ExtractGroupFacetCountAction extends ExtractGroupFacetCountsAction {


	private static final long serialVersionUID = 1L;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public IApplicationProcessOutcome execute( IApplicationProcessData inputData, IApplicationProcessData outputData ) throws UIProcessException, ApplicationProcessException {
		
		// Gather the input data - including the facet result that
		// we will be using to extract the group facet counts
        IFacetResult facetResult = (IFacetResult) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.FacetResult" );
        String facetName = (String) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.FacetName" );
        // Only one parent key is taken here. It is wrapped in a one-element list, so the inherited
        // extraction loop runs once for each facet count.
        IGroupKey parentGroupKey = (IGroupKey) UIActionFunctions.getRequiredDataItem( inputData, "lorvemex.search.ParentGroupKey" );

        // This is what will be returned as the output data
        Map<IGroupKey, IGroupFacetCount> groupFacetCounts = (Map) UIActionFunctions.getOptionalDataItem( inputData, SearchDataTypes.GROUP_FACET_COUNTS_DATA, MapUtils.newHashMap( IGroupKey.class, IGroupFacetCount.class ) );
        
        try {
	        // Populate this map with the group facet counts
        	groupFacetCounts.putAll( getGroupFacetCounts( facetResult, facetName, Collections.singletonList( parentGroupKey ) ) );
	        
	        // Set the returned group facet counts on the output data
	        outputData.setData( SearchDataTypes.GROUP_FACET_COUNTS_DATA, groupFacetCounts );
		}
		catch ( Exception e ) {
			// The caller's map is only changed after every count has been built, so a failed group
			// load leaves it as it was.
			throw new UIProcessException( e, "ErrorRunningAction", "Error extracting group facet counts." );
		}
        
        // Only Success is ever returned; every failure leaves as an exception.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }


}
