package com.lorvemex.mfc.device.status.handlers;

import com.lorvemex.core.deployment.DeploymentInstruction;
import com.lorvemex.core.deployment.IDeploymentExecutionState;
import com.lorvemex.core.deployment.IPackageDeploymentContext;
import com.lorvemex.core.executor.IExecutionResult;
import com.lorvemex.core.executor.exception.ExecutorRuntimeException;
import com.lorvemex.core.shutdown.ShutdownUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.VersionsHelper;
import com.lorvemex.mfc.device.status.actions.BroadcastDeviceStatusAction;
import com.lorvemex.mfc.shutdown.UnexpectedShutdownBroadcastHelper;

/**
 * This is the entry point for all devices where they will be kicked off when the application is
 * deployed.
 */
public class DeviceStatusDeploymentHandler extends DeploymentInstruction {

    private static Logger logger = Logger.getLogger(DeviceStatusDeploymentHandler.class);

    /**
     * Called when the application is deployed. Registers the device startup time. If the application
     * crashed or shut down unexpectedly last time, then broadcasts an
     * {@link UnexpectedShutdownEvent}.
     */
    @Override
    protected IExecutionResult execute(final IPackageDeploymentContext context,
            final IDeploymentExecutionState state)
            throws ExecutorRuntimeException {
        // Both IDs must be set before logging and broadcasting, because everything below reads
        // them back from VersionsHelper.
        VersionsHelper.setApplicationId(context.getDeploymentContextName());

        VersionsHelper.setDeviceId(PropertyRegistry.getServiceDeviceId());

        logger.log(300, "Initialising deployment handler for application ID "
                + VersionsHelper.getApplicationId() + ", device ID " + VersionsHelper.getDeviceId());

        BroadcastDeviceStatusAction broadcastDeviceStatusAction = new BroadcastDeviceStatusAction();

        // The start-up status is sent before the shutdown check, so it goes out even when the last
        // run ended unexpectedly.
        broadcastDeviceStatusAction.broadcastMessage("StartUp", VersionsHelper.getApplicationId(),
                VersionsHelper.getDeviceId(), null, "ServerStatusMonitor", false, true);

        // Check whether an unexpected shutdown has occurred
        if (!ShutdownUtils.wasPreviousShutdownExpected(PropertyRegistry.getApplicationDataHome(),
                VersionsHelper.getApplicationId())) {
            // An unexpected shutdown occurred. System log should be checked for further
            // information.
            // Attempt to broadcast an UnexpectedShutdownEvent
            logger.log(800,
                    "An unexpected shutdown occurred. System logs should be checked for further details.");

            // Reached only when the previous shutdown was not recorded as expected.
            UnexpectedShutdownBroadcastHelper.broadcastUnexpectedShutdown(
                    VersionsHelper.getApplicationId(), VersionsHelper.getDeviceId());
        } else {
            logger.log(300, "Previous shutdown was expected.");
        }

        // Written only after the check above, so the check reads the state left by the previous
        // run and not by this one.
        ShutdownUtils.writeShutdownCheckFile(PropertyRegistry.getApplicationDataHome(),
                VersionsHelper.getApplicationId());

        logger.log(600, "Device startup status update complete.");

        // Always reports success; a failure here can only surface as an exception from the calls
        // above.
        return successResult();
    }

}
