/*
 * Turns an optional list of associated location restrictions into a list of their location keys,
 * in the same order, and writes that list as the location keys output.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.user.IAssociatedLocationRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * This action looks for a list called 'lorvemex.mfc.AssociateLocationRestrictions', retrieving the Location Keys as a new
 * list.
 *
 * @packagename com.lorvemex.mfc.user.actions
 */

@Inputs
	(
		{
			@Input
			(
					name = "lorvemex.mfc.AssociateLocationRestrictions",
					type = java.util.List.class
			)
		}
	)
@Outputs
	(
		{
			@Output
			(
					name = "lorvemex.mfc.LocationKeysList",
					type = java.util.List.class
			)
		}
	)
@Outcomes
	(
		{
			"Success"
		}
	)

public class GetLocationListFromAssociateLocationRestrictionsAction implements IUIAction 

{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@SuppressWarnings ("unchecked")
	@Override
	public IApplicationProcessOutcome execute(
					IApplicationProcessData inputData,
					IApplicationProcessData outputData) 
					throws ApplicationProcessException 
	{
		// Created before the check so that the output is always a list: when the restrictions are
		// absent or null, the action writes an empty list rather than skipping the output.
		List<ILocationKey> locationKeyList = new ArrayList<ILocationKey>();
		
		if (inputData.containsNotNullData(CoreUIDataTypes.ASSOCIATE_LOCATION_RESTRICTIONS)) 
		{
			List <IAssociatedLocationRestriction> associatedLocationRestrictionList = (List<IAssociatedLocationRestriction>)inputData.getData(CoreUIDataTypes.ASSOCIATE_LOCATION_RESTRICTIONS);
			
			// One key is added per restriction in list order, and nothing is filtered, so
			// duplicate restrictions produce duplicate keys.
			for (IAssociatedLocationRestriction associatedLocationRestriction : associatedLocationRestrictionList)
			{
				locationKeyList.add(associatedLocationRestriction.getLocationKey());
			}
		}
		
		// Written on every path, so steps after this one always find the location keys output set.
		outputData.setData(CoreUIDataTypes.LOCATION_KEYS, locationKeyList);

		// Success is the only outcome, and missing input is not treated as a failure.
		return (CoreUIOutcomes.SUCCESS_OUTCOME);
	}

}
