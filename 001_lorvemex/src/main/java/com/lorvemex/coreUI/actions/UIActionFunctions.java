package com.lorvemex.coreUI.actions;

import com.lorvemex.core.application.process.ApplicationProcessDataType;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataType;
import com.lorvemex.coreUI.processes.LocalizedUIProcessException;
import com.lorvemex.coreUI.processes.UIProcessException;
import com.lorvemex.coreUI.resources.ErrorMessages;

/**
 * Reads the data items of an action's input data.
 */
public final class UIActionFunctions
{
    private UIActionFunctions()
    {
    }

    /**
     * @param data
     *            The input data.
     * @param type
     *            The data type of the item.
     * @param <T>
     *            The type of the value.
     * @return The value of the item.
     * @throws UIProcessException
     *             If the item is absent or null (error code MISSING_DATA).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getRequiredDataItem(IApplicationProcessData data, IApplicationProcessDataType type)
        throws UIProcessException
    {
        if (!data.containsNotNullData(type))
        {
            throw new LocalizedUIProcessException(ErrorMessages.BASE_NAME, ErrorMessages.MISSING_DATA,
                new String[] {type.getName()});
        }
        return (T) data.get(type);
    }

    /**
     * @param data
     *            The input data.
     * @param name
     *            The name of the item.
     * @param <T>
     *            The type of the value.
     * @return The value of the item.
     * @throws UIProcessException
     *             If the item is absent or null (error code MISSING_DATA).
     */
    public static <T> T getRequiredDataItem(IApplicationProcessData data, String name) throws UIProcessException
    {
        return getRequiredDataItem(data, new ApplicationProcessDataType(name, Object.class));
    }

    /**
     * @param data
     *            The input data.
     * @param type
     *            The data type of the item.
     * @param <T>
     *            The type of the value.
     * @return The value of the item, or null if it is absent.
     */
    public static <T> T getOptionalDataItem(IApplicationProcessData data, IApplicationProcessDataType type)
    {
        return getOptionalDataItem(data, type, null);
    }

    /**
     * @param data
     *            The input data.
     * @param name
     *            The name of the item.
     * @param <T>
     *            The type of the value.
     * @return The value of the item, or null if it is absent.
     */
    public static <T> T getOptionalDataItem(IApplicationProcessData data, String name)
    {
        return getOptionalDataItem(data, name, null);
    }

    /**
     * @param data
     *            The input data.
     * @param type
     *            The data type of the item.
     * @param defaultValue
     *            The result when the item is absent or null.
     * @param <T>
     *            The type of the value.
     * @return The value of the item, or the default.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOptionalDataItem(IApplicationProcessData data, IApplicationProcessDataType type,
        T defaultValue)
    {
        return data.containsNotNullData(type) ? (T) data.get(type) : defaultValue;
    }

    /**
     * @param data
     *            The input data.
     * @param name
     *            The name of the item.
     * @param defaultValue
     *            The result when the item is absent or null.
     * @param <T>
     *            The type of the value.
     * @return The value of the item, or the default.
     */
    public static <T> T getOptionalDataItem(IApplicationProcessData data, String name, T defaultValue)
    {
        return getOptionalDataItem(data, new ApplicationProcessDataType(name, Object.class), defaultValue);
    }
}
