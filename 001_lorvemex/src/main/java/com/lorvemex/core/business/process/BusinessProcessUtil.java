package com.lorvemex.core.business.process;

import com.lorvemex.core.database.DatabaseException;
import com.lorvemex.core.factories.UnknownServerException;
import com.lorvemex.core.servers.EntityServerProxy;
import com.lorvemex.core.servers.IServer;
import com.lorvemex.core.servers.LockType;
import com.lorvemex.core.utilities.Logger;

/**
 * Looks up business processes and activity types, and names the loggers that trace business processes. Each
 * process traces to the logger named {@value #LOGGER_NAME_PREFIX} followed by its id; tracing is on while the
 * logger {@value #LOGGER_NAME} logs debug messages.
 */
public class BusinessProcessUtil
{
    /**
     * The logger whose debug level turns business process tracing on.
     */
    public static final String LOGGER_NAME = "com.lorvemex.businessProcess";

    /**
     * The start of the name of each business process's logger.
     */
    public static final String LOGGER_NAME_PREFIX = LOGGER_NAME + ".";

    /**
     * Load a business process.
     *
     * @param processId
     *            The id of the process.
     * @return The process.
     * @throws DatabaseException
     *             If it cannot be loaded; a NoSuchRecordException if there is no such process.
     * @throws UnknownServerException
     *             If business processes have no server.
     */
    @SuppressWarnings("unchecked")
    public static IBusinessProcess getBusinessProcess(String processId) throws DatabaseException, UnknownServerException
    {
        BusinessProcessKey key = new BusinessProcessKey();
        key.setId(processId);
        IServer<IBusinessProcessKey, IBusinessProcess> server = EntityServerProxy.getServer(BusinessProcess.ENTITY_QNAME);
        return server.load(key, LockType.READ_LOCK);
    }

    /**
     * Load an activity type.
     *
     * @param activityTypeId
     *            The id of the activity type.
     * @return The activity type.
     * @throws DatabaseException
     *             If it cannot be loaded; a NoSuchRecordException if there is no such type.
     * @throws UnknownServerException
     *             If activity types have no server.
     */
    @SuppressWarnings("unchecked")
    public static IActivityType<?> getActivityType(String activityTypeId) throws DatabaseException, UnknownServerException
    {
        IServer<ActivityTypeKey, ActivityType> server = EntityServerProxy.getServer(ActivityType.ENTITY_QNAME);
        return server.load(new ActivityTypeKey(activityTypeId), LockType.READ_LOCK);
    }

    /**
     * Find an activity of a business process.
     *
     * @param process
     *            The process, or null.
     * @param activityId
     *            The id of the activity.
     * @return The activity, or null if the process has none with the id.
     */
    public IActivity getActivity(IBusinessProcess process, String activityId)
    {
        if (process != null)
        {
            for (IActivity activity : process.getActivities())
            {
                if (activityId.equals(activity.getActivityId()))
                {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * @return Whether business processes are traced: the logger {@value #LOGGER_NAME} logs debug messages.
     */
    public static boolean isDebugLogEnabled()
    {
        return Logger.getLogger(LOGGER_NAME).isDebugEnabled();
    }

    /**
     * @param businessProcessId
     *            The id of a business process.
     * @return The name of the logger that traces the process.
     */
    public static String convertToLoggerName(String businessProcessId)
    {
        return LOGGER_NAME_PREFIX + businessProcessId;
    }
}
