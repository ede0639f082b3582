/*
 * Saves alerts to the database inside one transaction: first the optional single alert from the
 * input, then each alert in the required list. Each alert gets a fresh key from the generated-id
 * sequence named "alert", drawing again while that key already exists. The caller's open database
 * session is reused if there is one; otherwise a session is opened here and closed at the end. The
 * transaction commits after the inserts and rolls back on database or runtime failures.
 */
package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DataAccessContext;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.IDataAccessSession;
import com.lorvemex.core.database.IDataAccessTransaction;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.generatedId.GeneratedId;
import com.lorvemex.core.generatedId.GeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedId;
import com.lorvemex.core.generatedId.IGeneratedIdKey;
import com.lorvemex.core.generatedId.IGeneratedIdServer;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.alert.Alert;
import com.lorvemex.mfc.alert.AlertKey;
import com.lorvemex.mfc.alert.IAlert;
import com.lorvemex.mfc.alert.IAlertKey;
import com.lorvemex.mfc.alert.IAlertServer;

import java.util.List;

/**
 * Only "AlertList" is required; execute throws a UIProcessException when it is absent or null,
 * while the single alert may be left out.
 */
@Inputs({
	@Input(name="lorvemex.mfc.alert.Alert",type=IAlert.class),
	@Input(name="AlertList",type=List.class,required=true),
	
})
@Outputs({
})
@Outcomes({
	"Success"
})
public class SaveAlertListAction implements IUIAction {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(SaveAlertListAction.class.getName());
	
	@Override
	public IApplicationProcessOutcome execute(final IApplicationProcessData inputData,
			final IApplicationProcessData outputData) throws UIProcessException,
			ApplicationProcessException {
		
		// Stays null when the input has no non-null "lorvemex.mfc.alert.Alert", and then only the
		// list is saved.
		IAlert alert = null;
		if (inputData.containsNotNullData("lorvemex.mfc.alert.Alert")){
			alert = (IAlert) inputData.getData("lorvemex.mfc.alert.Alert");
		}
		List<IAlert> alertList = null;
		if (inputData.containsNotNullData("AlertList")){
			alertList = (List<IAlert>) inputData.getData("AlertList"); 
			// A DatabaseException or an unchecked exception clears this flag and leads to a rollback. An
			// UnknownServerException leaves it true, so any inserts already made are committed.
			boolean success = true;
			// Records whether this method opened the session, so the finally block closes only a
			// session it owns and leaves a reused one open for its opener.
			boolean newSession = false;
			IDataAccessSession session = null;
			IDataAccessTransaction transaction = null;
			try {
				// Reuse the open database session or open a new one
				if (DataAccessContext.isSessionOpen()) {
					session = DataAccessContext.getCurrentSession();
				} else {
					session = DataAccessContext.openSession();
					newSession = true;
				}
				transaction = session.beginTransaction();
			
				// insert each entity into database using related server class
				IAlertServer alertServer = (IAlertServer)EntityServerProxy.getServer(Alert.ENTITY_QNAME);
				
				IGeneratedIdServer idServer = (IGeneratedIdServer)EntityServerProxy.getServer(GeneratedId.ENTITY_QNAME);
				// The single alert and every list entry draw ids from this one key, so they share
				// a sequence.
				IGeneratedIdKey key = new GeneratedIdKey("alert");
				
				IAlertKey alertKey = null;
				//first save the initial alert provided in context
				if (alert!=null){
					IGeneratedId id;
					// Repeats until the drawn id gives a key not yet stored; for example, if the
					// id drawn is 41 and key "41" already exists, another id is drawn and checked.
					do {
						id = idServer.getNextGeneratedId(key);
						alertKey = new AlertKey(String.valueOf(id.getLastGeneratedId()));
					} while (alertServer.checkExists(alertKey));
				
					alert.setKeyProperties(alertKey);
					
					alertServer.insert(alert);
				}
				// Entries are keyed and inserted in list order; an empty list adds nothing beyond
				// the single alert.
				for (IAlert alertEntry : alertList){
					
					IGeneratedId id;
					do {
						id = idServer.getNextGeneratedId(key);
						alertKey = new AlertKey(String.valueOf(id.getLastGeneratedId()));
					} while (alertServer.checkExists(alertKey));
					alertEntry.setKeyProperties(alertKey);
					alertServer.insert(alertEntry);
				}
						
			
	
			} catch (DatabaseException e) {
				success = false;
				throw new UIProcessException(e);
			} catch (UnknownServerException e) {
				throw new UIProcessException(e);
			} catch (RuntimeException e) {
				success = false;
				throw e;
			} finally {
				// A failed commit or rollback is logged with the single alert's key and the
				// session's opener, then rethrown as a UIProcessException; the inner finally still
				// closes an owned session.
				try {
					if (transaction != null) {
						if (success) {
							try {
								transaction.commit();
							} catch (DatabaseException e) {
								String openedBy = DataAccessContext.getOpenedBy();
								logger.log(1000, "Failed to commit transaction during save entity:" + (alert != null ? alert.getKey() : null) + " Database session was originally opened by:" + openedBy, e);
								throw new UIProcessException(e);
							}
						} else {
							try {
								transaction.rollback();
							} catch (DatabaseException e) {
								String openedBy = DataAccessContext.getOpenedBy();
								logger.log(1000, "Failed to rollback transaction during save entity:" +  (alert != null ? alert.getKey() : null) + " Database session was originally opened by:" + openedBy, e);
								throw new UIProcessException(e);
							}
						}
					}
				} finally {
					if (newSession) {
						try {
							session.close();
						} catch (DatabaseException e) {
							// A close failure is only printed, so it does not replace an exception
							// already being thrown or the success outcome.
							e.printStackTrace();
						}
					}
				}
			}
		} else{
			// Reached when "AlertList" is missing or null, before any session is opened or
			// anything is written.
			throw new UIProcessException("MissingData", "The variable 'AlertList' is required as an input");
		}
			
		return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

}
