/*
 * Branches a UI process on whether a device is present. execute looks in the process data held by
 * the current view, not in the inputData argument, and returns the success outcome when a non-null
 * device entry is there and the fail outcome otherwise. The input and outcome names in the
 * annotations are separate from the overridden type methods, which report no typed inputs or
 * outputs.
 */
package com.lorvemex.mfc.device;

import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.coreUI.actions.IUIBuiltInAction;
import com.lorvemex.coreUI.actions.UIBuiltInAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.annotations.Outputs;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;
import com.lorvemex.coreUI.processes.UIProcessException;

/**
 * Action checking whether the process data holds a device.
 */
@Inputs(
   {
      @Input(name = "lorvemex.mfc.Device", type = IDevice.class)
   }
)
@Outputs({})
@Outcomes({"Fail", "Success"})
public class CheckDeviceAction extends UIBuiltInAction implements IUIBuiltInAction
{

	private static final long serialVersionUID = 1L;

	@Override
	protected IApplicationProcessDataType[] getInputTypes()
	{
		return NO_INPUTS;
	}

	@Override
	protected IApplicationProcessDataType[] getOutputTypes()
	{
		return NO_OUTPUTS;
	}

	@Override
	protected IApplicationProcessOutcome[] getActionOutcomes()
	{
		return new IApplicationProcessOutcome[]
		{
			CoreUIOutcomes.SUCCESS_OUTCOME,
			CoreUIOutcomes.FAIL_OUTCOME
		};
	}

	@Override
	public IApplicationProcessOutcome execute(final IApplicationProcessData inputData, final IApplicationProcessData outputData) throws UIProcessException, ApplicationProcessException
	{
		// Only the presence of a non-null device entry is tested; the device itself is not read,
		// and outputData is left untouched.
		if (this.getProcess().getView().getProcessData().containsNotNullData(DeviceDataTypes.DEVICE_DATA))
		{
			return CoreUIOutcomes.SUCCESS_OUTCOME;
		}
		else
		{
			return CoreUIOutcomes.FAIL_OUTCOME;
		}
	}

}
