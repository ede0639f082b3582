/*
 * Sends a stored outbound message using user email details given directly as input rather than
 * read from a user entity. execute takes the user id and email details from the required
 * UserEmailDetails item, reads the same optional configuration and message id as its parent, and
 * then reuses the parent's sendEmail. Host selection, authentication, outcome mapping, outputs and
 * the last-sent update therefore behave exactly as in the parent action.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.mail.store.IEmailSentMessage;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.location.ILocationEmailConfiguration;
import com.lorvemex.mfc.user.IEmailDetails;

/**
 * Send a stored outbound email message using the supplied user email details.
 * Outcomes: Success - the message was sent, NetworkError - a network failure occurred,
 * NotAuthorised - authentication with the mail server failed, Fail - any other failure.
 * 
 */

@Inputs( 
		{
			// UserEmailDetails is the only required input and takes the place of the parent's user
			// entity.
			@Input(name="lorvemex.email.UserEmailDetails", type=UserEmailDetails.class, required=true),
			@Input(name="lorvemex.mfc.location.LocationEmailConfiguration",type=ILocationEmailConfiguration.class),
			@Input(name="lorvemex.email.MessageId",type=String.class)
		})
@Outputs(
		{
			@Output(name="lorvemex.core.mail.store.EmailSentMessage",type=IEmailSentMessage.class),
			@Output(name="Exception",type=java.lang.Throwable.class)
		})
@Outcomes(
		{
			"Fail", "Success", "NetworkError", "NotAuthorised"
		})
public class EmailSendForUserDetailsAction extends EmailSendForUserAction 
{
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Class logger.
	 */
	 private static Logger logger = Logger.getLogger(EmailSendForUserDetailsAction.class);
	
	// Overrides only the input gathering; the send path, outcomes and outputs all come from the
	// inherited sendEmail.
	@Override
	public IApplicationProcessOutcome execute(
		IApplicationProcessData inputData, IApplicationProcessData outputData)
		throws UIProcessException, ApplicationProcessException 
	{
		// Get the data items
		UserEmailDetails userEmailDetails =(UserEmailDetails)UIActionFunctions.getRequiredDataItem( inputData, UserEmailDetails.ENTITY_DATA_TYPE);
		
		ILocationEmailConfiguration emailConfigs = (ILocationEmailConfiguration)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.mfc.location.LocationEmailConfiguration");
		
		String messageId = (String)UIActionFunctions.getOptionalDataItem(inputData, "lorvemex.email.MessageId");
		
		String userId = userEmailDetails.getUserId();
		
		// These details feed the SMTP host fallback, the principal and the account settings update
		// in sendEmail, so they need an email address for authentication to be attempted.
		IEmailDetails emailDetails = userEmailDetails.getEmailDetails();
		
		return sendEmail(emailConfigs, messageId, userId, emailDetails,	outputData);
	}

}
