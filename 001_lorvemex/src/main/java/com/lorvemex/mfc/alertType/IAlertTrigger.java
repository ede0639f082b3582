package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.ITimePeriod;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;

/**
 * The interface of an IAlertTrigger
 */
public interface IAlertTrigger extends IEntity
{

	/**
	 * Set the unique id for the trigger
	 * @param alertTriggerId the alert trigger id
	 * @throws PropertyValidationException
	 */
    void setAlertTriggerId(String alertTriggerId)
		throws PropertyValidationException;

	/**
	 * Get the alertTriggerId
	 * @return the alert trigger id
	 */
    String getAlertTriggerId();

	/**
	 * Set the description
	 * @param description the description
	 * @throws PropertyValidationException
	 */
    void setDescription(String description)
		throws PropertyValidationException;

	/**
	 * get the description
	 * @return the description
	 */
    String getDescription();

    /**
     * @return the deviceTypeKey
     */
    IDeviceTypeKey getDeviceTypeKey();

    /**
     * @param deviceTypeKey the deviceTypeKey to set
     */
    void setDeviceTypeKey(IDeviceTypeKey deviceTypeKey)
    throws PropertyValidationException;

    /**
     * @return the runInterval
     */
    int getRunInterval();

    /**
     * @param runInterval the runInterval to set
     */
    void setRunInterval(int runInterval)
    throws PropertyValidationException;

    /**
     * @return the timePeriods
     */
    ITimePeriod[] getTimePeriods();

    /**
     * @param timePeriods the timePeriods to set
     */
    void setTimePeriods(ITimePeriod[] timePeriods)
    throws PropertyValidationException;

    /**
     * @return the thresholdCount
     */
    int getThresholdCount();

    /**
     * @param thresholdCount the thresholdCount to set
     */
    void setThresholdCount(int thresholdCount);

    /**
     * @return the thresholdTime
     */
    int getThresholdTime();

    /**
     * @param thresholdTime the thresholdTime to set
     */
    void setThresholdTime(int thresholdTime) ;

    /**
     * Set optional runtime context for trigger execution
     * @param runtimeContext the runtime context
     */
    void setRuntimeContext(String runtimeContext);

    /**
     * Get optionally set runtime context
     * @return the runtime context
     */
    String getRuntimeContext();
}
