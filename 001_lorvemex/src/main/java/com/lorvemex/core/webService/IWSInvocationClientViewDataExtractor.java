package com.lorvemex.core.webService;

import com.lorvemex.core.application.process.IApplicationProcessData;

/**
 * Reads from the data of the process that calls a web service who and where the call comes from,
 * so that the web service client can send it along.
 */
public interface IWSInvocationClientViewDataExtractor
{
    /**
     * @param processViewData
     *            The data of the calling process, or null.
     * @return The id of the signed-on user, or null.
     */
    public String getUserId(IApplicationProcessData processViewData);

    /**
     * @param processViewData
     *            The data of the calling process, or null.
     * @return The PIN the user gave, or null.
     */
    public String getUserPin(IApplicationProcessData processViewData);

    /**
     * @param processViewData
     *            The data of the calling process, or null.
     * @return The id of the device the process runs on, or null.
     */
    public String getDeviceId(IApplicationProcessData processViewData);

    /**
     * @param processViewData
     *            The data of the calling process, or null.
     * @return The id of the location the process runs at, or null.
     */
    public String getLocationId(IApplicationProcessData processViewData);
}
