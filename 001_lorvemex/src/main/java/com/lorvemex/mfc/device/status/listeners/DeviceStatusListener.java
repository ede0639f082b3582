package com.lorvemex.mfc.device.status.listeners;

import com.lorvemex.core.shutdown.ShutdownUtils;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.PropertyRegistry;
import com.lorvemex.core.utilities.VersionsHelper;
import com.lorvemex.mfc.device.status.actions.BroadcastDeviceStatusAction;
import com.lorvemex.mfc.shutdown.UnexpectedShutdownBroadcastHelper;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * A listener that is called whenever an application is deployed or undeployed.
 */
public class DeviceStatusListener implements ServletContextListener {

    private static Logger logger = Logger.getLogger(DeviceStatusListener.class);

    /**
     * Called when the application is deployed. Registers the device startup time. If the application
     * crashed or shut down unexpectedly last time, then broadcasts an
     * {@link UnexpectedShutdownEvent}.
     */
    @Override
    public void contextInitialized(final ServletContextEvent event) {
        ServletContext context = event.getServletContext();
        // The ID comes from the servlet context's display name, which the Servlet API returns as
        // null if none is configured.
        VersionsHelper.setApplicationId(context.getServletContextName());

        VersionsHelper.setDeviceId(PropertyRegistry.getServiceDeviceId());

        logger.log(300, "Initialising context for application ID "
                + VersionsHelper.getApplicationId() + ", device ID " + VersionsHelper.getDeviceId());

        BroadcastDeviceStatusAction broadcastDeviceStatusAction = new BroadcastDeviceStatusAction();

        // Sent before the shutdown check, so start-up is reported even after a crash.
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

            UnexpectedShutdownBroadcastHelper.broadcastUnexpectedShutdown(
                    VersionsHelper.getApplicationId(), VersionsHelper.getDeviceId());
        } else {
            logger.log(300, "Previous shutdown was expected.");
        }

        // Must stay after the check, or the check would see the file this run writes.
        ShutdownUtils.writeShutdownCheckFile(PropertyRegistry.getApplicationDataHome(),
                VersionsHelper.getApplicationId());
        logger.log(600, "Device startup status update complete.");
    }

    /**
     * Called when the application is undeployed. Broadcasts a shutdown status message.
     */
    @Override
    public void contextDestroyed(final ServletContextEvent event) {
        // The IDs come from static state set in contextInitialized. No shutdown check file is
        // written on this path.
        logger.log(300, "Destroying context for application ID "
                + VersionsHelper.getApplicationId() + ", device ID " + VersionsHelper.getDeviceId());

        BroadcastDeviceStatusAction broadcastDeviceStatusAction = new BroadcastDeviceStatusAction();

        // Same arguments as the start-up broadcast; only the status name differs.
        broadcastDeviceStatusAction.broadcastMessage("ShutDown", VersionsHelper.getApplicationId(),
                VersionsHelper.getDeviceId(), null, "ServerStatusMonitor", false, true);

        logger.log(600, "Device shutdown status update complete.");
    }
}
