/*
 * Sets out what every alert delivery option shares: its own identifier, an and/or string, and the
 * user, team and device type it relates to, each held by key. Any setter here may refuse a value
 * with PropertyValidationException.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.core.entities.IEntity;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.mfc.deviceType.IDeviceTypeKey;
import com.lorvemex.mfc.team.ITeamKey;
import com.lorvemex.mfc.user.IUserKey;

public interface IAlertCommunicationOption extends IEntity
{
    void setAlertCommunicationOptionId(final String id)
            throws PropertyValidationException;

    String getAlertCommunicationOptionId();

    void setAndOr(final String andOr)
            throws PropertyValidationException;

    String getAndOr();

    void setUserId(final IUserKey userId)
            throws PropertyValidationException;

    IUserKey getUserId();

    void setTeamId(final ITeamKey teamId)
            throws PropertyValidationException;

    ITeamKey getTeamId();

    public IDeviceTypeKey getDeviceTypeKey();

    public void setDeviceTypeKey(IDeviceTypeKey deviceTypeKey) throws PropertyValidationException;

}
