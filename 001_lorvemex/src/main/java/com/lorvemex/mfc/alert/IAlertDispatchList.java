/*
 * Pairs one alert type with a list of alerts of that type, both settable by callers.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.mfc.alertType.IAlertType;

import java.util.List;

public interface IAlertDispatchList
{
    public IAlertType getAlertType();

    public void setAlertType(IAlertType alertType);

    public List<IAlert> getAlertList();

    public void setAlertList(List<IAlert> alertList);
}
