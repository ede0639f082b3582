/*
 * Builds the device version record listing the software versions reported for a device. execute
 * checks for the required device and application ids, reads the optional primary version and
 * PrimaryVersionOnly flag, and passes them to getVersionInfo. BroadcastDeviceStatusAction also
 * calls getVersionInfo directly. getVersionInfo fills the version list and primary version either
 * from VersionsHelper or from the caller's primary version string.
 */
package com.lorvemex.mfc.device.status.actions;

import com.lorvemex.core.Version;
import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.dates.LocalDate;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.manifest.ApplicationVersion;
import com.lorvemex.core.manifest.IApplicationVersion;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.utilities.VersionsHelper;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Output;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIDataTypes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.mfc.device.version.DeviceVersion;
import com.lorvemex.mfc.device.version.IDeviceVersion;

import java.util.ArrayList;
import java.util.List;

@Inputs(value = { 
				 @Input(name="lorvemex.coreUI.DeviceId", required=true, type=String.class),
				 @Input(name="lorvemex.coreUI.ApplicationId", required=true, type=String.class),
			   	 @Input(name="lorvemex.coreUI.ApplicationVersion", type=String.class),
			   	 @Input(name="lorvemex.coreUI.PrimaryVersionOnly", type=Boolean.class)})
@Outputs(value = { @Output(name="lorvemex.mfc.DeviceVersion", type=IDeviceVersion.class)})
@Outcomes("Success")
public class CreateDeviceVersionAction implements IUIAction
{
    private static final long serialVersionUID = 1L;
	public static final String PRIMARY_VERSION_ONLY_DATA_NAME = "lorvemex.coreUI.PrimaryVersionOnly";
    // Shared with BroadcastDeviceStatusAction, which reads the same flag through this type. Unlike
    // the data types there, it is built from the class name string.
    public static final IApplicationProcessDataType PRIMARY_VERSION_ONLY_DATA = new ApplicationProcessDataType(PRIMARY_VERSION_ONLY_DATA_NAME, Boolean.class.getName());

	@Override
	public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
	{
		String deviceId = null;
	    // Presence is checked with containsNotNullData, so an item stored with a null value fails
	    // the same way as a missing one. The MissingData exception is thrown before any version
	    // work is done.
	    if (inputData.containsNotNullData(CoreUIDataTypes.DEVICE_ID_DATA))
		{
			deviceId = (String) inputData.getData(CoreUIDataTypes.DEVICE_ID_DATA);
		}
	    else
	    {
	    	throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.DeviceId' is required as an input");
	    }
	    
	    String applicationId = null;
	    if (inputData.containsNotNullData(CoreUIDataTypes.APPLICATION_ID_DATA))
		{
			applicationId = (String) inputData.getData(CoreUIDataTypes.APPLICATION_ID_DATA);
		}
	    else
	    {
	    	throw new UIProcessException("MissingData", "The variable 'lorvemex.coreUI.ApplicationId' is required as an input");
	    }

	    String primaryVersion = null;
	    if (inputData.containsNotNullData(CoreUIDataTypes.APPLICATION_VERSION_DATA))
	    {
	    	primaryVersion = (String) inputData.getData(CoreUIDataTypes.APPLICATION_VERSION_DATA);
	    }
	    
	    boolean primaryVersionOnly = false;
	    // The flag defaults to false when absent or null. The cast to Boolean relies on the stored
	    // value being a Boolean.
	    if (inputData.containsNotNullData(PRIMARY_VERSION_ONLY_DATA))
	    {
	    	primaryVersionOnly = (Boolean) inputData.getData(PRIMARY_VERSION_ONLY_DATA);
	    }

	    IDeviceVersion deviceVersion;
		// Validation failures from the version entity are wrapped in a UIProcessException with
		// code ErrorRunningAction, so execute surfaces them only as process exceptions.
		try
		{
			deviceVersion = getVersionInfo(applicationId, deviceId, primaryVersion, primaryVersionOnly);
		}
		catch (PropertyValidationException e)
		{
			throw new UIProcessException((Throwable) e, "ErrorRunningAction", "Failed to create version info object");
		}
	    // The result is stored under DeviceVersion.ENTITY_DATA_TYPE, and callers must read it with
	    // that type.
	    outputData.setData(DeviceVersion.ENTITY_DATA_TYPE, deviceVersion);
	    return CoreUIOutcomes.SUCCESS_OUTCOME;
	}

	public IDeviceVersion getVersionInfo(String applicationId, String deviceId, String primaryVersion, boolean primaryVersionOnly)
			throws PropertyValidationException
	{
		IDeviceVersion versionInfo = new DeviceVersion();
		versionInfo.setDeviceId(deviceId);
		versionInfo.setApplicationId(applicationId);
		versionInfo.setCalendarDate(LocalDate.getInstance());
		
		// Empty version: the list and the primary version both come from VersionsHelper, and
		// primaryVersionOnly is ignored. For example, an empty string with the flag set to true
		// still reports the full VersionsHelper list.
		if (StringUtils.isEmpty(primaryVersion))
		{
			versionInfo.setSoftwareVersions(VersionsHelper.getVersions());
			versionInfo.setPrimaryVersion(VersionsHelper.getPrimaryVersion(applicationId));
		}
		else if (primaryVersionOnly)
		{
			List<IApplicationVersion> versionsList = new ArrayList<>();
			versionsList.add(new ApplicationVersion(applicationId, Version.getInstance(primaryVersion)));
			versionInfo.setSoftwareVersions(versionsList);
			versionInfo.setPrimaryVersion(versionsList.get(0));
		}
		else
		{
			// Version given without the flag: the software list comes from VersionsHelper and the
			// one-element list only supplies the primary version, which need not be among the
			// listed versions.
			List<IApplicationVersion> versionsList = new ArrayList<>();
			versionsList.add(new ApplicationVersion(applicationId, Version.getInstance(primaryVersion)));
			versionInfo.setSoftwareVersions(VersionsHelper.getVersions());
			versionInfo.setPrimaryVersion(versionsList.get(0));
		}
		return versionInfo;
	}

}
