/*
 * Records, after a mail check, which messages were received in each IMAP folder, and marks the
 * user's email account settings as valid with a status message. The settings come from the
 * optional UserEmailDetails input. When that input is absent, they come from the required user
 * through loadOrCreateEmailAccountSettings. Envelopes in the optional list are grouped by server
 * folder. Each folder's info is given every message's received time and id, plus the UID and UID
 * validity of that folder's last message. The settings' last-updated date is then set and handed
 * to updateEmailAccountSettings with status VALID.
 */
package com.lorvemex.mfc.actions.email;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.mail.IEmailMessageEnvelope;
import com.lorvemex.core.mail.IMAPFolderInfo;
import com.lorvemex.core.mail.IMAPFoldersInfo;
import com.lorvemex.core.mail.store.IEmailInboundMessage;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.IUser;
import com.lorvemex.mfc.user.User;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Action that updates a user's email account settings after email has been received.
 * 
 * The inputs of the action are:
 * <ul>
 * <li>lorvemex.mfc.User - The current user, required if lorvemex.email.UserEmailDetails is not set</li>
 * <li>lorvemex.email.UserEmailDetails (optional) - User email details</li>
 * <li>lorvemex.coreUI.List (optional) - A List of {@link com.lorvemex.core.mail.IEmailMessageEnvelope} wrappers of {@link com.lorvemex.core.mail.store.IEmailInboundMessage}, if not set just the date and status will be updated, otherwise this action will also update the last used mail folder, message id and number</li>
 * </ul>
 * 
 *
 */
@Inputs 
({
	@Input(name = "lorvemex.mfc.User",type = IUser.class),
	@Input(name = UserEmailDetails.ENTITY_DATA_TYPE_NAME,type = UserEmailDetails.class),
	@Input(name = "lorvemex.coreUI.List",type = List.class)
})
@Outcomes ({ "Fail", "Success" }) 
public class UpdateStatusAfterReceivingEmailAction extends AbstractEmailAction
{
	private static final long serialVersionUID = 1L;
	public IApplicationProcessOutcome execute( IApplicationProcessData inputData, IApplicationProcessData outputData ) throws UIProcessException, ApplicationProcessException			
	{

	    // Details supplied by the caller take precedence, so the user input is read only when they
	    // are absent.
	    UserEmailDetails userEmailDetails =  (UserEmailDetails) UIActionFunctions.getOptionalDataItem (inputData,UserEmailDetails.ENTITY_DATA_TYPE_NAME);
	    
	    if(userEmailDetails == null)
	    {
	        
	    	IUser user = (IUser)UIActionFunctions.getRequiredDataItem( inputData, User.ENTITY_DATA_TYPE);
	    	IEmailAccountSettings emailAccountSettings = loadOrCreateEmailAccountSettings(user.getUserId(), user.getEmailDetails().getEmailAddress(), true);
	        userEmailDetails = new UserEmailDetails(user.getUserId(), user.getEmailDetails(), emailAccountSettings);
	        
	    }
	    String statusUpdateMessage = "";
	    if(userEmailDetails != null)
	    {
	        // Groups messages by server folder name, keeping input order within each list, so each
	        // folder's info is updated in one pass.
	        Map<String,List<IEmailInboundMessage>> sortedMessages = new HashMap<String,List<IEmailInboundMessage>>();
	        
            List<?> envList = (List<?>) UIActionFunctions.getOptionalDataItem ( inputData, "lorvemex.coreUI.List" );

            if(envList != null)
            {
		        for (Object envObj : envList)
		        {
		        	// Elements that are not envelopes are skipped without error.
		        	if (envObj instanceof IEmailMessageEnvelope)
		        	{
		        	    IEmailMessageEnvelope env = (IEmailMessageEnvelope) envObj;
		        	    
		        	    // The wrapped message must be an inbound message; any other type raises
		        	    // ClassCastException here.
		        	    IEmailInboundMessage inbMsg = (IEmailInboundMessage)env.getEmailMessage();
		        	    
		        	    List<IEmailInboundMessage> folderMessages = sortedMessages.get(inbMsg.getServerMailFolder());
		        	    
		        	    if(folderMessages == null)
		        	    {
		        	        // The assignment inside put creates the list and binds folderMessages
		        	        // in one step, so the add below goes into the list held by the map.
		        	        sortedMessages.put(inbMsg.getServerMailFolder(),folderMessages = new ArrayList<IEmailInboundMessage>());
		        	    }
		        	   
		        	    folderMessages.add(inbMsg);
		        	    
		        	}
		        }
		        
                // HashMap key order is unspecified, so folders are visited in no fixed order; each
                // folder's update uses only its own messages.
                for(String mailFolder:sortedMessages.keySet())
                {
                    List<IEmailInboundMessage> folderMessages = sortedMessages.get(mailFolder);
                    
                    // The folders container is created on first use, so an account with no folder
                    // history can still record messages.
                    if(userEmailDetails.getEmailAccountSettings().getIMAPFoldersInfo() == null)
                    {
                        userEmailDetails.getEmailAccountSettings().setIMAPFoldersInfo(new IMAPFoldersInfo());
                    }
                    
                    IMAPFolderInfo folderInfo = userEmailDetails.getEmailAccountSettings().getIMAPFoldersInfo().getFolderInfo(mailFolder,true);
                    
                    for(IEmailInboundMessage inbMsg:folderMessages)
                    {
                        // Every message in the folder is recorded by its server receive time and
                        // server message id.
                        folderInfo.addMessageIdentifier(inbMsg.getServerDateTimeReceived(), inbMsg.getServerMessageId());
                    }
                    
                    if(!folderMessages.isEmpty())
                    {
                        // The last element in input order supplies the stored last UID. For
                        // example, envelopes A (INBOX), B (Sent), C (INBOX) leave C as INBOX's
                        // last message.
                        IEmailInboundMessage lastMessageInFolder = folderMessages.get(folderMessages.size()-1);
                        
                        folderInfo.setLastMessageUID(lastMessageInFolder.getImapUID());
                        folderInfo.setLastMessageUIDValidity(lastMessageInFolder.getImapUIDValidity());
                    
                    }
                    
                }
                
                // "downloaded" is chosen whenever a list input was supplied, even an empty one;
                // "checked" is chosen only when the list input is absent.
                statusUpdateMessage = "Email downloaded successfully";
		        
            } else
            {
                statusUpdateMessage = "Email checked successfully";
            }
		        
                // One timestamp feeds both setLastUpdated and the update call, so the two values
                // agree.
                Date now = new Date();
		        
                // A validation failure from setLastUpdated is ignored, so the status update below
                // still runs.
                try
                {
                    userEmailDetails.getEmailAccountSettings().setLastUpdated(now);
                }catch(PropertyValidationException pve)
                {
                    // Ignored
                }
                
		        
            // Status VALID is recorded on both the downloaded and checked paths, with the same
            // timestamp.
            updateEmailAccountSettings(userEmailDetails.getEmailAccountSettings(), EmailAccountSettingsStatus.VALID, statusUpdateMessage, null, now);
	        
	        
	    }

		// SUCCESS is returned whenever execute finishes without an exception.
		return CoreUIOutcomes.SUCCESS_OUTCOME;
		
	}

}
