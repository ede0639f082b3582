/*
 * Groups one alert type with a list of alerts. The list starts empty, the getter returns that same
 * list object rather than a copy, and the setter may replace it, even with null.
 */
package com.lorvemex.mfc.alert;

import com.lorvemex.mfc.alertType.IAlertType;

import java.util.ArrayList;
import java.util.List;

public class AlertDispatchList implements IAlertDispatchList
{

	private IAlertType alertType = null;
	private List<IAlert> alertList = new ArrayList<IAlert>();
	
	
	@Override
	public IAlertType getAlertType()
	{
		return alertType;
	}

	@Override
	public void setAlertType(IAlertType newAlertType)
	{
		alertType = newAlertType;
	}

	@Override
	public List<IAlert> getAlertList()
	{
		return alertList;
	}

	@Override
	public void setAlertList(List<IAlert> newAlertList)
	{
		alertList = newAlertList;
	}

}
