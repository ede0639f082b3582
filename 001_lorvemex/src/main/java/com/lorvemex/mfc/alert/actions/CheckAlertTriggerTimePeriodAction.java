package com.lorvemex.mfc.alert.actions;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.utilities.DateUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.alertMonitorHistory.IAlertMonitorHistory;

import java.util.Date;

/**
 * The Class CheckAlertTriggerTimePeriodAction.
 */
@Inputs({@Input(name = "lorvemex.mfc.AlertMonitorHistory", type = IAlertMonitorHistory.class, required = true)})
@Outputs({})
@Outcomes({"Fail", "Success"})
public class CheckAlertTriggerTimePeriodAction implements IUIAction
{	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger
			.getLogger(CheckAlertTriggerTimePeriodAction.class.getName());
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application
	 * .process.IApplicationProcessData,
	 * com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	/**
	 * Description of Execute method
	 * @param inputData
	 * @param outputData
	 * @return IApplicationProcessOutcome
	 * @throws UIProcessException
	 * @throws ApplicationProcessException 
	 * @see com.lorvemex.coreUI.actions.IUIAction#execute(com.lorvemex.core.application.process.IApplicationProcessData, com.lorvemex.core.application.process.IApplicationProcessData)
	 */
	public IApplicationProcessOutcome execute(
			IApplicationProcessData inputData,
			IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
	{
		IAlertMonitorHistory alertMonitorHistory = null;
		// A missing or null AlertMonitorHistory throws MissingData rather than returning an
		// outcome.
		if(inputData.containsNotNullData("lorvemex.mfc.AlertMonitorHistory"))
		{
			alertMonitorHistory = (IAlertMonitorHistory)inputData.getData("lorvemex.mfc.AlertMonitorHistory");
			Date now = DateUtils.getNow();
			// Despite its name, lastRun is the earliest time the next run may happen: the last
			// monitor date plus the run interval in minutes, e.g. 10:00 plus 15 gives 10:15.
			Date lastRun = DateUtils.addMinutes(alertMonitorHistory.getLastMonitorDate(), 
					alertMonitorHistory.getAlertTrigger().getRunInterval());
			// Used as the index dayOfWeek - 1 into the time periods, so that array needs an entry
			// for every day value.
			int dayOfWeek = DateUtils.getDayOfWeek(now);
			
			//Check current date falls after interval
			int checkDay = DateUtils.compareDates(now, lastRun);
			int checkTime = DateUtils.compareTimes(now, lastRun);
			ITimePeriod timePeriod = null;
			
			// There may be no time periods.
			if (alertMonitorHistory.getAlertTrigger().getTimePeriods() != null)
				timePeriod = alertMonitorHistory.getAlertTrigger().getTimePeriods()[dayOfWeek - 1];
			//Threshold. Default to beginning of time if no alert has been previously fired
			//to ensure current date/time is always after threshold time/date
			Date lastAlertFiredDate = DateUtils.beginningOfTime();
			// With no previous alert, beginningOfTime keeps the threshold time in the past.
			if (alertMonitorHistory.getLastAlertFiredDate() != null)
			{
				lastAlertFiredDate = alertMonitorHistory.getLastAlertFiredDate();
			}
			// The last fired date plus the threshold time in minutes. For example, 09:00 plus 30
			// gives 09:30.
			Date nextRunTime = DateUtils.addMinutes(lastAlertFiredDate, 
					alertMonitorHistory.getAlertTrigger().getThresholdTime());
			
			//Check current date falls after last fired Alert date time
			int checkThresholdTime = DateUtils.compareTimes(now, nextRunTime);
			// Dates and times are compared separately. On the same date as lastRun, the time must
			// be at or after it. On the threshold date, the time must be strictly after it.
			int checkThresholdDate = DateUtils.compareDates(now, nextRunTime);
			
			/**
			 * Not enough time passed between two runs so fail
			 * But need to check alright that current date is after threshold date
			 */
			if((checkDay > 0 || (checkDay == 0 && checkTime >=0)) &&
				(checkThresholdDate > 0 || (checkThresholdDate == 0
					&& checkThresholdTime > 0)))
			{
				/*
				 * Check time periods unless they are null 
				 */
				if (timePeriod != null)
				{
					/*
					 * Test if Time Period active times exist
					 */
				    if ((timePeriod.getStartTime() != null && !timePeriod.getStartTime().isBefore(now)) ||
					    (timePeriod.getEndTime() != null && !timePeriod.getEndTime().isAfter(now))) 
					  return CoreUIOutcomes.FAIL_OUTCOME;
				}
				// Reached when today has no period, or now lies strictly between the start and
				// end. A null start or end leaves that side open.
				return CoreUIOutcomes.SUCCESS_OUTCOME;
				
			}

			// The run interval or the threshold has not passed.
			return CoreUIOutcomes.FAIL_OUTCOME;

		}
		else
		{
			throw new UIProcessException("MissingData", 
					"The variable 'lorvemex.mfc.AlertMonitorHistory' is required as an input");
		}
	}
	
}
