/*
 * Decides whether a user may use a location by checking a key built from the location's id against
 * the user's associated locations and the user's location restrictions. Each list is scanned once
 * to set flags, and the flags pick Success or Fail. No output data is written.
 */
package com.lorvemex.mfc.user.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.mfc.location.ILocation;
import com.lorvemex.mfc.location.ILocationKey;
import com.lorvemex.mfc.location.LocationDataTypes;
import com.lorvemex.mfc.location.LocationKey;
import com.lorvemex.mfc.user.IAssociatedLocationRestriction;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;

import java.util.List;

/**
 * The Class CheckAssociatedLocationsRestrictionAction determines whether the location in the inputs belongs to 
 * the user in the inputs. {@link User#getAssociatedLocations()}.
 * 
 * The action determines whether the user has access to a location or not, Success if the user does have access
 * otherwise it's a Fail.
 *
 */
@Inputs({
		@Input(name = User.ENTITY_DATA_TYPE_NAME, type = IUser.class, required=true),
		@Input(name = "lorvemex.mfc.Location", type = ILocation.class, required=true)
		})
@Outputs({})
@Outcomes({CoreUIOutcomes.SUCCESS_OUTCOME_NAME, CoreUIOutcomes.FAIL_OUTCOME_NAME})
public class CheckAssociatedLocationsRestrictionAction implements IUIAction {

	private static final long serialVersionUID = 1L;

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData dataIn,
			IApplicationProcessData dataOut) throws ApplicationProcessException {
		
		IUser user = (IUser)UIActionFunctions.getRequiredDataItem(dataIn, User.ENTITY_DATA_TYPE);
		ILocation location = (ILocation)UIActionFunctions.getRequiredDataItem(dataIn, LocationDataTypes.LOCATION_DATA);
		// A new key is built from the location id so that both lists are compared by key equality
		// rather than against the location object.
		ILocationKey locationKey = new LocationKey(location.getLocationId());
		
		boolean foundAssociatedLocation = false;
		List<ILocationKey> associatedLocations = user.getAssociatedLocations();
		// A null association list counts as no association; the scan stops at the first matching
		// key.
		if (associatedLocations != null) {
			for (ILocationKey associatdLocation : associatedLocations) {
				if (associatdLocation.equals(locationKey)) {
					foundAssociatedLocation = true;
					break;
				}
			}
		}
		boolean foundAssociatedLocationRestrictions = false;
		boolean foundActiveAssociatedLocationRestriction = false;
		List<IAssociatedLocationRestriction> associatedLocationRestrictions = user.getAssociatedLocationRestrictions();
		if (associatedLocationRestrictions != null) {
			for (IAssociatedLocationRestriction associatedLocationRestriction : associatedLocationRestrictions) {
				if (associatedLocationRestriction.getLocationKey().equals(locationKey)) {
					// This flag is set for any entry on this location, active or not, so an entry
					// that has ended still stops a plain association from granting access.
					foundAssociatedLocationRestrictions = true;
					
					// Skip restrictions that have not started yet or have already ended
					if ((associatedLocationRestriction.getStartDate() != null && DateUtils.compareDates(associatedLocationRestriction.getStartDate(), DateUtils.getNow()) > 0)
							||
						(associatedLocationRestriction.getEndDate() != null && DateUtils.compareDates(associatedLocationRestriction.getEndDate(), DateUtils.getNow()) < 0)) {
						
						// A null start or end date leaves that side open; an entry that started
						// yesterday with a null end date is active.
						continue;
					}
					
					foundActiveAssociatedLocationRestriction = true;
					break;
				}
			}
		}
		
		// Associated with no restriction entry gives Success; associated but with only ended
		// entries gives Fail; an active entry gives Success even without an association.
		return (foundAssociatedLocation && !foundAssociatedLocationRestrictions) || foundActiveAssociatedLocationRestriction
				? CoreUIOutcomes.SUCCESS_OUTCOME 
				: CoreUIOutcomes.FAIL_OUTCOME;
	}

}
