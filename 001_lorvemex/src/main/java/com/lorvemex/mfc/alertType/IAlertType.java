package com.lorvemex.mfc.alertType;

import com.lorvemex.core.entities.IKeyedEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.alert.IAlertCommunicationOption;

import java.util.Date;
import java.util.List;

/**
 * Alert type entity.
 */
public interface IAlertType extends IKeyedEntity<IAlertTypeKey>
{
    /** Property name: AlertTypeId. */
    public static final String PROPERTY_ALERT_TYPE_ID = "alertTypeId";

    /**
     * Sets the alert type identifier.
     *
     * @param alertTypeId              Identifier of the alert type.
     * @throws PropertyValidationException If there is an error in the identifier.
     */
    void setAlertTypeId(String alertTypeId) throws PropertyValidationException;

    /**
     * @return Identifier of the alert type.
     */
    String getAlertTypeId();

    /**
     * Sets the alert type description.
     *
     * @param description       Arbitrary description of the alert type.
     * @throws PropertyValidationException If there is an error in the description.
     */
    void setDescription(String description) throws PropertyValidationException;

    /**
     * @return Arbitrary description of the alert type.
     */
    String getDescription();

    /**
     * Set the date and time that this record was last updated.
     *
     * @param    lastUpdated    Date and time that this record was last updated.
     * @throws PropertyValidationException If there is an error in the
     *             LastUpdated property.
     */
    @Override
    void setLastUpdated(Date lastUpdated) throws PropertyValidationException;

    /**
     * @return Date and time that this record was last updated.
     */
    Date getLastUpdated();

    /**
     * Sets the alert group the alert type belongs to.
     *
     * @param alertGroup       Identifier of the alert group that alert type belongs to.
     * @throws PropertyValidationException If there is an error in the identifier.
     */
    void setAlertGroup(String alertGroup) throws PropertyValidationException;

    /**
     * @return Identifier of the alert group the alert type belongs to.
     */
    String getAlertGroup();

    /**
     * Sets a list of alert communication options for the alert type.
     *
     * @param communicationOptions       List of alert communication options for the
     *          alert.
     * @throws PropertyValidationException If there is an error in the list.
     */
    void setCommunicationOptions(List<IAlertCommunicationOption> communicationOptions)
            throws PropertyValidationException;

    /**
     * @return List of alert communication options for the alert type.
     */
    List<IAlertCommunicationOption> getCommunicationOptions();

    /**
     * Sets the list of triggers for the alert type.
     *
     * @param triggers       List of triggers for the alert type.
     * @throws PropertyValidationException If there is an error in the list.
     */
    void setTriggers(List<IAlertTrigger> triggers) throws PropertyValidationException;

    /**
     * @return List of triggers for the alert type.
     */
    List<IAlertTrigger> getTriggers();

    /**
     * @return Next trigger identifier.
     */
    String getNextTriggerId();

    /**
     * @return Priority of the alert type.
     */
    int getPriority();

    /**
     * Sets the priority of the alert type.
     *
     * @param priority Priority of the alert type.
     * @throws PropertyValidationException If there is an error in the priority.
     */
    void setPriority(int priority) throws PropertyValidationException;
}
