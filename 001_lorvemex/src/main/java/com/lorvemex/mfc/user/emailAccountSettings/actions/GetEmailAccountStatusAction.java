/*
 * Looks up the stored email account settings for one user and address, and puts an
 * EmailAccountSettingsStatus into the process output. execute reads three required inputs and
 * builds list criteria from them: user id, address, background checking switched on, and a
 * status-update time older than the retry window. It then asks the email account settings server
 * for the matching rows. The "status" of the first match is published, and when nothing matches
 * VALID is published. Server-lookup and database failures are only logged, and the action reports
 * the Success outcome either way.
 */
package com.lorvemex.mfc.user.emailAccountSettings.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.database.list.IKeyedListElement;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.listFilters.BooleanValueFilter;
import com.lorvemex.core.listFilters.ComparisonOperators;
import com.lorvemex.core.listFilters.EndDateTimeValueFilter;
import com.lorvemex.core.listFilters.IListFilter;
import com.lorvemex.core.listFilters.TextValueFilter;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IListCriteria;
import com.lorvemex.core.servers.ListCriteria;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.actions.UIActionFunctions;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettings;
import com.lorvemex.mfc.user.emailAccountSettings.EmailAccountSettingsStatus;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsKey;
import com.lorvemex.mfc.user.emailAccountSettings.IEmailAccountSettingsServer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The unchecked suppression covers the cast of each list element to a keyed element of
 * IEmailAccountSettingsKey and the raw List adds in execute.
 */
@SuppressWarnings({"unchecked"})
@Inputs({
        // Annotation values must be compile-time constants, so each name is held in its own String
        // constant. That same constant also builds the matching data-type descriptor below, which
        // keeps the declared names and the names read in execute the same.
        @Input(name = GetEmailAccountStatusAction.USER_ID_DATA_NAME, type = String.class),
        @Input(name = GetEmailAccountStatusAction.EMAIL_ADDRESS_DATA_NAME, type = String.class),
        @Input(name = GetEmailAccountStatusAction.RETRY_TIMEOUT_DATA_NAME, type = Integer.class)
})
@Outputs({@Output(name = GetEmailAccountStatusAction.EMAIL_ACCOUNT_SETTINGS_STATUS_DATA_NAME, 
        type = EmailAccountSettingsStatus.class)})
@Outcomes({"Success"})
public class GetEmailAccountStatusAction implements IUIAction {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(GetEmailAccountStatusAction.class.getName());

    public static final String USER_ID_DATA_NAME = "lorvemex.email.userId";
    public static final IApplicationProcessDataType USER_ID_DATA =
            new ApplicationProcessDataType(USER_ID_DATA_NAME, String.class.getName());

    public static final String EMAIL_ADDRESS_DATA_NAME = "lorvemex.email.emailAddress";
    public static final IApplicationProcessDataType EMAIL_ADDRESS_DATA =
            new ApplicationProcessDataType(EMAIL_ADDRESS_DATA_NAME, String.class.getName());

    public static final String RETRY_TIMEOUT_DATA_NAME = "lorvemex.email.RetryTimeOut";
    public static final IApplicationProcessDataType RETRY_TIMEOUT_DATA =
            new ApplicationProcessDataType(RETRY_TIMEOUT_DATA_NAME, Integer.class.getName());

    public static final String EMAIL_ACCOUNT_SETTINGS_STATUS_DATA_NAME = "lorvemex.email.Status";
    public static final IApplicationProcessDataType EMAIL_ACCOUNT_SETTINGS_STATUS_DATA =
            new ApplicationProcessDataType(EMAIL_ACCOUNT_SETTINGS_STATUS_DATA_NAME, 
                    EmailAccountSettingsStatus.class.getName());

    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
            throws UIProcessException, ApplicationProcessException {

        EmailAccountSettingsStatus result = null;
        // The inputs are read before the try block, so any exception from these reads leaves
        // execute instead of being caught and logged below.
        String userId = (String) UIActionFunctions.getRequiredDataItem(inputData, USER_ID_DATA);
        String emailAddress = (String) UIActionFunctions.getRequiredDataItem(inputData, EMAIL_ADDRESS_DATA);
        // timeOutHrs is the number of hours taken off the current time to form the StatusUpdated
        // cutoff.
        Integer timeOutHrs = (Integer) UIActionFunctions.getRequiredDataItem(inputData, RETRY_TIMEOUT_DATA);

        try {
            IEmailAccountSettingsServer accountSettingsServer =
                    (IEmailAccountSettingsServer) EntityServerProxy.getServer(EmailAccountSettings.ENTITY_QNAME);

            // Set the filter criteria
            IListCriteria listCriteria = new ListCriteria();
            List<IListFilter> criteriaFilters = listCriteria.getFilters();

            // All four filters go into the same criteria list, and the first two match on the
            // given user id and email address.
            IListFilter filter = new TextValueFilter("UserId", userId);
            criteriaFilters.add(filter);

            filter = new TextValueFilter("EmailAddress", emailAddress);
            criteriaFilters.add(filter);

            BooleanValueFilter booleanFilter = new BooleanValueFilter("CheckEmailInBackground", new Boolean(true));
            ((List) criteriaFilters).add(booleanFilter);

            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance is lenient by default, so a negative hour rolls back into the
            // previous day. At 03:40 with a 5-hour timeout, HOUR_OF_DAY becomes -2 and the cutoff
            // is 22:40 the day before. Minutes, seconds and milliseconds keep their current
            // values.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) - timeOutHrs.intValue());
            EndDateTimeValueFilter timeValueFilter = new EndDateTimeValueFilter("StatusUpdated", new Date(calendar.getTimeInMillis()));
            // LESS_THAN keeps only rows whose StatusUpdated is earlier than the cutoff, that is,
            // older than the retry window.
            timeValueFilter.setComparisonOperator(ComparisonOperators.LESS_THAN);
            ((List) criteriaFilters).add(timeValueFilter);

            // Writing the list back makes the filters apply even if getFilters handed out a
            // separate list.
            listCriteria.setFilters(criteriaFilters);

            List<IKeyedListElement> list = accountSettingsServer.listAll(listCriteria);

            // Only the first matching element is read. A null or empty list means no row passed
            // every filter, and the status defaults to VALID.
            if ((list != null) && (list.size() > 0)) {
                IKeyedListElement<IEmailAccountSettingsKey> keyedListElement =
                        (IKeyedListElement<IEmailAccountSettingsKey>) list.get(0);
                // If the first element has no "status" entry, result stays null and null is stored
                // as the output.
                if ((keyedListElement != null) && (keyedListElement.getData().get("status") != null)) {
                    result = (EmailAccountSettingsStatus) keyedListElement.getData().get("status");
                }
            } else {
                result = EmailAccountSettingsStatus.VALID;
            }

            // The output is set only when no exception was thrown, so after a logged failure the
            // status item is left unset.
            outputData.setData(EMAIL_ACCOUNT_SETTINGS_STATUS_DATA, result);
        } catch (UnknownServerException e) {
            logger.log(1000, "Error in loading email account status: "+e.getMessage());
        } catch (DatabaseException e) {
            logger.log(1000, "Error in loading email account status: "+e.getMessage());
        }

        // Success is returned even when a server or database exception was caught and logged
        // above.
        return CoreUIOutcomes.SUCCESS_OUTCOME;
    }

}
