/*
 * Receives mail for a caller-supplied UserEmailDetails rather than a user: execute reads the
 * details and the optional location configuration, then hands both to the inherited receiveEmail,
 * which sets the output list and exception and returns the outcome.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;

import java.util.List;

/**
 * A UIAction to receive email for the supplied user email details, rather
 * than for a user. The mail server is selected as described in
 * {@link EmailReceiveForUserAction}.
 */
@Inputs({
 	@Input(name = "lorvemex.email.UserEmailDetails", type = UserEmailDetails.class, required=true),
	@Input(name="lorvemex.mfc.location.LocationEmailConfiguration",  type=ILocationEmailConfiguration.class),
	})
@Outputs({
	// Always set by receiveEmail; if a later folder fails, messages already fetched from earlier
	// folders are still returned with the failure outcome.
	@Output(name="lorvemex.coreUI.List", type=List.class),
	@Output(name="Exception", type=Throwable.class),
	})
@Outcomes({
	"Fail",
	"Success",
	"NetworkError",
	"NotAuthorised"
})
public class EmailReceiveForUserDetailsAction 
extends EmailReceiveForUserAction {
	private static final long serialVersionUID = 1L;

	/* (non-Javadoc)
	 * @see com.lorvemex.coreUI.processes.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) 
	throws UIProcessException, ApplicationProcessException {
		IApplicationProcessOutcome selectedOutcome;
		// Unlike the parent, no email address check or settings load happens here, so the details
		// must already hold account settings for the folders and download limit.
		UserEmailDetails userEmailDetails = (UserEmailDetails) UIActionFunctions.getRequiredDataItem(inputData, UserEmailDetails.ENTITY_DATA_TYPE);
		// When null, host and port fall back to configuration items, system properties, then the
		// address domain or localhost.
		ILocationEmailConfiguration emailConfiguration = (ILocationEmailConfiguration) UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.location.LocationEmailConfiguration");
		selectedOutcome = receiveEmail(emailConfiguration, userEmailDetails, outputData);
		return selectedOutcome;
	} 
	
}
